/*
 * Smooth scroller that changes only the pace, 40 ms per inch instead of the library's 25, so
 * scrolls take longer.
 */
package com.galdafen.welvatix.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class SpeedSmoothScroller extends LinearSmoothScroller {
    public SpeedSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: at 480 dpi, 40 / 480 ≈ 0.083 ms, so a 1200 px scroll takes about
        // 100 ms.
        return 40.0f / (float) displayMetrics.densityDpi;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }
}
