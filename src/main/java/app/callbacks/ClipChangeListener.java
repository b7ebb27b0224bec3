package app.callbacks;

/**
 * Told when a clip is removed from the project.
 */
public interface ClipChangeListener {
    void onClipRemoved();
}
