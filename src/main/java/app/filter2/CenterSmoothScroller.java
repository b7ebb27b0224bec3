/*
 * Smoothly scrolls a RecyclerView so the target item ends up centred instead of aligned to an
 * edge. Once the target is laid out, onTargetFound asks the ScrollOffsetCalculator for the
 * centring distance on each axis the layout manager can scroll. It then passes both distances and
 * a deceleration duration to the scroll action.
 */
package app.filter2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class CenterSmoothScroller
        extends LinearSmoothScroller
{
    public final ScrollOffsetCalculator offsetCalculator;
    public final RecyclerView.LayoutManager layoutManager;

    public CenterSmoothScroller(ScrollOffsetCalculator scrollOffsetCalculator, Context context,
                                      RecyclerView.LayoutManager manager) {
        super(context);
        offsetCalculator = scrollOffsetCalculator;
        layoutManager = manager;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel. At 420 dpi each pixel takes 70 / 420 ≈ 0.167 ms, so 600 pixels
        // take about 100 ms before deceleration is applied.
        return 70.0f / ((float) displayMetrics.densityDpi);
    }

    @Override
    public final void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        ScrollOffsetCalculator scrollOffsetCalculator = offsetCalculator;
        RecyclerView.LayoutManager manager = layoutManager;
        Objects.requireNonNull(scrollOffsetCalculator);
        // An axis the manager cannot scroll keeps a zero offset, so a vertical list moves only
        // vertically.
        int horizontalOffsetToCenter = 0;
        int verticalOffset = 0;
        if (manager.canScrollHorizontally()) {
            OrientationHelper horizontalHelper = OrientationHelper.createHorizontalHelper(manager);
            horizontalOffsetToCenter = scrollOffsetCalculator.getOffsetToCenter(manager, view, horizontalHelper);
        }
        if (manager.canScrollVertically()) {
            OrientationHelper verticalHelper = OrientationHelper.createVerticalHelper(manager);
            verticalOffset = scrollOffsetCalculator.getOffsetToCenter(manager, view, verticalHelper);
        }

        // The duration is based on the longer of the two distances. Offsets of -300 and 0 give a
        // time for 300 pixels.
        int calculateTimeForScrolling = calculateTimeForDeceleration(Math.max(Math.abs(horizontalOffsetToCenter), Math.abs(verticalOffset)));
        // Only zero offsets on both axes give a zero time, meaning the item is already centred, so
        // the action is left as it is.
        if (calculateTimeForScrolling > 0) {
            action.update(horizontalOffsetToCenter, verticalOffset, calculateTimeForScrolling, this.mDecelerateInterpolator);
        }
    }
}
