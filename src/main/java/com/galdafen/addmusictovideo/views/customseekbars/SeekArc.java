/*
 * Draws and drives a circular seek bar: onDraw maps progress onto the arc, and onTouchEvent turns
 * each touch point into a progress through progressAt. Every change, from a drag or from
 * setProgress, goes through updateProgress, which clamps to 0..max and tells both listeners;
 * either, both or neither may be set. The down and the up or cancel of a touch also reach both
 * listeners as the start and stop of tracking.
 */
package com.galdafen.addmusictovideo.views.customseekbars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: a 270-degree arc open at the bottom with a thumb that the user drags along
 * it. Progress runs from 0 at the lower left end to max at the lower right end.
 */
public final class SeekArc extends View {

    /** Listener of the speed arc. */
    public interface OnSeekArcChangeListener {
        void onStartTrackingTouch();

        void onProgressChanged(SeekArc seekArc, int progress);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /** Listener of the volume arc. */
    public interface ArcListener {
        void onStartTrackingTouch();

        void onOpacityChanged(SeekArc seekArc, int progress);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /** Angle of the progress-0 end, clockwise from three o'clock. */
    public static final float START_ANGLE = 135f;
    /**
     * The arc ends at 135 + 270 = 405, that is 45 degrees at the lower right, which leaves a
     * 90-degree gap at the bottom.
     */
    public static final float SWEEP_ANGLE = 270f;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public int max = 100;
    public int progress;
    public OnSeekArcChangeListener changeListener;
    public ArcListener arcListener;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.GRAY);
        // Copies the stroke settings so the progress arc matches the track, then changes only its
        // colour.
        progressPaint.set(trackPaint);
        progressPaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
    }

    public final void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        changeListener = listener;
    }

    /**
     * An overload for the volume listener; each listener kind has its own field, so both can be
     * set on one arc.
     */
    public final void setOnSeekArcChangeListener(ArcListener listener) {
        arcListener = listener;
    }

    public final void setMax(int max) {
        // A max of at least 1 keeps the divisions by max in onDraw and progressAt from dividing by
        // zero; the current progress is then clamped to the new max.
        this.max = Math.max(1, max);
        setProgress(progress);
    }

    public final int getMax() {
        return max;
    }

    public final int getProgress() {
        return progress;
    }

    /** Sets the progress from code; the listeners are told as for a drag. */
    public final void setProgress(int value) {
        updateProgress(value);
    }

    public final void updateProgress(int value) {
        int clamped = Math.max(0, Math.min(max, value));
        // An unchanged value only redraws, so listeners hear only of real changes, e.g. not of a
        // drag that stays on one step.
        if (clamped == progress) {
            invalidate();
            return;
        }
        progress = clamped;
        invalidate();
        if (changeListener != null) {
            changeListener.onProgressChanged(this, progress);
        }
        if (arcListener != null) {
            arcListener.onOpacityChanged(this, progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Leaves room for the thumb, whose radius is twice the stroke width, so it is not clipped
        // at the view's edges.
        float inset = trackPaint.getStrokeWidth() * 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcRect.set(left, top, left + size, top + size);
        // E.g. progress 50 of 100 gives a sweep of 135 degrees, which puts the thumb at 270,
        // twelve o'clock.
        float sweep = SWEEP_ANGLE * progress / max;
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        double angle = Math.toRadians(START_ANGLE + sweep);
        float radius = size / 2f;
        // Canvas y grows downward, so cos and sin of the clockwise angle give the thumb's point on
        // the circle directly.
        canvas.drawCircle(arcRect.centerX() + (float) (radius * Math.cos(angle)),
                arcRect.centerY() + (float) (radius * Math.sin(angle)), inset, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag until the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch();
                }
                if (arcListener != null) {
                    arcListener.onStartTrackingTouch();
                }
                updateProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                if (arcListener != null) {
                    arcListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Progress for a touch point: its angle along the arc; the gap at the bottom snaps to the nearer end. */
    public final int progressAt(float x, float y) {
        // atan2 gives -180..180 degrees clockwise from three o'clock, the same frame as
        // START_ANGLE.
        double degrees = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // Degrees past the progress-0 end, kept in 0..360; e.g. a point at twelve o'clock, -90,
        // gives (-90 - 135 + 720) % 360 = 135.
        double along = (degrees - START_ANGLE + 720) % 360;
        // Values from 270 to 360 lie in the bottom gap: past 315 they are nearer the start and
        // snap to 0, below it they snap to the end.
        if (along > SWEEP_ANGLE) {
            along = along > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        // E.g. 135 of 270 degrees with max 100 gives 50.
        return (int) Math.round(along / SWEEP_ANGLE * max);
    }
}
