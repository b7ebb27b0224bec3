/*
 * Draws a rounded rectangular stroke just inside the view's edges. The constructor sets defaults
 * of white, a 2dp width and an 8dp corner radius, and onDraw rebuilds the path and paint from
 * these fields on every draw. Each setter stores its value and calls invalidate, so the change
 * shows on the next draw.
 */
package com.galdafen.addmusictovideo.audiotimeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class BorderView extends View {


    /**
     * Paint for drawing shapes
     */
    public Paint paint;

    /**
     * Main path to draw shapes
     */
    public Path path;

    /**
     * Border color
     */
    public int borderColor;

    /**
     * Border width
     */
    public float borderWidth;

    /**
     * Border radius
     */
    public float borderCornerRadius;


    public BorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The flags set here are undone by the reset in onDraw, which sets them again itself.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        path = new Path();

        borderColor = Color.WHITE;

        // The dp values are converted to pixels with the display density, e.g. at density 3.0 the
        // width is 6px and the radius 24px.
        borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());
        borderCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is rebuilt on every draw, so a change to the size or width takes effect without
        // keeping any older geometry.
        path.reset();

        final float left = borderWidth;
        final float top = borderWidth;
        // The rectangle is inset by half the stroke width on every side because a stroke is
        // centred on its path; e.g. width 100 and borderWidth 4 give edges at 2 and 98, so the 4px
        // stroke covers 0 to 100.
        final float right = getWidth() - (borderWidth / 2);
        final float bottom = getHeight() - (borderWidth / 2);

        path.addRect(left / 2, top / 2, right, bottom, Path.Direction.CW);

        // Reset drops the constructor's paint settings, so its flags are set again here and only
        // what is set below applies to this draw.
        paint.reset();
        paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);

        // The corner effect rounds the square corners of the rectangle while it is stroked, using
        // borderCornerRadius.
        PathEffect pathEffect = new CornerPathEffect(borderCornerRadius);
        paint.setPathEffect(pathEffect);

        canvas.drawPath(path, paint);
    }

    // Setters
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderCornerRadius(float borderCornerRadius) {
        this.borderCornerRadius = borderCornerRadius;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderCornerRadius() {
        return borderCornerRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

}
