/*
 * Hosts a horizontally scrolling timeline of audio strips: a vertical ObservableScrollView inside
 * this view holds an AudioTimelineView that places strips in rows. The container reports lift,
 * move, drop, snap and empty-space touches back here. On a move near either edge a linear
 * animation scrolls the timeline and drags the lifted strip along with it. On a drop the strip's
 * pixel bounds are turned into a start time and volume level and handed to the
 * AudioTrackController, which both listener fields are cast to and so must be.
 */
package com.galdafen.addmusictovideo.audiotimeline;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdafen.videotimeline.widget.VideoTimelineView;

import app.audio.AudioTrackController;
import app.audio.StripHolder;
import app.model.AudioInfo;

import java.util.ArrayList;
import java.util.List;

import scroll.DispatchRunnable;
import scroll.ObservableHorizontalScrollView;
import scroll.ObservableScrollView;

public class StripTimelineView extends ObservableHorizontalScrollView
        implements AudioTimelineView.ItemDragListener, AudioTimelineView.EmptyTouchListener {

    public ObservableScrollView scrollView;
    public AudioTimelineView stripsContainer;

    /**
     * dragDropWidth is the content width; endPadding is added to it so the content's end can
     * scroll up to the padding line.
     */
    public int dragDropWidth;
    public int endPadding;

    /**
     * Fraction of the width used as left padding
     */
    public float centerPoint = .5f;

    public interface OnDragListener {
    }

    public OnDragListener dragListener;

    /**
     * The strip being dragged, set on lift and cleared on drop.
     */
    public View dragView;
    public ValueAnimator scrollAnimator;
    public boolean scrollingLeft;
    public boolean scrollingRight;
    /**
     * The scrollX last applied by the scroll animator, used to work out how far each animation
     * frame moved.
     */
    public int lastScrollX2;
    public boolean dragEnabled = true;

    public final void postStripLayout(final View strip, final RectF bounds) {
        // Posting defers the strip's layout until the scroll view handles its queued messages,
        // after the current pass.
        scrollView.post(new DispatchRunnable(this, strip, bounds, 0));
    }

    public interface OnStripOutsideTouchListener {
    }

    public OnStripOutsideTouchListener stripOutsideTouchListener;

    public StripTimelineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        scrollView = new ObservableScrollView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(scrollView, lp);
        stripsContainer = new AudioTimelineView(getContext());
        lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView.addView(stripsContainer, lp);
        stripsContainer.dragListeners.add(this);
        stripsContainer.emptyTouchListeners.add(this);

        scrollView.setFillViewport(true);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        setScrollableOnTouch(true);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down in the left padding area, outside the strips, clears the selection but is still
        // handed on to the normal intercept logic.
        if (ev.getAction() == MotionEvent.ACTION_DOWN &&
                stripOutsideTouchListener != null &&
                ev.getX() < getPaddingLeft()) {
            ((AudioTrackController) stripOutsideTouchListener).clearSelection();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        recordScrollPosition();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The left padding puts the timeline's start at centerPoint of the width; e.g. w 1000 and
        // 0.5 give padding 500, endPadding 500 and a container width of dragDropWidth + 500.
        int leftPaddingAndMargin = Math.round(w * centerPoint);
        setPadding(leftPaddingAndMargin, 0, 0, 0);
        endPadding = w - leftPaddingAndMargin;
        stripsContainer.getLayoutParams().width = dragDropWidth + endPadding;
        stripsContainer.requestLayout();

        recordScrollPosition();
    }

    public final void recordScrollPosition() {
        // After this the snap list holds only the current scroll offset, which the container can
        // snap a dragged strip to.
        stripsContainer.snapXs.clear();
        float scrollX = getScrollX();
        if (!stripsContainer.snapXs.contains(scrollX)) {
            stripsContainer.snapXs.add(Float.valueOf(scrollX));
        }
    }

    @Override
    public final void onSnapCleared() {
        vibrate(false);
    }

    @Override
    public final void onSnapped() {
        vibrate(false);
    }

    @Override
    public final void onEmptyTouch() {
        if (stripOutsideTouchListener != null) {
            ((AudioTrackController) stripOutsideTouchListener).clearSelection();
        }
    }

    @Override
    public final void onItemLifted(View view) {
        // Stops the vertical scroll view from taking the gesture while a strip is dragged.
        scrollView.requestDisallowInterceptTouchEvent(true);
        dragView = view;
        vibrate(true);
        float top = scrollView.getScrollY();
        float bottom = top + scrollView.getHeight();
        // Dragging is limited vertically to the rows now visible in the vertical scroll view,
        // while horizontally it runs from 0 with no right limit.
        stripsContainer.setDragBounds(new RectF(0, top, Float.MAX_VALUE, bottom));
        if (dragListener != null) {
            AudioTrackController controller = (AudioTrackController) dragListener;
            controller.callback.pausePlayback();
            controller.clearSelection();
        }
    }

    @Override
    public final void onItemDropped(RectF itemBounds) {
        // Any edge scroll stops before the drop is applied, so the timeline no longer moves under
        // the dropped strip.
        cancelScrollAnimation();
        if (dragListener != null) {
            View view = dragView;
            AudioTrackController controller = (AudioTrackController) dragListener;
            StripHolder holder = null;
            // The holder is found by view identity among the controller's strips.
            for (StripHolder candidate : (ArrayList<StripHolder>) controller.stripViews) {
                if (candidate.view == view) {
                    holder = candidate;
                }
            }
            controller.selectStrip(view);
            Rect rect = new Rect();
            controller.toRect(itemBounds, rect);
            holder.bounds = rect;
            AudioInfo audioInfo = holder.audioStrip;
            // The strip's top edge in pixels is stored as its volume level.
            audioInfo.volumeLevel = rect.top;
            int left = rect.left;
            // With 10,000,000us over 1000 pixels, a left edge of 250 gives 10,000us per pixel,
            // 2,500,000us, then 2500 ms.
            VideoTimelineView videoTimelineView = controller.timelineHolder.timelineView;
            // Convert the strip's left edge from pixels to a start time in milliseconds.
            audioInfo.modifiedTime = Math.round((double) videoTimelineView.getFinalVideoDurationUs()
                    / videoTimelineView.getTotalRequiredPixels() * left / 1000.0);
            controller.syncPlayer(audioInfo);
            controller.timelineHolder.syncProgress(true);
        }
        dragView = null;
    }

    @Override
    public final void onDragMoved(float dx, float touchX) {
        // False only while an animation frame drives the drag, so a move reported during that
        // frame cannot start or cancel a scroll.
        if (!dragEnabled) {
            return;
        }

        int[] location = new int[2];
        getLocationOnScreen(location);
        int leftOffset = location[0];
        int rightBoundary = leftOffset + getWidth();
        stripsContainer.getLocationOnScreen(location);
        int containerLeft = location[0];
        // The touch is put into screen coordinates so it can be compared with this view's screen
        // edges.
        int sx = Math.round(touchX) + containerLeft;
        float scrollMargin = dpToPx(50);
        float scrollDistanceThreshold = dpToPx(1);
        if (dx > 0) {
            // While the matching scroll flag is set, moves under 1dp are ignored so small jitter
            // does not cancel the running animation.
            if (scrollingRight && Math.abs(dx) < scrollDistanceThreshold) {
                return;
            }
            if (rightBoundary - sx <= scrollMargin) {
                boolean animationRunning = scrollAnimator != null && scrollAnimator.isRunning();
                if (!animationRunning) {
                    // The farthest scroll offset is the content width minus the space right of the
                    // padding; e.g. content 1500, width 1000, padding 500 give 1000.
                    int maxScrollX = getChildAt(0).getWidth() - (getWidth() - getPaddingLeft());
                    animateScrollTo(maxScrollX);
                }
            } else {
                cancelScrollAnimation();
            }
        } else if (dx < 0) {
            if (scrollingLeft && Math.abs(dx) < scrollDistanceThreshold) {
                return;
            }
            if (sx - leftOffset <= scrollMargin) {
                boolean animationRunning = scrollAnimator != null && scrollAnimator.isRunning();
                if (!animationRunning) {
                    animateScrollTo(0);
                }
            } else {
                cancelScrollAnimation();
            }
        }
    }

    public final int dpToPx(float dp) {
        // densityDpi divided by 160 gives pixels per dp; e.g. at 480dpi, 50dp is 150px.
        float dpi = getContext().getResources().getDisplayMetrics().densityDpi;
        float pxPerDp = dpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(pxPerDp * dp);
    }

    public final void vibrate(boolean lift) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        int effectDuration = 20;
        int amplitude = 5;
        // A lift gives a longer and stronger buzz (40ms, amplitude 10) than a snap (20ms,
        // amplitude 5).
        if (lift) {
            effectDuration = 40;
            amplitude = 10;
        }
        // Amplitude can only be set from API 26 onward; older devices vibrate for the duration
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(effectDuration, amplitude));
        } else {
            vibrator.vibrate(effectDuration);
        }
    }

    public final void removeStrip(View stripRemoved) {
        AudioTimelineView container = stripsContainer;
        AudioTimelineView.TimelineItem item = null;
        // The item is found by view identity; if none matches, only the row trim and relayout run.
        for (int i = 0; i < container.items.size(); i++) {
            if (((AudioTimelineView.TimelineItem) container.items.get(i)).view == stripRemoved) {
                item = (AudioTimelineView.TimelineItem) container.items.get(i);
                break;
            }
        }
        if (item != null) {
            ((List) container.rows.get(item.row)).remove(item);
            container.items.remove(item);
            container.removeView(stripRemoved);
        }
        container.trimRows();
        container.requestLayout();
    }

    public final RectF moveStrip(View strip, float xStart, int width) {
        AudioTimelineView container = stripsContainer;
        RectF bounds = null;
        AudioTimelineView.TimelineItem item = null;
        for (int i = 0; i < container.items.size(); i++) {
            if (((AudioTimelineView.TimelineItem) container.items.get(i)).view == strip) {
                item = (AudioTimelineView.TimelineItem) container.items.get(i);
                break;
            }
        }
        if (item != null) {
            // The free-row search starts from the strip's current row and passes the item so it is
            // not counted against its own space.
            int row = container.findFreeRow(xStart, width, item.row, item);
            int rowTop = container.rowTop(row);
            int oldRow = item.row;
            // A strip that changes row is moved between the row lists so each row holds only its
            // own items.
            if (oldRow != row) {
                ((List) container.rows.get(oldRow)).remove(item);
                ((List) container.rows.get(row)).add(item);
                item.row = row;
            }
            item.place(xStart, rowTop, width, container.rowHeight);
            container.trimRows();
            container.requestLayout();
            bounds = item.bounds;
        }
        // Posted even when no item was found, in which case the bounds are null.
        postStripLayout(strip, bounds);
        return bounds;
    }

    public final RectF layoutStripForDrag(View strip, float xStart, int width) {
        AudioTimelineView container = stripsContainer;
        // A new strip takes the first row, searched from row 0, that has room at xStart for its
        // width.
        int row = container.findFreeRow(xStart, width, 0, null);
        RectF bounds = container.addItem(strip, row, xStart, container.rowTop(row), width);
        postStripLayout(strip, bounds);
        return bounds;
    }

    public final void animateScrollTo(int targetScrollX) {
        cancelScrollAnimation();
        lastScrollX2 = getScrollX();
        int distancePixels = Math.abs(targetScrollX - lastScrollX2);
        scrollingLeft = false;
        scrollingRight = false;
        long duration;
        // A target below the current offset sets scrollingRight and a target above it sets
        // scrollingLeft; an equal target starts nothing.
        if (lastScrollX2 > targetScrollX) {
            scrollingRight = true;
            float millisPerDp = 1.8F;
            float dpi = getContext().getResources().getDisplayMetrics().densityDpi;
            float pxPerDp = dpi / DisplayMetrics.DENSITY_DEFAULT;
            // The duration is 1.8 ms per dp of distance; e.g. 300px at 480dpi is 100dp, so 180 ms.
            duration = (long) (distancePixels / pxPerDp * millisPerDp);
        } else if (lastScrollX2 < targetScrollX) {
            scrollingLeft = true;
            float millisPerDp = 1.8F;
            float dpi = getContext().getResources().getDisplayMetrics().densityDpi;
            float pxPerDp = dpi / DisplayMetrics.DENSITY_DEFAULT;
            duration = (long) (distancePixels / pxPerDp * millisPerDp);
        } else {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(lastScrollX2, targetScrollX);
        // A null interpolator makes the animation linear, so the scroll speed stays constant.
        scrollAnimator.setInterpolator(null);
        scrollAnimator.setDuration(duration);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                final int scrollX = (int) animation.getAnimatedValue();
                setScrollX(scrollX);
                // The distance scrolled this frame is added to the last touch point, so the
                // dragged strip keeps its place under the finger.
                int dx = scrollX - lastScrollX2;
                lastScrollX2 = scrollX;
                dragEnabled = false;
                // Move the dragged item along with the scroll.
                PointF touchPoint = stripsContainer.currentTouch;
                if (touchPoint != null) {
                    stripsContainer.recordTouch(touchPoint.x + dx, touchPoint.y + 0.0F);
                    stripsContainer.updateDrag();
                }
                dragEnabled = true;
            }
        });
        scrollAnimator.start();
    }

    public final void cancelScrollAnimation() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        // Both flags are cleared so onDragMoved no longer ignores small moves after the scroll
        // stops.
        scrollingRight = false;
        scrollingLeft = false;
    }

    public void setCenterPoint(float centerPoint) {
        // Values outside 0 to 1 would put the padding past one side of the view.
        if (centerPoint < 0 || centerPoint > 1) {
            throw new IllegalArgumentException("centerPoint must be >= 0f && <= 1f.");
        }
        this.centerPoint = centerPoint;
        // Reapplies the padding and container width at the current size.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }

    public float getCenterPoint() {
        return centerPoint;
    }

    public int getNumberOfStrips() {
        // Counts the container's child views, which can include any that are not strips.
        return stripsContainer.getChildCount();
    }

    public AudioTimelineView getStripsContainerDragDropView() {
        return stripsContainer;
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setOnStripOutsideTouchListener(OnStripOutsideTouchListener listener) {
        this.stripOutsideTouchListener = listener;
    }

    public void setDragDropWidth(int dragDropWidth) {
        this.dragDropWidth = dragDropWidth;
        // The end padding is added again so the content can still scroll to its end.
        stripsContainer.getLayoutParams().width = dragDropWidth + endPadding;
        stripsContainer.requestLayout();
    }
}
