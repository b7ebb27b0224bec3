/*
 * Lays out child views as fixed-height items on stacked horizontal rows and lets the user
 * long-press an item to lift it. The lifted item is dragged with edge snapping and dropped into
 * the row under its vertical center; if another item there would overlap it, it returns to where
 * it started. Touch events pass through onInterceptTouchEvent or onTouchEvent into recordTouch,
 * and a delayed long-press task opens a DragSession. updateDrag moves the item on each move, and
 * endDrag settles it and clears the session. The items and rows lists share the same TimelineItem
 * objects, and registered listeners hear about lift, move, snap and drop.
 */
package com.galdafen.addmusictovideo.audiotimeline;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class AudioTimelineView extends ViewGroup {
    public interface EmptyTouchListener {
        void onEmptyTouch();
    }

    public interface ItemDragListener {
        void onItemLifted(View item);

        void onDragMoved(float dx, float touchX);

        void onSnapped();

        void onSnapCleared();

        void onItemDropped(RectF targetBounds);
    }

    /**
     * Delay in milliseconds between ACTION_DOWN and the long-press task that lifts an item.
     */
    private static final int LONG_PRESS_TIMEOUT = 500;
    /**
     * checkSnap stores a quarter of each accepted distance as minSnapDistance, so the snapDistance
     * test passes for candidates up to four times snapDistance away; for example, a candidate 10px
     * away stores 2.5, which passes a 3px snapDistance.
     */
    private static final float SNAP_DISTANCE_IMPACT_FACTOR = 0.25f;
    /**
     * When non-null, updateDrag clamps the dragged item inside these bounds; null means no
     * clamping.
     */
    public RectF dragBounds;
    /**
     * Items in insertion order; itemIndexAt scans this list, so where bounds overlap the earliest
     * added item wins.
     */
    public ArrayList<TimelineItem> items = new ArrayList<>();
    // audio tracks on separate rows
    public ArrayList<List<TimelineItem>> rows = new ArrayList<>();
    /**
     * Written only by recordTouch; updateDrag moves the item by the difference between these two
     * points.
     */
    public PointF previousTouch = null;
    public PointF currentTouch = null;
    /**
     * Non-null from a long press that lands on an item until endDrag; while it is set,
     * onInterceptTouchEvent returns true and later events go to onTouchEvent.
     */
    @Nullable public DragSession dragSession = null;
    /**
     * Extra x positions that are tested as snap targets, besides item edges and the view's own
     * edges.
     */
    public ArrayList<Float> snapXs = new ArrayList<Float>();
    public ArrayList<ItemDragListener> dragListeners = new ArrayList<ItemDragListener>();
    public ArrayList<EmptyTouchListener> emptyTouchListeners = new ArrayList<EmptyTouchListener>();
    /**
     * Hit-tests the latest recorded touch rather than the ACTION_DOWN point, so a finger that
     * moved before the timeout lifts whatever item is under it then.
     */
    public Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            int hItem = itemIndexAt(currentTouch.x, currentTouch.y);
            if (hItem >= 0) {
                TimelineItem item = items.get(hItem);
                dragSession = new DragSession(item);
                for (ItemDragListener listener : dragListeners) {
                    listener.onItemLifted(item.view);
                }
            }
        }
    };
    public int rowHeight;
    public int rowGap;
    // Maximum distance to the snap point, in which it attracts dragged item
    public float snapDistance;


    /**
     * Converts the default sizes from dp using the context's display density: rows are 30dp tall,
     * gaps are 7dp, and the snap distance is 3dp.
     */
    public AudioTimelineView(Context context) {
        super(context);
        rowHeight = dpToPx(30);
        rowGap = dpToPx(7);
        snapDistance = dpToPx(3);
    }


    /**
     * Adds an item to the desired row, at the desired location, with the desired width and the row height.
     *
     * @param view  View instance to add to be draggable on this timeline.
     * @param row   Row index.
     * @param x     Left coordinate.
     * @param y     Top coordinate.
     * @param width Width of the item.
     * @return The bounding box of the added item.
     */
    public final RectF addItem(View view, int row, float x, float y, int width) {
        // addView runs first so the view has layout params, which TimelineItem.place writes the
        // width and height into.
        addView(view);
        TimelineItem item = new TimelineItem(view, row, x, y, width, rowHeight);
        // The row must already exist in rows, otherwise get throws.
        rows.get(row).add(item);
        items.add(item);
        // After adding, exactly three empty rows are kept after the last occupied row.
        trimRows();
        requestLayout();
        return item.bounds;
    }

    /**
     * Picks the row from the vertical center; with rowHeight 30 and rowGap 7 the pitch is 37, so a
     * center at 60 gives (60 - 3.5) / 37 = 1.5, truncated to row 1. Rows past the end are appended
     * so the index is always valid in rows.
     */
    public final int rowForY(float top, float bottom) {
        int row = (int) ((((top + bottom) * 0.5f) - rowGap / 2f) / (rowHeight + rowGap));

        if (row < 0) {
            row = 0;
        }

        int lastRow = rows.size() - 1;
        if (row > lastRow) {
            for (int i = 0; i < row - lastRow; i++) {
                rows.add(new ArrayList<TimelineItem>());
            }
        }

        return row;
    }

    public final int itemIndexAt(float x, float y) {
        for (int i = 0; i < items.size(); i++) {
            TimelineItem item = items.get(i);
            if (item.bounds.contains(x, y)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Scans rows from startingRowIndex for the first row where a rowHeight-tall box at left with
     * this width overlaps no item other than ignored. If none is free, or startingRowIndex equals
     * rows.size(), a new empty row is appended and returned. RectF.intersects is strict, so items
     * that only touch at an edge do not block.
     */
    public final int findFreeRow(float left, int width, int startingRowIndex, @Nullable TimelineItem ignored) {
        if (startingRowIndex < 0 || startingRowIndex > rows.size()) {
            throw new IllegalArgumentException("startingRowIndex must be between 0 and " + rows.size());
        }

        Integer row = null;
        for (; startingRowIndex < rows.size(); startingRowIndex++) {
            List<TimelineItem> aRow = rows.get(startingRowIndex);

            RectF target = new RectF();
            target.left = left;
            target.top = rowTop(startingRowIndex);
            target.right = target.left + width;
            target.bottom = target.top + rowHeight;

            boolean found = true;
            for (int i = 0; i < aRow.size(); i++) {
                if (ignored != aRow.get(i) && RectF.intersects(aRow.get(i).bounds, target)) {
                    found = false;
                    break;
                }
            }

            if (found) {
                row = startingRowIndex;
                break;
            }
        }

        if (row == null) {
            rows.add(new ArrayList<TimelineItem>());
            row = rows.size() - 1;
        }

        return row;
    }

    /**
     * Adds the touch delta to the unclamped dragX and dragY, so snapping and clamping never lose
     * finger movement. The item is shown at the snapped and clamped position.
     */
    public final void updateDrag() {
        if (dragSession == null) {
            return;
        }

        float dx = currentTouch.x - previousTouch.x;
        float dy = currentTouch.y - previousTouch.y;
        dragSession.dragX += dx;
        dragSession.dragY += dy;

        // Initialize snapping parameters
        float dragLeft = dragSession.dragX;
        float dragRight = dragLeft + dragSession.item.width;
        // The snap search state is reset on each move, so only the current position decides the
        // snap.
        dragSession.minSnapDistance = Float.MAX_VALUE;
        dragSession.snapTarget = 0;
        dragSession.snapToStart = true;

        // iterate looking for the closest snap for the dragged item
        for (int i = 0; i < items.size(); i++) {
            TimelineItem item = items.get(i);

            if (item == dragSession.item) {
                continue;
            }

            dragSession.checkSnap(item.bounds.left, dragLeft, dragRight);
            dragSession.checkSnap(item.bounds.right, dragLeft, dragRight);
        }

        // The view's own left and right edges are also snap targets.
        dragSession.checkSnap(0, dragLeft, dragRight);
        dragSession.checkSnap(getWidth(), dragLeft, dragRight);

        for (Float snap : snapXs) {
            dragSession.checkSnap(snap, dragLeft, dragRight);
        }

        float dropX = dragSession.dragX;
        float dropY = dragSession.dragY;

        // If sufficiently close to a snap point, position at that snap point
        boolean didSnap = false;
        if (dragSession.minSnapDistance <= snapDistance) {
            if (dragSession.snapToStart) {
                dropX = dragSession.snapTarget;
            } else {
                // Snapping by the right edge sets left to the target minus the width.
                dropX = dragSession.snapTarget - dragSession.item.width;
            }
            // Reported only when the snapped position differs from where the item already sits, so
            // onSnapped fires once on arrival and not on every move while held there.
            didSnap = dragSession.item.bounds.left != dropX;
        }

        if (dragBounds != null) {
            // With dragBounds left 0, right 500 and an item width of 100, x is limited to 0..400;
            // if clamping changed the snapped x, no snap is reported.
            float clampedX = Math.min(dragBounds.right - dragSession.item.width, Math.max(dragBounds.left, dropX));
            didSnap = didSnap && clampedX == dropX;
            // Y is never snapped, only clamped, and it is left unclamped when dragBounds is null.
            dropY = Math.min(dragBounds.bottom - dragSession.item.height, Math.max(dragBounds.top, dragSession.dragY));
            dropX = clampedX;
        }

        dragSession.item.moveTo(dropX, dropY);

        for (ItemDragListener listener : dragListeners) {
            // Called on every move with the raw delta, whether or not a snap happened.
            listener.onDragMoved(dx, currentTouch.x);
            if (didSnap) {
                listener.onSnapped();
            }
        }
    }

    /**
     * For example, if the last occupied row is index 1 and rows.size() is 5, emptyRows is 3 and
     * nothing changes. With no rows at all, lastNotEmptyRow is -1, emptyRows is 0, and three rows
     * are added.
     */
    public final void trimRows() {
        // remove trailing empty rows, but keep 3 empty rows at the end
        int lastNotEmptyRow = -1;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).size() > 0) {
                lastNotEmptyRow = i;
                break;
            }
        }

        int emptyRows = (rows.size() - 1) - lastNotEmptyRow;
        if (emptyRows < 3) {
            for (int i = 0; i < 3 - emptyRows; i++) {
                rows.add(new ArrayList<TimelineItem>());
            }
        } else if (emptyRows > 3) {
            for (int i = 0; i < emptyRows - 3; i++) {
                rows.remove(rows.size() - 1);
            }
        }
    }

    public final void endDrag() {
        if (dragSession != null) {
            // The target row comes from the item's current center, and its x is kept as dragged.
            int toRow = rowForY(dragSession.item.bounds.top, dragSession.item.bounds.bottom);
            float xInRow = dragSession.item.bounds.left;
            float toY = rowTop(toRow);

            // Tests the item at the top of the target row, using its original size.
            RectF moveTarget = new RectF(xInRow, toY, xInRow + dragSession.originBounds.width(), toY + dragSession.originBounds.height());

            boolean intersect = false;
            List<TimelineItem> toRowItems = rows.get(toRow);
            for (int i = 0; i < toRowItems.size(); i++) {
                TimelineItem item = toRowItems.get(i);
                if (item != dragSession.item && RectF.intersects(item.bounds, moveTarget)) {
                    intersect = true;
                    break;
                }
            }

            if (!intersect) {
                // The item is removed from its old row before being added, so dropping it in the
                // same row moves it to the end of that row's list.
                rows.get(dragSession.item.row).remove(dragSession.item);
                toRowItems.add(dragSession.item);
                dragSession.item.row = toRow;
                dragSession.item.moveTo(xInRow, toY);
            } else {
                // An overlapping drop sends the item back to where the drag started.
                dragSession.item.moveTo(dragSession.originBounds.left, dragSession.originBounds.top);
            }

            // Restores the Z value that DragSession recorded before lifting.
            dragSession.item.view.setTranslationZ(dragSession.originZ);
            trimRows();
            requestLayout();

            for (ItemDragListener listener : dragListeners) {
                listener.onItemDropped(dragSession.item.bounds);
            }
        }

        // Runs even when no drag was active; with currentTouch cleared, the next recordTouch makes
        // its first point its own previous point, giving a zero delta.
        currentTouch = null;
        dragSession = null;
        invalidate();
    }

    /**
     * Records the current touch coordinates, keeping the previous ones.
     */
    public final void recordTouch(float x, float y) {
        PointF newTouch = new PointF(x, y);
        // On the first call, previous and current are the same point, so updateDrag sees dx and dy
        // of 0.
        previousTouch = currentTouch != null ? currentTouch : newTouch;
        currentTouch = new PointF(newTouch.x, newTouch.y);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        recordTouch(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (itemIndexAt(event.getX(), event.getY()) == -1) {
                    for (EmptyTouchListener listener : emptyTouchListeners) {
                        listener.onEmptyTouch();
                    }
                }
                postDelayed(longPressTask, LONG_PRESS_TIMEOUT);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                endDrag();
                break;
        }

        return dragSession != null;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < items.size(); i++) {
            TimelineItem item = items.get(i);
            item.view.layout(0, 0, item.width, item.height);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The height is rowGap plus one pitch per row; 4 rows of 30 with gaps of 7 need 7 + 4 * 37
        // = 155. The available height is used when it is larger.
        int neededHeight = rowGap + (rows.size() * (rowHeight + rowGap));
        neededHeight = Math.max(availableHeight, neededHeight);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), neededHeight);

        for (int i = 0; i < items.size(); i++) {
            TimelineItem item = items.get(i);
            int w = getChildMeasureSpec(widthMeasureSpec, 0, item.width);
            int h = getChildMeasureSpec(heightMeasureSpec, 0, item.height);
            item.view.measure(w, h);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        recordTouch(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updateDrag();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                endDrag();
                break;
        }
        return true;
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            // A descendant claiming the gesture cancels the pending long press, so its item is not
            // lifted.
            removeCallbacks(longPressTask);
        }

        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public final int dpToPx(float dp) {
        // dp times densityDpi / 160, rounded; at 480 dpi, 30dp becomes 90px.
        return Math.round(dp * ((float) getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public final int rowTop(int row) {
        // Row 2 with gap 7 and height 30 starts at 7 + 2 * 37 = 81.
        return rowGap + (row * (rowHeight + rowGap));
    }

    public int getRowGap() {
        return rowGap;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public float getSnapDistance() {
        return snapDistance;
    }

    public void setDragBounds(RectF dragBounds) {
        this.dragBounds = dragBounds;
    }

    /**
     * The setters only store the value; existing items keep their heights and positions until they
     * are placed again.
     */
    public void setRowGap(int rowGap) {
        this.rowGap = rowGap;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setSnapDistance(float snapDistance) {
        this.snapDistance = snapDistance;
    }


    /**
     * Keeps bounds in step with the view's position. moveTo changes only the position, while place
     * also changes the size and the layout params.
     */
    public static final class TimelineItem {
        public final View view;
        public final RectF bounds = new RectF();
        public int width;
        public int height;
        public int row;

        public TimelineItem(View view, int row, float x, float y, int width, int height) {
            this.view = view;
            this.row = row;
            place(x, y, width, height);
        }

        public final void moveTo(float x, float y) {
            view.setX(x);
            view.setY(y);
            bounds.set(x, y, x + width, y + height);
        }

        public final void place(float x, float y, int width, int height) {
            this.width = width;
            this.height = height;
            this.view.setX(x);
            this.view.setY(y);
            this.view.getLayoutParams().width = width;
            this.view.getLayoutParams().height = height;
            this.view.requestLayout();
            this.bounds.set(x, y, x + width, y + height);
        }
    }

    /**
     * Holds the starting bounds and Z value needed to restore the item, the unclamped drag
     * position, and the snap search state that checkSnap updates on each move.
     */
    public final class DragSession {
        public final RectF originBounds;
        public final TimelineItem item;
        public final float originZ;
        public float snapTarget;
        public boolean snapToStart;
        public float dragX;
        public float dragY;
        public float minSnapDistance;

        public DragSession(TimelineItem item) {
            this.item = item;
            originBounds = new RectF(item.bounds);
            // Saved before the lift so endDrag can restore the original Z value.
            originZ = item.view.getTranslationZ();
            // lift the dragged item above the others
            item.view.setTranslationZ(100);

            this.dragX = originBounds.left;
            this.dragY = originBounds.top;
        }

        /**
         * Tests the candidate x against both edges of the dragged item; a later candidate wins
         * only if its raw distance is below the stored quarter-scaled value.
         */
        public final void checkSnap(float inX, float dragLeft, float dragRight) {
            float dToLeft = Math.abs(inX - dragLeft);
            if (dToLeft < minSnapDistance) {
                minSnapDistance = dToLeft * SNAP_DISTANCE_IMPACT_FACTOR;
                snapTarget = inX;
                snapToStart = true;
            }
            float dToRight = Math.abs(inX - dragRight);
            if (dToRight < minSnapDistance) {
                minSnapDistance = dToRight * SNAP_DISTANCE_IMPACT_FACTOR;
                snapTarget = inX;
                snapToStart = false;
            }
        }
    }
}
