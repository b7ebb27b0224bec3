/*
 * Drives a top sheet with a ViewDragHelper that CoordinatorLayout feeds through
 * onInterceptTouchEvent and onTouchEvent. onLayoutChild has to run first, since it sets
 * collapsedOffset to minus the child's height, creates the helper and keeps a weak reference to
 * the child, which the drag callback uses to decide what it may capture. The callback keeps a drag
 * between collapsedOffset and 0. On release it starts a settle, whose SettleRunnable steps each
 * animation frame and then sets the final state.
 */
package com.dorsavia.droid.filepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

/**
 * Lets a child of a CoordinatorLayout act as a sheet that slides down from the top: expanded it
 * shows whole, collapsed it sits above the top edge. The user drags it; it settles to the nearer
 * state. States are 1 dragging, 2 settling, 3 expanded, 4 collapsed.
 */
public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * Starts collapsed, so the first layout shifts the sheet above the top edge.
     */
    public int state = 4;
    public WeakReference<V> viewRef;
    public int collapsedOffset;
    public ViewDragHelper dragHelper;

    public TopSheetBehavior() {
    }

    public TopSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        // E.g. a 400 px child gives -400, so the sheet's top ranges from -400 (hidden) to 0
        // (shown); it is recomputed on every layout, so a change in height is picked up.
        collapsedOffset = -child.getHeight();
        if (state == 4) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset);
        }
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, new DragCallback());
        }
        // A weak reference, so the behavior does not keep the view alive by itself.
        viewRef = new WeakReference<>(child);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // Touches are taken only after the first layout has created the helper and while the sheet
        // is shown.
        return dragHelper != null && child.isShown() && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (dragHelper == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    /** Sets the state without moving the sheet. */
    public void setStateInternal(int state) {
        this.state = state;
    }

    /** Keeps the sheet settling each frame, then sets the target state. */
    public class SettleRunnable implements Runnable {
        public final View view;
        public final int targetState;

        public SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // continueSettling(true) moves the view one step and returns true while it has not yet
            // arrived, so the runnable reposts itself each frame until the settle ends.
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setStateInternal(targetState);
            }
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the sheet this behavior laid out can be grabbed.
            return viewRef != null && viewRef.get() == child;
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(1);
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // E.g. with collapsedOffset -400, a drag to top 50 gives 0 and a drag to -500 gives
            // -400.
            return Math.max(collapsedOffset, Math.min(0, top));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the sheet from moving sideways.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return -collapsedOffset;
        }

        @Override
        public void onViewReleased(@NonNull View child, float xVelocity, float yVelocity) {
            // A downward fling expands and any upward speed collapses; with no vertical speed the
            // sheet expands if its top is below the halfway point, e.g. top -150 > -200 for a 400
            // px sheet.
            boolean expand = yVelocity > 0 || (yVelocity == 0 && child.getTop() > collapsedOffset / 2);
            int targetState = expand ? 3 : 4;
            // settleCapturedViewAt returns false when the sheet is already at the target, and then
            // the state is set at once.
            if (dragHelper.settleCapturedViewAt(child.getLeft(), expand ? 0 : collapsedOffset)) {
                setStateInternal(2);
                ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
            } else {
                setStateInternal(targetState);
            }
        }
    }
}
