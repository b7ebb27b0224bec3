/*
 * Rotates the preview a quarter turn per click: a label tagged "0" steps -90 degrees, any other
 * tag +90. PendingApply keeps the step in startIndex and the running angle in endIndex. The step's
 * rotation matrix is post-multiplied into the rotate/flip pass, and the result becomes the
 * controller's aspect values and transform.
 */
package app.editor;

import android.opengl.Matrix;
import android.view.View;
import android.widget.TextView;

import app.effects.ColorMatrixFilter;
import app.filter2.FilterFactory;
import app.playback.PlaybackController;

import java.util.Objects;

public final class RotateClickListener implements View.OnClickListener {
    public final PendingApply transform;
    public final TextView label;

    public RotateClickListener(PendingApply transform, TextView label) {
        this.transform = transform;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        PendingApply transform = this.transform;
        View view = this.label;
        PendingApply p = transform;
        Objects.requireNonNull(p);
        if (view.getTag().equals("0")) {
            p.startIndex = -90;
        } else {
            p.startIndex = 90;
        }

        p.endIndex += p.startIndex;
        // canvasRotation is the absolute running angle modulo 180, so it alternates between 0 and
        // 90. For example, from 0, one "-90" click gives 90, and two "+90" clicks reach 180,
        // giving 0.
        p.project.canvasRotation = Math.abs(p.endIndex) % 180;
        PlaybackController host = (PlaybackController) p.target;
        FilterFactory.applyPixelScale(host.activeSlot, host.currentClip);
        ColorMatrixFilter filter = host.activeSlot.rotateFlipPass;
        Objects.requireNonNull(filter);
        float degrees = (float) p.startIndex;
        // Column-major rotation about the z axis: cos and sin fill elements 0, 1, 4 and 5, and the
        // rest stays identity.
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        double radians = Math.toRadians(degrees);
        matrix[0] = (float) Math.cos(radians);
        matrix[1] = (float) Math.sin(radians);
        matrix[4] = (float) Math.sin(radians) * -1.0f;
        matrix[5] = (float) Math.cos(radians);
        float[] current = filter.values;
        // The clone keeps multiplyMM's output, the pass's own array, from overlapping its input.
        float[] previous = current.clone();
        Matrix.multiplyMM(current, 0, previous, 0, matrix, 0);
        host.setTransform(host.aspectValues = filter.values);
    }
}
