package flexbox;

import android.view.View;

import java.util.ArrayList;

/**
 * A line of flex items together with the bounds they cover.
 */
public final class FlexLine {

    public int firstIndex;

    public int lastIndex;

    public int itemCount;

    public int wrapCount;

    public int gapCount;

    public ArrayList items = new ArrayList<>();

    public int mainSize;

    public int crossSize;

    public int maxMainSize;

    public float flexGrowSum;

    public float flexShrinkSum;

    public int dividerSize;

    public boolean isLastLine;

    /**
     * Bounds start inverted, top and left at MAX and bottom and right at MIN, so the first
     * extendBounds call takes that item's edges.
     */
    public int top = Integer.MAX_VALUE;

    public int bottom = Integer.MIN_VALUE;

    public int right = Integer.MIN_VALUE;

    public int left = Integer.MAX_VALUE;

    public boolean isSingleLine;

    /**
     * Grows the bounds of this line so that they include the given item, its margins
     * and the given decoration sizes.
     */
    public final void extendBounds(View item, int decorationLeft, int decorationTop, int decorationRight,
        int decorationBottom) {

        // Throws ClassCastException if the view's layout params do not implement FlexItem.
        FlexItem flexItem = (FlexItem) item.getLayoutParams();

        // Bounds only ever grow. Example: item left 20, margin 4 and decoration 2 give 14,
        // replacing any larger left.
        left = Math.min(left, item.getLeft() - flexItem.getMarginLeft() - decorationLeft);
        top = Math.min(top, item.getTop() - flexItem.getMarginTop() - decorationTop);
        right = Math.max(right, item.getRight() + flexItem.getMarginRight() + decorationRight);
        bottom = Math.max(bottom, item.getBottom() + flexItem.getMarginBottom() + decorationBottom);
    }
}
