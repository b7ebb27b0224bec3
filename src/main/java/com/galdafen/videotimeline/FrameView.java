/*
 * Draws one thumbnail cell of a horizontal strip. The bitmap is scaled into a target rectangle,
 * and a dark fill stands in when there is no usable bitmap. Each setter stores its value and calls
 * invalidate(), so the cell redraws on the next frame. The selection outline is split across
 * cells: every selected cell draws its top and bottom edges, and only the first and last cells add
 * a side, so neighbouring cells join into one border.
 */
package com.galdafen.videotimeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One thumbnail frame of the video timeline. It draws its bitmap centre-cropped, a border around
 * the frames of the selected clip, and a gap at the first and last frame of each clip so that the
 * clips stand apart.
 */
public final class FrameView extends View {

    /** Paints and sizes shared by all the frames of one timeline. */
    public static final class Params {
        public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        public final Paint selectedPaint = new Paint();
        public final Paint emptyPaint = new Paint();
        public final float borderWidth;
        public final float gapWidth;

        public Params(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // 2dp converted to pixels, for example 5.5 px at density 2.75; the stroke is centred
            // on its line, which is why onDraw offsets it by half this width.
            borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());
            // density is the pixel count of one dp, so the gap is 1dp.
            gapWidth = density;
            selectedPaint.setStyle(Paint.Style.STROKE);
            selectedPaint.setStrokeWidth(borderWidth);
            selectedPaint.setColor(Color.WHITE);
            emptyPaint.setColor(Color.DKGRAY);
        }
    }

    public Params params;
    public Bitmap frame;
    public boolean selectedFrame;
    public boolean firstView;
    public boolean lastView;
    public final Rect source = new Rect();
    public final Rect target = new Rect();

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setParams(Params params) {
        this.params = params;
        invalidate();
    }

    public final void setSelectedFrame(boolean selected) {
        selectedFrame = selected;
        invalidate();
    }

    public final void setFirstView(boolean first) {
        firstView = first;
        invalidate();
    }

    public final void setLastView(boolean last) {
        lastView = last;
        invalidate();
    }

    public final void setFrame(Bitmap bitmap) {
        frame = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without setParams, the cell builds its own Params on first draw and then shares nothing
        // with other cells.
        if (params == null) {
            params = new Params(getContext());
        }
        int width = getWidth();
        int height = getHeight();
        int left = firstView ? Math.round(params.gapWidth) : 0;
        // gapWidth is rounded, so at density 2.75 the gap is 3 px on the affected side.
        int right = lastView ? width - Math.round(params.gapWidth) : width;
        target.set(left, 0, right, height);
        // isRecycled is checked because drawing a recycled bitmap throws.
        if (frame == null || frame.isRecycled()) {
            canvas.drawRect(target, params.emptyPaint);
        } else {
            // Centre crop: the largest part of the bitmap with the view's aspect ratio.
            int bw = frame.getWidth();
            int bh = frame.getHeight();
            // max(1, ...) keeps a zero-width or zero-height view from dividing by zero. For
            // example, a 1920x1080 bitmap in a 100x100 target gives a ratio of 1, so cw = 1080 and
            // the source runs from x 420 to 1500.
            float viewRatio = (float) Math.max(1, right - left) / Math.max(1, height);
            if ((float) bw / bh > viewRatio) {
                int cw = Math.round(bh * viewRatio);
                source.set((bw - cw) / 2, 0, (bw + cw) / 2, bh);
            } else {
                int ch = Math.round(bw / viewRatio);
                source.set(0, (bh - ch) / 2, bw, (bh + ch) / 2);
            }
            canvas.drawBitmap(frame, source, target, params.bitmapPaint);
        }
        if (selectedFrame) {
            // Insetting by half the stroke keeps the whole line inside the view; drawn at y 0,
            // half of it would be clipped.
            float half = params.borderWidth / 2f;
            canvas.drawLine(left, half, right, half, params.selectedPaint);
            canvas.drawLine(left, height - half, right, height - half, params.selectedPaint);
            if (firstView) {
                canvas.drawLine(left + half, 0, left + half, height, params.selectedPaint);
            }
            if (lastView) {
                canvas.drawLine(right - half, 0, right - half, height, params.selectedPaint);
            }
        }
    }
}
