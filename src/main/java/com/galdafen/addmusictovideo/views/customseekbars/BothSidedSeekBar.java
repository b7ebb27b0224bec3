/*
 * A seek bar that paints its own rounded track and fill, either from the left edge or, in
 * two-sided mode, from the center out to the thumb, and pulls the thumb to the midpoint. It
 * registers itself as its own change listener, adjusts progress there, then forwards each callback
 * to the caller's listener. The tint setters give the superclass transparent tints, so only the
 * custom painting shows. In one-sided mode, landing exactly on the midpoint stops progress
 * handling for 600 ms until a posted task turns it back on.
 */
package com.galdafen.addmusictovideo.views.customseekbars;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.galdafen.addmusictovideo.R;

public class BothSidedSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public SeekBar.OnSeekBarChangeListener listener;
    public int zoneMargin;
    public int leftPoint;
    public int rightPoint;
    public boolean bothSideMode = true;
    public boolean accepting;
    public ResetAcceptingTask resetTask;// re-enables progress handling after the pause at the midpoint
    public int cornerRadius = 20;
    public int lastProgress = 0;
    public Paint paint;
    public int barHeight;
    public boolean hapticPending=false;

    public BothSidedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The margin is 2% of max, so with max 100 the zone runs from 48 to 52. setMax works these
        // values out again whenever the range changes.
        zoneMargin = getSeekBarMax() / 50;
        leftPoint = getSeekBarMax() / 2 - zoneMargin;
        rightPoint = getSeekBarMax() / 2 + zoneMargin;
        resetTask = new ResetAcceptingTask();
        accepting = true;
        // Initialize the Paint object for drawing
        paint = new Paint();
        paint.setAntiAlias(true);
        // These calls go through the overridden setters below, which hand the superclass a
        // transparent tint.
        setProgressBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seekbar_bg_update)));
        setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.select_active_color)));
        barHeight = 16;
    }

    public void setProgressColor(int color) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    @Override
    public final void draw(Canvas canvas) {
        // Track, fill and center tick are painted before super.draw, so the thumb is drawn on top
        // of them.
        Rect mThumbRect = null;
        float mTrackHeight = 0;
        float mMinWidth = 0;
        float mMidWidth = 0;
        float mMaxWidth = 0;
        mThumbRect = getThumb().getBounds();
        mTrackHeight = barHeight; // Height of the horizontal track
        mMinWidth = getPaddingLeft();
        mMaxWidth = getWidth() - getPaddingRight();

        mMidWidth = mMinWidth + ((mMaxWidth - mMinWidth) / 2);

        // This works out to the thumb's vertical center. The tick below is centered on it.
        float middle = ((mThumbRect.centerY() + (barHeight / 2.0f)) - (mThumbRect.centerY() - (barHeight / 2.0f))) / 2 + (mThumbRect.centerY() - (barHeight / 2.0f));

        // Track background
        paint.setColor(ContextCompat.getColor(getContext(), R.color.seekbar_bg_update));
        canvas.drawRoundRect(mMinWidth, mThumbRect.centerY() - (barHeight / 2.0f), mMaxWidth, mThumbRect.centerY() + (barHeight / 2.0f), cornerRadius, cornerRadius, paint);

        float top = mThumbRect.centerY() - (barHeight / 2.0f);
        float bottom = mThumbRect.centerY() + (barHeight / 2.0f);
        float right;
        float left;
        // Progress
        if (bothSideMode) {

            // With max 100 and progress 30, the fill runs from the thumb's x to the track center.
            // With progress 70, it runs from the center to the thumb.
            if (getProgress() > getSeekBarMax() / 2.0f) {
                right = mThumbRect.centerX() + getThumbOffset();
                left = mMidWidth;
            } else {
                left = mThumbRect.centerX() + getThumbOffset();
                right = mMidWidth;
            }
        } else {
            left = mMinWidth;
            right = mThumbRect.centerX() + getThumbOffset();
        }

        paint.setColor(ContextCompat.getColor(getContext(), R.color.select_active_color));
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);

        // Draw both side mode
        if (bothSideMode) {
            // Progress: middle tick
            float radius = mTrackHeight;
            paint.setColor(ContextCompat.getColor(getContext(), R.color.seekbar_bg_update));
            // The tick is one track height wide and four track heights tall, painted in the
            // background color so it cuts a notch at the center.
            canvas.drawRoundRect((mMidWidth - (radius / 2f)), (middle + (radius * 2)), (mMidWidth + (radius / 2f)), (middle - (radius * 2)), cornerRadius, cornerRadius, paint);
        }

        super.draw(canvas);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Gives haptic feedback at either end, whether or not input is being accepted.
        if (seekBar.getVisibility() == View.VISIBLE) {
            if(progress == getSeekBarMax() || progress==0){
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
        if (!accepting) {
           return ;
        }
        if (bothSideMode) {
            lastProgress = getProgress();

            // The snap zone is widened by 5 on each side, so with max 100 it covers 43 to 57.
            // Leaving it arms hapticPending. Coming back in while armed moves the progress to
            // max/2.
            if (getProgress() < leftPoint - 5 || getProgress() > rightPoint + 5) {
                hapticPending = true;
            } else if (getProgress() >= leftPoint - 5 && getProgress() <= rightPoint + 5 && hapticPending) {
                setProgress(getSeekBarMax() / 2);
            }
            if(seekBar.getVisibility() != View.VISIBLE && (progress == getSeekBarMax() || progress==0)){
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
            // lastProgress was read before any snap above, so this tests where the thumb was, not
            // where it was moved to.
            if (lastProgress >= leftPoint - 5 && lastProgress <= rightPoint + 5) {
                if (fromUser) {
                    setProgress(getSeekBarMax() / 2);
                }
                if (hapticPending) {
                  performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
                hapticPending = false;
            }
            // The listener gets the progress read at entry, not the snapped midpoint.
            if (listener != null) listener.onProgressChanged(seekBar, lastProgress, fromUser);
        } else {
            lastProgress = progress;
            // Only an exact hit on max/2 pauses input. While accepting is false, every later
            // change skips this logic and is not forwarded.
            if (progress == getSeekBarMax() / 2) {

                if (hapticPending) {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
                accepting = false;
                // resetTask sets accepting back to true after 600 ms.
                postDelayed(resetTask, 600);
                hapticPending = false;
            }
            if (listener != null) listener.onProgressChanged(seekBar, lastProgress, fromUser);
        }
    }

    @Override
    public final  void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onStartTrackingTouch(seekBar);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onStopTrackingTouch(seekBar);
    }

    public void setUseBothSideType(boolean both) {
        bothSideMode = both;
    }

    /**
     * Sets accepting back on and removes any other pending copy of itself, so a queued repeat
     * cannot fire.
     */
    class ResetAcceptingTask implements Runnable {
        @Override
        public final void run() {
            accepting = true;
            removeCallbacks(resetTask);
        }
    }

    /**
     * Keeps zoneMargin, leftPoint and rightPoint matched to the new max. The constructor's values
     * come from whatever max the superclass set up.
     */
    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        zoneMargin = getSeekBarMax() / 50;
        leftPoint = getSeekBarMax() / 2 - zoneMargin;
        rightPoint = getSeekBarMax() / 2 + zoneMargin;
    }

    public int getLeftPoint() {
        return leftPoint;
    }

    public int getRightPoint() {
        return rightPoint;
    }

    public int getMidPoint() {
        return getSeekBarMax() / 2;
    }

    public int getInputStart() {
        return 0;
    }

    public int getInputMid() {
        // With max 1000 this gives 480.
        return (getSeekBarMax() / 2) - 20;
    }

    public int getInputEnd() {
        // With max 1000 this gives 960.
        return getSeekBarMax() - 40;
    }

    public int getSeekBarMax() {
        return getMax();
    }

    /**
     * getMin is only available from API 26 onward.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public int getSeekBarMin() {
        return getMin();
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // This view always registers itself and forwards each callback to the caller's listener. A
        // null listener is allowed; callbacks are then not forwarded.
        super.setOnSeekBarChangeListener(this);
        // Callbacks received by this view reach the caller only through this field.
        this.listener = listener;
    }

    @Override
    public void setProgressBackgroundTintList(ColorStateList tint) {
        // Set the progress background color when progress background tint list is updated
        setProgressBackgroundColor(tint.getDefaultColor());
        // Color 0 is fully transparent, so the platform's own track drawing is hidden.
        super.setProgressBackgroundTintList(ColorStateList.valueOf(0));
    }

    @Override
    public void setProgressTintList(ColorStateList tint) {
        // Set the progress color when progress tint list is updated
        setProgressColor(tint.getDefaultColor());
        // The fill is likewise hidden from the superclass and is painted in draw instead.
        super.setProgressTintList(ColorStateList.valueOf(0));
    }


}
