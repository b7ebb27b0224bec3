package callbacks;

import app.callbacks.ClipChangeListener;

/**
 * Told when the preview players are reset; a removed clip resets them too.
 */
public interface StopCallback extends ClipChangeListener {
    void reset();

    @Override
    default void onClipRemoved() {
        reset();
    }
}
