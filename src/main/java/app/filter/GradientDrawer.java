package app.filter;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Fills the output with a gradient through colorStops (ARGB colours, evenly spaced). gradientType
 * 1 runs from top to bottom, any other type from left to right. Call updateGradient after changing
 * either field.
 */
public final class GradientDrawer extends CanvasDrawer {
    public int gradientType = 1;
    public int[] colorStops = {0xFF000000, 0xFFFFFFFF};
    public final Paint paint = new Paint();
    private boolean gradientChanged = true;

    /** Rebuilds the gradient from gradientType and colorStops at the next frame. */
    public void updateGradient() {
        gradientChanged = true;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        gradientChanged = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int[] stops = colorStops;
        if (stops == null || stops.length == 0) {
            return;
        }
        if (stops.length == 1) {
            canvas.drawColor(stops[0]);
            return;
        }
        if (gradientChanged || paint.getShader() == null) {
            float endX = gradientType == 1 ? 0.0f : canvas.getWidth();
            float endY = gradientType == 1 ? canvas.getHeight() : 0.0f;
            paint.setShader(new LinearGradient(0.0f, 0.0f, endX, endY, stops, null, Shader.TileMode.CLAMP));
            gradientChanged = false;
        }
        canvas.drawPaint(paint);
    }
}
