package app.editor;

import app.callbacks.ApplyCallback;
import app.callbacks.ApplyListener;
import app.callbacks.ListenerHolder;
import app.draft.db.PlayPoint;
import app.filter2.FilterFactory;
import app.playback.PlaybackController;

/**
 * Callback that stores {@code mode} on the project and hands {@code values}
 * to the playback controller held in {@code target}.
 */
public final class PendingApply implements ApplyCallback, ApplyListener {
    public PlayPoint      project;
    public ListenerHolder target;
    public float[]        values;
    public int startIndex;
    public int endIndex;
    public int mode;

    @Override
    public final void apply() {
        // The mode is stored as the project's canvas rotation before the controller receives the
        // new values.
        project.canvasRotation = mode;
        // Throws ClassCastException unless target is a PlaybackController.
        PlaybackController controller = (PlaybackController) target;
        FilterFactory.applyPixelScale(controller.activeSlot, controller.currentClip);
        controller.setTransform(values);
    }

    /** Close of the rotate tool: the rotation and matrix it had on opening are applied again. */
    @Override
    public final void onApply() {
        apply();
    }
}
