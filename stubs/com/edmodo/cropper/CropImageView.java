package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stands in for the cropper's CropImageView (com.edmodo.cropper, in the altered form this app
 * calls, which no registry serves): shows a bitmap with a crop window that the user moves by
 * dragging inside it and resizes by dragging a corner, optionally at a fixed aspect ratio. The
 * crop window is kept in bitmap pixels.
 */
public class CropImageView extends ImageView {
    private final RectF crop = new RectF();
    private final RectF shown = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private float aspectRatio = 1f;
    private boolean fixedAspectRatio;
    private int dragCorner = -1;
    private float lastX;
    private float lastY;

    /**
     * Listens for changes of the crop window's size. The app's callers give it no method, so the
     * view has nothing to call on it.
     */
    public interface Callback {
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(Color.argb(128, 0, 0, 0));
    }

    /** Shows the bitmap with the crop window over all of it. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            if (fixedAspectRatio) {
                fitAspectRatio();
            }
        }
        invalidate();
    }

    public void setCropViewSizeChanged(Callback callback) {
    }

    /** The width-to-height ratio that a fixed crop window keeps. */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio > 0) {
            this.aspectRatio = aspectRatio;
        }
        if (fixedAspectRatio) {
            fitAspectRatio();
            invalidate();
        }
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        if (fixed) {
            fitAspectRatio();
        }
        invalidate();
    }

    public float getCropX() {
        return crop.left;
    }

    public float getCropY() {
        return crop.top;
    }

    public float getCropWidth() {
        return crop.width();
    }

    public float getCropHeight() {
        return crop.height();
    }

    /** Ends a drag in progress and keeps the crop window inside the bitmap. */
    public void a() {
        dragCorner = -1;
        clampToBitmap();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null || !updateShownRect()) {
            return;
        }
        float scale = shown.width() / getDrawable().getIntrinsicWidth();
        RectF window = new RectF(shown.left + crop.left * scale, shown.top + crop.top * scale,
                shown.left + crop.right * scale, shown.top + crop.bottom * scale);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(shown, Path.Direction.CW);
        shade.addRect(window, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || !updateShownRect()) {
            return false;
        }
        float scale = shown.width() / getDrawable().getIntrinsicWidth();
        float x = (event.getX() - shown.left) / scale;
        float y = (event.getY() - shown.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(x, y, 24 * getResources().getDisplayMetrics().density / scale);
                if (dragCorner < 0 && !crop.contains(x, y)) {
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) {
                    crop.offset(x - lastX, y - lastY);
                } else {
                    resizeCorner(x, y);
                }
                lastX = x;
                lastY = y;
                clampToBitmap();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                a();
                return true;
            default:
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1 when no corner is near. */
    private int cornerAt(float x, float y, float reach) {
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return -1;
    }

    private void resizeCorner(float x, float y) {
        float minSize = 32;
        if (dragCorner == 0 || dragCorner == 3) {
            crop.left = Math.min(x, crop.right - minSize);
        } else {
            crop.right = Math.max(x, crop.left + minSize);
        }
        if (dragCorner == 0 || dragCorner == 1) {
            crop.top = Math.min(y, crop.bottom - minSize);
        } else {
            crop.bottom = Math.max(y, crop.top + minSize);
        }
        if (fixedAspectRatio) {
            float height = crop.width() / aspectRatio;
            if (dragCorner == 0 || dragCorner == 1) {
                crop.top = crop.bottom - height;
            } else {
                crop.bottom = crop.top + height;
            }
        }
    }

    /** Shrinks the crop window about its centre to the aspect ratio and the bitmap. */
    private void fitAspectRatio() {
        if (getDrawable() == null) {
            return;
        }
        float bitmapWidth = getDrawable().getIntrinsicWidth();
        float bitmapHeight = getDrawable().getIntrinsicHeight();
        float width = bitmapWidth;
        float height = width / aspectRatio;
        if (height > bitmapHeight) {
            height = bitmapHeight;
            width = height * aspectRatio;
        }
        crop.set((bitmapWidth - width) / 2, (bitmapHeight - height) / 2, (bitmapWidth + width) / 2, (bitmapHeight + height) / 2);
    }

    private void clampToBitmap() {
        if (getDrawable() == null) {
            return;
        }
        float bitmapWidth = getDrawable().getIntrinsicWidth();
        float bitmapHeight = getDrawable().getIntrinsicHeight();
        if (crop.width() > bitmapWidth || crop.height() > bitmapHeight) {
            if (fixedAspectRatio) {
                fitAspectRatio();
            } else {
                crop.intersect(0, 0, bitmapWidth, bitmapHeight);
            }
            return;
        }
        crop.offset(Math.max(0, -crop.left) - Math.max(0, crop.right - bitmapWidth),
                Math.max(0, -crop.top) - Math.max(0, crop.bottom - bitmapHeight));
    }

    /** Where the bitmap shows in the view; false while the view or the bitmap is empty. */
    private boolean updateShownRect() {
        int width = getDrawable().getIntrinsicWidth();
        int height = getDrawable().getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        shown.set(0, 0, width, height);
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        return shown.width() > 0;
    }
}
