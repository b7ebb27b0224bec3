/*
 * Holds a clip, host and pending rotation and matrix; onApply writes the rotation into the clip's
 * canvasRotation and hands the matrix to the PlaybackController host. scaleX and scaleY are
 * written by FlipXClickListener. host, clip and matrix must be set before onApply.
 */
package app.editor;

import app.callbacks.ApplyListener;
import app.callbacks.ListenerHolder;
import app.playback.PlaybackController;
import app.draft.db.PlayPoint;

public final class TransformUpdater implements ApplyListener {
    public ListenerHolder host;
    public PlayPoint clip;
    public float[] matrix;
    public int rotation;
    public int scaleX;
    public int scaleY;

    public TransformUpdater() {
    }

    @Override
    public final void onApply() {
        this.clip.canvasRotation = this.rotation;
        ListenerHolder holder = this.host;
        float[] matrix = this.matrix;
        ((PlaybackController)holder).setTransform(matrix);
    }
}
