/*
 * Computes, along one axis given by the OrientationHelper, the signed distance from a child view's
 * centre to the centre of the RecyclerView's usable area.
 */
package app.filter2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollOffsetCalculator
{
    public final int getOffsetToCenter(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View view, OrientationHelper orientationHelper) {
        int decoratedStart = orientationHelper.getDecoratedStart(view) + (orientationHelper.getDecoratedMeasurement(view) / 2);
        int totalSpace;
        if (layoutManager.getClipToPadding()) {
            totalSpace = orientationHelper.getStartAfterPadding() + (orientationHelper.getTotalSpace() / 2);
        } else {
            totalSpace = orientationHelper.getEnd() / 2;
        }
        // With start 100 and size 200, the child centre is 200. With padding start 0 and total
        // space 1000 the target is 500, so the result is -300, and a negative value means the
        // child sits before centre.
        return decoratedStart - totalSpace;
    }
}
