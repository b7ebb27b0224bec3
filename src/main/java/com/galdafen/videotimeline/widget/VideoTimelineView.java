package com.galdafen.videotimeline.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.videotimeline.R;

import java.util.ArrayList;
import java.util.List;

import media.VideoItem;
import model.Frame;
import model.VideoClip;

/**
 * The scrolling video timeline of the editor: one strip of thumbnail frames per clip, one frame
 * per second of playback, laid out horizontally so that the time under the centre point is the
 * current position. Positions are given as (clip index, offset in ms of playback into the clip)
 * or, for the presenter, as (clip index, media time in us).
 */
public final class VideoTimelineView extends RecyclerView {

    /** Current position: clip index and media time; start/end repeat it as index and ms offset. */
    public static final class Progress {
        public int index;
        public long positionUs;
        public int start;
        public int end;
    }

    /** Scroll position handed to scroll-change listeners: clip index and ms offset into it. */
    public static final class ScrollPosition {
        public final int position;
        public final int offset;

        public ScrollPosition(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }
    }

    /** A thumbnail loaded for the timeline; the view redraws when its image arrives. */
    public static final class Thumbnail {
        public Bitmap image;
        public VideoTimelineView timelineView;
    }

    public interface OnItemChangedListener {
        void onPositionChanged(int index);
    }

    public interface OnScrollStateListener {
        void onScrollStateChanged(int newState);
    }

    public interface OnScrollListener {
        void onScrolled(VideoTimelineView view, Progress progress);
    }

    public interface ProgressListener {
        void onProgressChanged(VideoTimelineView view, Progress progress);
    }

    public interface TimelineEventListener {
        void onScrollStateChanged(int newState);
    }

    public interface SeekListener {
        void onSeekStarted(int index);
    }

    /** Told about touches on the timeline; no callback is needed by its users yet. */
    public interface TouchListener {
    }

    public interface ScrollChangeListener {
        void onScrollChanged(VideoTimelineView view, ScrollPosition position);
    }

    /** Listeners told on every scroll, user or programmatic. */
    public final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    /** Listeners told when the position is set from code (setProgress, reload). */
    public final ArrayList<OnScrollListener> progressListeners = new ArrayList<>();
    public final ArrayList<ProgressListener> progressChangeListeners = new ArrayList<>();
    public final ArrayList<TimelineEventListener> scrollStateListeners = new ArrayList<>();
    public final ArrayList<SeekListener> seekListeners = new ArrayList<>();
    public final ArrayList<ScrollChangeListener> scrollChangeListeners = new ArrayList<>();
    public OnItemChangedListener itemChangedListener;
    public OnScrollStateListener scrollStateListener;
    public ScrollChangeListener seekListener;
    public TouchListener touchListener;

    public final List<VideoItem> videoItems = new ArrayList<>();
    public final List<VideoClip> clips = new ArrayList<>();
    public final FrameAdapter frameAdapter;
    public final GestureDetector tapDetector;
    /** Pixels of timeline per second of playback: the width of one frame. */
    public final int pixelsPerSecond;
    /** Fraction of the view width where the current-time line stands. */
    public float centerPoint = 0.5f;
    public boolean joinersVisible = true;
    /** Pixels scrolled from the start of the first clip. */
    public int scrolledPx;
    /** Item under the centre line; the timeline starts on item 0, so reaching it is no change. */
    public int currentIndex = 0;

    public VideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pixelsPerSecond = Math.max(1, getResources().getDimensionPixelSize(R.dimen.frame_image_desired_size));
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(context, clips);
        setAdapter(frameAdapter);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX());
            }
        });
    }

    public final List<VideoItem> getVideoItemList() {
        return videoItems;
    }

    /** Rebuilds the frame strips from the item list, then runs done once laid out again. */
    public final void reload(Runnable done) {
        clips.clear();
        for (VideoItem item : videoItems) {
            clips.add(toClip(item));
        }
        updateEdgeWidths();
        frameAdapter.notifyDataSetChanged();
        int target = Math.min(scrolledPx, getTotalRequiredPixels());
        scrollToPixels(target);
        post(() -> {
            notifyProgressSet();
            if (done != null) {
                done.run();
            }
        });
    }

    public final VideoClip toClip(VideoItem item) {
        VideoClip clip = new VideoClip(item.source, item.speed, item.iconRes);
        long playbackUs = item.toPlaybackTime(item.getMediaDuration());
        long doneUs = 0L;
        while (doneUs < playbackUs) {
            long partUs = Math.min(1000000L, playbackUs - doneUs);
            int width = Math.max(1, (int) (partUs * pixelsPerSecond / 1000000L));
            clip.frames.add(new Frame(item.startUs + item.toMediaTime(doneUs), width));
            doneUs += partUs;
        }
        clip.durationUs = item.getMediaDuration();
        return clip;
    }

    public final void updateEdgeWidths() {
        int width = getWidth();
        frameAdapter.startWidth = Math.round(width * centerPoint);
        frameAdapter.endWidth = width - frameAdapter.startWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateEdgeWidths();
        post(() -> frameAdapter.notifyDataSetChanged());
    }

    public final void setCenterPoint(float centerPoint) {
        this.centerPoint = centerPoint;
        updateEdgeWidths();
        post(() -> frameAdapter.notifyDataSetChanged());
    }

    public final void setItemJoinerVisibility(boolean visible) {
        joinersVisible = visible;
    }

    // ---- time and pixels ----

    public final long itemPlaybackUs(VideoItem item) {
        return item.toPlaybackTime(item.getMediaDuration());
    }

    public final long getFinalVideoDurationUs() {
        long total = 0L;
        for (VideoItem item : videoItems) {
            total += itemPlaybackUs(item);
        }
        return total;
    }

    /** Playback time from the start up to media time positionUs of clip index. */
    public final long getDurationUntil(int index, long positionUs) {
        long total = 0L;
        for (int i = 0; i < index && i < videoItems.size(); i++) {
            total += itemPlaybackUs(videoItems.get(i));
        }
        if (index >= 0 && index < videoItems.size()) {
            VideoItem item = videoItems.get(index);
            total += Math.max(0L, item.toPlaybackTime(positionUs - item.startUs));
        }
        return total;
    }

    /** Playback time from the start up to offsetMs of playback into clip index. */
    public final long timeAt(int index, int offsetMs) {
        long total = 0L;
        for (int i = 0; i < index && i < videoItems.size(); i++) {
            total += itemPlaybackUs(videoItems.get(i));
        }
        return total + offsetMs * 1000L;
    }

    public final long getTimeUs(int position, int offset) {
        return timeAt(position, offset);
    }

    public final int toPixels(long timeUs) {
        return (int) Math.round(timeUs * (double) pixelsPerSecond / 1000000.0);
    }

    public final long toTimeUs(int pixels) {
        return Math.round(pixels * 1000000.0 / pixelsPerSecond);
    }

    public final int getTotalRequiredPixels() {
        return toPixels(getFinalVideoDurationUs());
    }

    public final int getPixelsUntil(int index, long positionUs) {
        return toPixels(getDurationUntil(index, positionUs));
    }

    public final int getCurrentScrolledValue() {
        return scrolledPx;
    }

    public final long getFinalVideoProgressUs() {
        return Math.min(toTimeUs(scrolledPx), getFinalVideoDurationUs());
    }

    /** The clip and position under the centre line. */
    public final Progress getProgress() {
        Progress progress = new Progress();
        long timeUs = getFinalVideoProgressUs();
        int count = videoItems.size();
        for (int i = 0; i < count; i++) {
            VideoItem item = videoItems.get(i);
            long length = itemPlaybackUs(item);
            if (timeUs < length || i == count - 1) {
                long inside = Math.min(Math.max(0L, timeUs), length);
                progress.index = i;
                progress.positionUs = item.startUs + item.toMediaTime(inside);
                progress.start = i;
                progress.end = (int) (inside / 1000L);
                return progress;
            }
            timeUs -= length;
        }
        return progress;
    }

    // ---- scrolling ----

    public final void setProgress(int index, long positionUs) {
        scrollToPixels(getPixelsUntil(index, positionUs));
        notifyProgressSet();
    }

    public final void syncScroll(int index, int offsetMs) {
        scrollToPixels(toPixels(timeAt(index, offsetMs)));
    }

    public final void scrollByPixels(int dx) {
        scrollToPixels(scrolledPx + dx);
    }

    public final void scrollToPixels(int x) {
        int target = Math.max(0, Math.min(x, getTotalRequiredPixels()));
        int dx = target - scrolledPx;
        if (dx == 0) {
            return;
        }
        if (getLayoutManager() != null && getChildCount() > 0) {
            scrollBy(dx, 0);
        }
        // Without a layout (or when the list cannot move that far yet) the position is kept.
        if (scrolledPx != target) {
            scrolledPx = target;
            dispatchScrolled();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dx != 0) {
            scrolledPx = Math.max(0, scrolledPx + dx);
            dispatchScrolled();
        }
    }

    public final void dispatchScrolled() {
        Progress progress = getProgress();
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, progress);
        }
        for (ProgressListener listener : new ArrayList<>(progressChangeListeners)) {
            listener.onProgressChanged(this, progress);
        }
        ScrollPosition position = new ScrollPosition(progress.start, progress.end);
        for (ScrollChangeListener listener : new ArrayList<>(scrollChangeListeners)) {
            listener.onScrollChanged(this, position);
        }
        if (seekListener != null) {
            seekListener.onScrollChanged(this, position);
        }
        if (progress.index != currentIndex) {
            currentIndex = progress.index;
            if (itemChangedListener != null) {
                itemChangedListener.onPositionChanged(currentIndex);
            }
        }
    }

    public final void notifyProgressSet() {
        Progress progress = getProgress();
        for (OnScrollListener listener : new ArrayList<>(progressListeners)) {
            listener.onScrolled(this, progress);
        }
        for (ProgressListener listener : new ArrayList<>(progressChangeListeners)) {
            listener.onProgressChanged(this, progress);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(state);
        }
        for (TimelineEventListener listener : new ArrayList<>(scrollStateListeners)) {
            listener.onScrollStateChanged(state);
        }
    }

    /** A tap on the joint between two clips starts the transition choice for that joint. */
    public final boolean onTap(float x) {
        if (!joinersVisible || seekListeners.isEmpty()) {
            return false;
        }
        int timelineX = Math.round(x) - frameAdapter.startWidth + scrolledPx;
        int joint = 0;
        int slop = pixelsPerSecond / 3;
        for (int i = 0; i < videoItems.size() - 1; i++) {
            joint += toPixels(itemPlaybackUs(videoItems.get(i)));
            if (Math.abs(timelineX - joint) <= slop) {
                for (SeekListener listener : new ArrayList<>(seekListeners)) {
                    listener.onSeekStarted(i);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        tapDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    // ---- listeners ----

    public final void setOnItemChangedListener(OnItemChangedListener listener) {
        itemChangedListener = listener;
    }

    public final void setOnScrollStateListener(OnScrollStateListener listener) {
        scrollStateListener = listener;
    }

    public final void addProgressListener(ProgressListener listener) {
        progressChangeListeners.add(listener);
    }

    public final void removeProgressListener(ProgressListener listener) {
        progressChangeListeners.remove(listener);
    }

    public final void addScrollStateListener(TimelineEventListener listener) {
        scrollStateListeners.add(listener);
    }

    public final void addSeekListener(SeekListener listener) {
        seekListeners.add(listener);
    }

    public final void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public final void addScrollChangeListener(ScrollChangeListener listener) {
        scrollChangeListeners.add(listener);
    }

    public final void removeScrollChangeListener(ScrollChangeListener listener) {
        scrollChangeListeners.remove(listener);
    }

    /** The one scroll-change listener that follows seeks of the timeline. */
    public final void setSeekListener(ScrollChangeListener listener) {
        seekListener = listener;
    }

    /** Runs action after the pending layout of the timeline. */
    public final void postAction(Runnable action) {
        post(action);
    }

    /** Stops a running fling. */
    public final void stop() {
        stopScroll();
    }

    /**
     * stop() under the short name that the pages call. The listeners stay, since the Video page
     * calls this each time it is shown again.
     */
    public final void p() {
        stop();
    }
}
