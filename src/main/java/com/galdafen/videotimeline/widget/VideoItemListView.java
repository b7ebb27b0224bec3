package com.galdafen.videotimeline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.VideoItem;
import model.VideoClip;

/**
 * The list of clips under the timeline: one thumbnail per clip with joiners between them. A tap
 * selects a clip and shows its edit options; a long press drags it to a new place. The clip under
 * the centre of the list is its progress, given as (clip index, ms of playback into the clip).
 */
public final class VideoItemListView extends RecyclerView implements VideoItemAdapter.Listener {

    /** Progress of the list: clip index (start) and ms of playback into that clip (end). */
    public static final class ListProgress {
        public final int start;
        public final int end;

        public ListProgress(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /** Told about clicks on the edit options of the selected clip. */
    public interface ClicksListener {
        /** An option tab of the selected clip was chosen. */
        void onTabSelected(int tabIndex);
    }

    /** Told about the actions on the clip items; set on the adapter. */
    public interface ItemListener {
        /** The items' thumbnails start loading. */
        void onLoadingStarted();

        /** The items' thumbnails have loaded. */
        void onLoadingFinished();
    }

    /** Told while a dragged clip moves: from its first index to its current target index. */
    public interface SelectionListener {
        void onSelectionRange(int start, int end);
    }

    /** Told when a dragged clip is dropped. */
    public interface ItemDropListener {
        void onItemDropped(VideoItemListView view);
    }

    /** Told about touches on the list; no callback is needed by its users yet. */
    public interface ListTouchListener {
    }

    public final VideoItemAdapter itemAdapter;
    public List<VideoItem> videoItems = new ArrayList<>();
    public final ArrayList<ItemDropListener> dropListeners = new ArrayList<>();
    public final ArrayList<SelectionListener> selectionListeners = new ArrayList<>();
    public ClicksListener clicksListener;
    public ListTouchListener touchListener;
    /** True once the list has been laid out and may follow the timeline. */
    public boolean scrollReady;
    /** Keeps the selection off while the user scrolls the list. */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == SCROLL_STATE_DRAGGING) {
                itemAdapter.clearSelection();
            }
        }
    };

    public VideoItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        itemAdapter = new VideoItemAdapter(context);
        itemAdapter.listener = this;
        setAdapter(itemAdapter);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    /** Drags clips by long press; joiners, start and end items stay in place. */
    public final class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder holder) {
            if (!(holder instanceof VideoItemAdapter.VideoViewHolder)) {
                return 0;
            }
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull ViewHolder current, @NonNull ViewHolder target) {
            return target instanceof VideoItemAdapter.VideoViewHolder;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder holder, @NonNull ViewHolder target) {
            int fromPosition = holder.getBindingAdapterPosition();
            int toPosition = target.getBindingAdapterPosition();
            int from = itemAdapter.toVideoIndex(fromPosition);
            int to = itemAdapter.toVideoIndex(toPosition);
            if (from < 0 || to < 0 || from == to) {
                return false;
            }
            moveItem(videoItems, from, to);
            moveItem(itemAdapter.items, from, to);
            // Joiners stay in place: for each clip passed, the dragged clip moves two rows and
            // the passed clip comes back over the joiner to the row the dragged clip left.
            for (int p = fromPosition, step = from < to ? 2 : -2; p != toPosition; p += step) {
                itemAdapter.notifyItemMoved(p, p + step);
                itemAdapter.notifyItemMoved(p + step / 2, p);
            }
            for (SelectionListener listener : new ArrayList<>(selectionListeners)) {
                listener.onSelectionRange(from, to);
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull ViewHolder holder, int direction) {
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder holder) {
            super.clearView(recyclerView, holder);
            itemAdapter.notifyDataSetChanged();
            for (ItemDropListener listener : new ArrayList<>(dropListeners)) {
                listener.onItemDropped(VideoItemListView.this);
            }
        }
    }

    public static <T> void moveItem(List<T> list, int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
    }

    /** Shares the timeline's clip list; refresh() redraws it. */
    public final void setVideoItemList(List<VideoItem> items) {
        videoItems = items;
        refresh();
    }

    public final List<VideoItem> getVideoItemList() {
        return videoItems;
    }

    /** Rebuilds the rows from the clip list and sizes the start and end items. */
    public final void refresh() {
        List<VideoClip> clips = new ArrayList<>();
        for (VideoItem item : videoItems) {
            VideoClip clip = new VideoClip(item.source, item.speed, item.iconRes);
            clip.durationUs = item.getMediaDuration();
            clips.add(clip);
        }
        itemAdapter.items = clips;
        int half = getWidth() / 2;
        int joinerWidth = getResources().getDimensionPixelSize(com.galdafen.videotimeline.R.dimen.videoitemlistview_joineritem_width);
        itemAdapter.startWidth = Math.max(half, joinerWidth);
        itemAdapter.endWidth = Math.max(half, joinerWidth);
        if (itemAdapter.selectedPosition >= clips.size()) {
            itemAdapter.selectedPosition = -1;
        }
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::refresh);
    }

    /** The clip under the centre of the list and the ms of playback into it. */
    public final ListProgress getProgress() {
        int centerX = getWidth() / 2;
        int count = videoItems.size();
        if (count == 0) {
            return new ListProgress(0, 0);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (centerX < child.getLeft() || centerX >= child.getRight()) {
                continue;
            }
            int position = getChildAdapterPosition(child);
            if (position == NO_POSITION) {
                break;
            }
            if (position == 0) {
                return new ListProgress(0, 0);
            }
            if (position >= itemAdapter.getItemCount() - 2) {
                return new ListProgress(count - 1, (int) (playbackUs(count - 1) / 1000L));
            }
            if (itemAdapter.isVideoPosition(position)) {
                int index = itemAdapter.toVideoIndex(position);
                float fraction = (centerX - child.getLeft()) / (float) Math.max(1, child.getWidth());
                return new ListProgress(index, (int) (fraction * playbackUs(index) / 1000L));
            }
            // A joiner: the end of the clip before it.
            int index = itemAdapter.toVideoIndex(position - 1);
            return new ListProgress(index, (int) (playbackUs(index) / 1000L));
        }
        return new ListProgress(0, 0);
    }

    public final long playbackUs(int index) {
        VideoItem item = videoItems.get(index);
        return item.toPlaybackTime(item.getMediaDuration());
    }

    /** Scrolls so that ms offsetMs of clip index stands at the centre of the list. */
    public final void scrollToProgress(int index, int offsetMs, boolean smooth) {
        if (index < 0 || index >= videoItems.size() || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = index * 2 + 2;
        int itemWidth = getResources().getDimensionPixelSize(com.galdafen.videotimeline.R.dimen._70sdp);
        View child = getLayoutManager().findViewByPosition(position);
        if (child != null) {
            itemWidth = child.getWidth();
        }
        long length = Math.max(1L, playbackUs(index) / 1000L);
        int inside = (int) (itemWidth * Math.min(1f, offsetMs / (float) length));
        int offset = getWidth() / 2 - inside;
        if (smooth && child != null) {
            smoothScrollBy(child.getLeft() - offset, 0);
        } else {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }

    /** Selects clip index; the listeners are told when notify is true. */
    public final void selectVideo(int index, boolean notify) {
        itemAdapter.selectedPosition = index;
        itemAdapter.notifyDataSetChanged();
        onSelectionChanged(index, notify);
    }

    /** Called by the adapter when its selection changes; -1 means none. */
    public final void onSelectionChanged(int index, boolean selected) {
        if (index >= 0 && selected) {
            scrollToProgress(index, (int) (playbackUs(index) / 2000L), true);
        }
    }

    public final void addScrollActivityListener(ItemDropListener listener) {
        dropListeners.add(listener);
    }

    public final void setClicksListener(ClicksListener listener) {
        clicksListener = listener;
    }

    public final void setItemSelectionChangeListener(ItemListener listener) {
        itemAdapter.itemListener = listener;
    }

    public final void addSelectionChangeListener(SelectionListener listener) {
        selectionListeners.add(listener);
    }

    public final void setTouchListener(ListTouchListener listener) {
        touchListener = listener;
    }

    /** Runs action after the pending layout of the list. */
    public final void postAction(Runnable action) {
        post(action);
    }
}
