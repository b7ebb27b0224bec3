/*
 * Mirrors the preview on click: a label tagged "0" flips horizontally, any other tag vertically.
 * The flip matrix is post-multiplied into the rotate/flip pass's matrix in place, and the result
 * becomes the controller's aspect values and transform. A second click with the same tag
 * multiplies by the same mirror again, cancelling the first.
 */
package app.editor;

import android.opengl.Matrix;
import android.view.View;
import android.widget.TextView;

import app.effects.ColorMatrixFilter;
import app.playback.PlaybackController;

import java.util.Objects;

public final class FlipXClickListener implements View.OnClickListener {
    public final TransformUpdater transform;
    public final TextView label;

    public FlipXClickListener(TransformUpdater transform, TextView label) {
        this.transform = transform;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        TransformUpdater transform = this.transform;
        View view = this.label;
        TransformUpdater t = transform;
        Objects.requireNonNull(t);
        // A label with no tag throws NullPointerException here.
        if (view.getTag().equals("0")) {
            t.scaleX = -1;
            t.scaleY = 1;
        } else {
            t.scaleY = -1;
            t.scaleX = 1;
        }

        float sx = t.scaleX;
        float sy = t.scaleY;
        PlaybackController controller = (PlaybackController) t.host;
        ColorMatrixFilter filter = controller.activeSlot.rotateFlipPass;
        Objects.requireNonNull(filter);
        float[] flip = new float[16];
        Matrix.setIdentityM(flip, 0);
        flip[0] = sx;
        flip[5] = sy;
        float[] current = filter.values;
        // Android's Matrix.multiplyMM does not allow the result array to overlap an input, so the
        // product goes into a scratch array and is copied back into the pass's own array.
        float[] product = new float[16];
        Matrix.multiplyMM(product, 0, current, 0, flip, 0);
        System.arraycopy(product, 0, current, 0, 16);
        controller.setTransform(controller.aspectValues = filter.values);
    }
}
