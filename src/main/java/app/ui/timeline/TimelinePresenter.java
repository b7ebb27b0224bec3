/*
 * Keeps a VideoTimelineView and the preview player in step in both directions. bind hooks this
 * presenter into the timeline's listeners, and registerListeners adds it as a frame listener on
 * the player. Dragging the timeline pauses the player, seeks it and restarts it. When playback
 * starts, an animator scrolls the timeline; pausing cancels it. loadItems rebuilds the timeline
 * items from ClipManager clips, and updateTransitions lays the overlaps onto them.
 */
package app.ui.timeline;

import android.animation.ValueAnimator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.videotimeline.widget.VideoTimelineView;

import app.billing.DispatchTask;
import app.draft.db.PlayPoint;
import app.editor3.EditorFlowController;
import app.editor2.ProjectVideoFragment;
import app.filter2.ClipManager;
import app.model.PlaybackInfo;
import app.player.VideoPreviewController;

import callbacks.Renderer;

import media.VideoItem;

import java.util.List;

import org.json.JSONException;

public final class TimelinePresenter implements VideoTimelineView.OnItemChangedListener, VideoTimelineView.OnScrollStateListener,
        VideoTimelineView.OnScrollListener,Renderer {

    public VideoPreviewController playerState;
    public VideoTimelineView timelineView;
    /**
     * Pixels scrolled so far by the current auto-scroll. It is reset to 0 before each run so that
     * OffsetAnimatorListener scrolls only the change per frame.
     */
    public int scrollOffset;
    public ValueAnimator animator;
    public Callback callback;
    /**
     * While true, item-change and scroll-state events are ignored; this class only reads the flag.
     */
    public boolean scrolling = false;
    /**
     * A marker type: a non-null callback is cast to ProjectVideoFragment.TimelineCallback in
     * onPositionChanged.
     */
    public interface Callback {}
    public TimelinePresenter(VideoTimelineView timelineView) {
        this.timelineView = timelineView;
    }

    @Override
    public void onPlaybackEnded() {
        // Puts the timeline at the end of the last item, through seekToItem's clamping, before the
        // controller handles the end.
        int currentIndex = timelineView.getVideoItemList().size() - 1;
        VideoItem currentItem = timelineView.getVideoItemList().get(currentIndex);
        long pos = currentItem.endUs;
        seekToItem(currentIndex, pos);
        playerState.onPlaybackEnded();
    }

    /**
     * Handles a change of the timeline's current item to val. A move to an earlier item lands on
     * that item's play end, a move to a later item lands on its play start, and the same index
     * keeps the current position. A player seek is forced when the jump spans more than one item,
     * or when the old position was not on the boundary facing the move.
     */
    @Override
    public void onPositionChanged(int val) {
        if (scrolling) {
            return;
        }
        playerState.pausePlayback();
        List<VideoItem> videoItems = timelineView.getVideoItemList();
        int previousIndex = timelineView.getProgress().index;
        long previousOffset = timelineView.getProgress().positionUs;
        boolean forceShouldUpdate = false;
        // For example, a move from index 1 to index 4 differs by 3, so a seek is forced wherever
        // the old position was.
        if (Math.abs(val - previousIndex) > 1) forceShouldUpdate = true;
        long preferredOffset;
        if(val<previousIndex){
            int s = val;
            preferredOffset = videoItems.get(s).getPlayEnd();
            VideoItem v = videoItems.get(previousIndex);
            // Moving back from item 2 to item 1 while sitting exactly at item 2's play start is a
            // plain neighbour step, so no seek is forced.
            forceShouldUpdate = forceShouldUpdate || previousOffset != v.getPlayStart();
            val = s;
        }else if(val>previousIndex){
            int s = val;
            preferredOffset = videoItems.get(s).getPlayStart();
            VideoItem v = videoItems.get(previousIndex);
            forceShouldUpdate = forceShouldUpdate || previousOffset != v.getPlayEnd();
            val = s;
        }else{
            preferredOffset = timelineView.getProgress().positionUs;
            val = previousIndex;
        }
        // Progress is written first because syncProgress reads the index and position from the
        // timeline.
        timelineView.setProgress(val, preferredOffset);
        if (forceShouldUpdate)syncProgress(true);
        if (callback != null) ProjectVideoFragment.syncListToProgress(((ProjectVideoFragment.TimelineCallback)callback).owner);
    }
    @Override
    public void onScrollStateChanged(int newState) {
        if (scrolling) return;
        // Dragging pauses the player. Settling back to idle seeks to the timeline position with
        // playOnSet and restarts playback. The settling state changes nothing.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                playerState.pausePlayback();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                syncProgress(true);
                playerState.startPlayback();
                break;
        }
    }

    @Override
    public void onScrolled(VideoTimelineView timelineView2, VideoTimelineView.Progress progress) {
        // While the list is not idle, each scroll step seeks the player with playOnSet false, so
        // the preview follows the drag.
        if (timelineView2.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)syncProgress(false);
    }
    public void registerListeners() {
        // Removing first keeps repeated calls from stacking frame-listener registrations.
        unregisterListeners();
        if (playerState != null && playerState.player != null)playerState.player.addFrameListener(this);
    }

    /**
     * Takes the preview controller from the editor's activity. The remove-then-add on both lists
     * keeps one entry for this presenter if bind runs more than once.
     */
    public void bind(EditorFlowController p) {
        playerState = p.activity.previewController;
        timelineView.setOnItemChangedListener(this);
        timelineView.setOnScrollStateListener(this);
        timelineView.scrollListeners.remove(this);
        timelineView.scrollListeners.add(this);
        timelineView.progressListeners.remove(this);
        timelineView.progressListeners.add(this);
    }

    public void unregisterListeners() {
        if (playerState != null && playerState.player != null)playerState.player.removeFrameListener(this);
    }

    /**
     * Resets every item to no overlap and the default icon. Then, for each neighbour pair whose
     * clip has a non-zero selectedIndex, it sets the transition duration and icon on the left item
     * and a start offset on the right item. The clip list must hold at least as many entries as
     * there are items minus one.
     */
    public void updateTransitions() {
        List<PlayPoint> filterModels = ClipManager.getInstance().clips;
        List<VideoItem> videoItems = timelineView.getVideoItemList();
        for (int i = 0; i < videoItems.size(); i++) {
            VideoItem item = videoItems.get(i);
            item.setStartOffset(0);
            item.setTransitionDuration(0L);
            item.iconRes = R.drawable.t_default;
        }
        for (int i = 0; i < videoItems.size()-1; i++) {
            VideoItem videoItem = videoItems.get(i);
            PlaybackInfo info = filterModels.get(i).getTransitionInfo();
            if (info.selectedIndex != 0) {
                // Integer division halves first: an interval of 1001 gives 500 * 1000 = 500000.
                videoItem.setTransitionDuration(info.interval / 2L * 1000L);
                String transitionTag = "";
                try {
                    // A missing transition_icon key is swallowed. A name that does not resolve to
                    // a drawable makes getIdentifier return 0, and the default icon stays.
                    transitionTag = info.transitionObj.getString("transition_icon");
                } catch (JSONException ignored) {
                }
                int resourceId = timelineView.getContext().getResources().getIdentifier(transitionTag,
                        "drawable", timelineView.getContext().getPackageName());
                if (resourceId != 0) {
                    videoItem.iconRes = resourceId;
                }
                VideoItem nextVideoItem = videoItems.get(i + 1);
                // The next item begins transitionDurationUs into itself, which forms the overlap
                // with this item.
                nextVideoItem.setStartOffset(videoItem.transitionDurationUs);
            }
        }

    }
    @Override
    public void onPlaybackPaused() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Seeks the player to the timeline's progress, sending a position relative to the item's
     * startUs and divided by 1000. When the current item overlaps a previous one, the point inside
     * the overlap is mapped back onto the previous item. If that lands at or before the previous
     * item's endUs, the seek targets the previous item instead.
     */
    public void syncProgress(boolean playOnSet) {
        boolean isMediaReady = playerState.player != null;
        if(!isMediaReady) return;
        VideoTimelineView.Progress progress = timelineView.getProgress();
        VideoItem currentItem = timelineView.getVideoItemList().get(progress.index);
        int currentItemIndex = progress.index;
        long currentPosition = progress.positionUs - currentItem.startUs;
        if (currentItemIndex > 0 && currentItem.startOffsetUs > 0L) {
            //current item a transition
            VideoItem previousItem = timelineView.getVideoItemList().get(progress.index - 1);
            long desiredPosition = currentItem.toPlaybackTime(progress.positionUs - currentItem.getPlayStart());
            // For example, with a previous play end of 9,000,000, an endUs of 10,000,000 and a
            // toMediaTime result of 400,000, this gives 9,400,000. That is within endUs, so the
            // seek uses index minus one.
            long preferredPosition = previousItem.getPlayEnd() + previousItem.toMediaTime(desiredPosition);
            if (preferredPosition <= previousItem.endUs) {
                currentItemIndex = progress.index - 1;
                currentPosition = preferredPosition - previousItem.startUs;
            }
        }
        int mode = playOnSet ? 1 : 3;
        playerState.seekTo(currentItemIndex, currentPosition / 1000, true, mode,
                playerState.activeCallback);
    }

    /**
     * Clamps pos to the range 0 to endUs of the item. A position past the play end of an item
     * whose next item has a start offset is carried into the next item: the excess past the play
     * end goes through toPlaybackTime and then the next item's toMediaTime, and is added to the
     * next item's play start.
     */
    public void seekToItem(int currentIndex, long pos) {
        VideoItem currentItem = timelineView.getVideoItemList().get(currentIndex);
        long currentPos = Math.max(0, Math.min(pos, currentItem.endUs));
        if (currentPos > currentItem.getPlayEnd() && (currentIndex+1) < timelineView.getVideoItemList().size()) {
            VideoItem nextItem = timelineView.getVideoItemList().get(currentIndex+1);
            if (nextItem.startOffsetUs > 0L) {
                long desiredPosition = nextItem.toMediaTime(currentItem.toPlaybackTime(currentPos - currentItem.getPlayEnd()));
                long remainingTransitionTime = nextItem.getPlayStart();
                currentPos =  desiredPosition + remainingTransitionTime;
                currentIndex = currentIndex+1;
            }
        }
        timelineView.setProgress(currentIndex, currentPos);
    }
    /**
     * Adds the clip's scaled start time to the player position, multiplies by 1000 and moves the
     * timeline there. A missing player or clip leaves the timeline unchanged.
     */
    public void refreshCurrentItem() {
        if (playerState.player == null) return;
        int currentIndex = playerState.player.currentIndex;
        PlayPoint item = ClipManager.getInstance().getClip(currentIndex);
        if (item == null) return;
        long currentPos = item.getScaledStartTime();
        long position = currentPos + playerState.player.getCurrentPosition();
        seekToItem(currentIndex, position * 1000L);
    }
    /**
     * Creates one VideoItem per ClipManager clip, with the scaled start and end times multiplied
     * by 1000. Speed is copied only when it differs, so speedChanged marks real changes.
     * Transitions are then recomputed and the view reloads with a DispatchTask (code 9) that wraps
     * this presenter and loadCallback. A null or empty clip list leaves the item list empty.
     */
    public void loadItems(@Nullable Runnable loadCallback) {
        timelineView.getVideoItemList().clear();
        List<PlayPoint> models = ClipManager.getInstance().clips;
        if (models != null && !models.isEmpty()) {
            for (int i = 0; i < models.size(); i++) {
                PlayPoint t = models.get(i);
                VideoItem videoItem = new VideoItem(t.videoInfo.videoUri, t.getScaledStartTime()*1000L, t.getScaledEndTime()*1000L);
                float speed = t.speedRate;
                if (videoItem.speed != speed) {
                    videoItem.speed = speed;
                    videoItem.speedChanged = true;
                }
                timelineView.getVideoItemList().add(videoItem);
            }
        }
        updateTransitions();
        Runnable task = new DispatchTask(this, loadCallback,9);
        timelineView.reload(task);
    }

    /**
     * Aligns the timeline with the player, then animates a scroll of the remaining pixels over the
     * remaining time. For example, 4,000,000 left of duration and 800 px left give a 4000 ms
     * animation that scrolls 0 to 800 px.
     */
    @Override
    public void onPlaybackStarted() {
        refreshCurrentItem();
        int currentItemIndex = playerState.player.currentIndex;
        VideoItem currentItem = timelineView.getVideoItemList().get(currentItemIndex);
        long currentItemPosition = playerState.player.getCurrentPosition()*1000L + currentItem.startUs;
        long remainingTime = timelineView.getFinalVideoDurationUs() -
                timelineView.getDurationUntil(currentItemIndex, currentItemPosition);
        int remainingPixels = timelineView.getTotalRequiredPixels() -
                timelineView.getPixelsUntil(currentItemIndex, currentItemPosition);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        scrollOffset = 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        // A null interpolator makes ValueAnimator run linearly, so the scroll speed stays
        // constant.
        animator.setInterpolator(null);
        animator.setDuration(remainingTime/ 1000L);
        animator.addUpdateListener(new OffsetAnimatorListener(this,remainingPixels));
        animator.start();
    }
}
