package com.dorsavia.droid.dragdrop_swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import recycler.ItemAdapter;
import swipe.PageCallback;

/**
 * A RecyclerView whose rows the user reorders by dragging. Its ItemAdapter inflates every row
 * from the item layout set here. A drag moves the row in the adapter's list and tells the drag
 * listener, if one is set, of the move.
 */
public class DragDropSwipeRecyclerView extends RecyclerView {
    private int itemLayoutId;
    private boolean longPressToStartDragging;
    private int dragFlags = ListOrientation.VERTICAL_LIST_WITH_VERTICAL_DRAGGING.dragFlags;
    private PageCallback dragListener;

    /** How the list is laid out and in which directions its rows may be dragged. */
    public enum ListOrientation {
        VERTICAL_LIST_WITH_VERTICAL_DRAGGING(ItemTouchHelper.UP | ItemTouchHelper.DOWN),
        HORIZONTAL_LIST_WITH_HORIZONTAL_DRAGGING(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

        public final int dragFlags;

        ListOrientation(int dragFlags) {
            this.dragFlags = dragFlags;
        }

        /** One drag direction. */
        public enum DirectionFlag {
            UP(ItemTouchHelper.UP),
            DOWN(ItemTouchHelper.DOWN);

            public final int flag;

            DirectionFlag(int flag) {
                this.flag = flag;
            }
        }
    }

    public DragDropSwipeRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public DragDropSwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    /** The layout every row is inflated from. */
    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    /** Whether a long press starts a drag. */
    public void setLongPressToStartDragging(boolean longPressToStartDragging) {
        this.longPressToStartDragging = longPressToStartDragging;
    }

    /** Sets the orientation, and with it all the drag directions it allows. */
    public void setOrientation(ListOrientation orientation) {
        this.dragFlags = orientation.dragFlags;
    }

    /** Takes one direction out of those a row may be dragged in. */
    public void applyDirectionFlag(ListOrientation.DirectionFlag direction) {
        dragFlags &= ~direction.flag;
    }

    /** Told of every move of a dragged row: from, to, and the item. */
    public void setDragListener(PageCallback dragListener) {
        this.dragListener = dragListener;
    }

    private final class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressToStartDragging;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder source, @NonNull ViewHolder target) {
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            Adapter adapter = getAdapter();
            if (from < 0 || to < 0 || !(adapter instanceof ItemAdapter)) {
                return false;
            }
            // The row moves in the adapter's own list; the listener then moves it in its own.
            List items = ((ItemAdapter) adapter).items;
            Object item = items.remove(from);
            items.add(to, item);
            adapter.notifyItemMoved(from, to);
            if (dragListener != null) {
                dragListener.onChanged(from, to, item);
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
        }
    }
}
