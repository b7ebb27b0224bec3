/*
 * Plays a list of clips as one continuous timeline without a timeline view. It converts between a
 * single millisecond position and an item-index seek on the VideoPreviewController. The
 * constructor builds items with transition offsets and adds itself as a frame listener when a
 * player exists. It also publishes the total duration. While playing, an int animator reports each
 * position to the listener; pausing or ending reports not-playing to the callback. The host,
 * listener and callback are cast to VideoPreviewController and PreviewPlaybackListener.
 */
package app.ui.timeline;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import app.callbacks.EditorHost;
import app.callbacks.PositionListener;
import app.draft.db.PlayPoint;
import app.filter2.ClipManager;
import app.model.PlaybackInfo;
import app.player.PreviewPlaybackListener;
import app.player.VideoPreviewController;
import app.playback2.DualPlayerController;

import callbacks.Renderer;

import media.VideoItem;

import java.util.ArrayList;
import java.util.List;

public final class VideoTimelinePlayer implements Renderer,PositionListener {

    public ArrayList<VideoItem> items = new ArrayList<>();
    public EditorHost timeline;
    public PositionListener listener;
    /**
     * The sum over items of toPlaybackTime(getMediaDuration()), divided by 1000 and truncated to
     * an int.
     */
    public int totalDuration = 0;
    public ValueAnimator animator;
    public Callback callback;
    public interface Callback {}

    public VideoTimelinePlayer(@NonNull List<PlayPoint> list, EditorHost timeline,
                               PositionListener listener, Callback callback) {
        items.clear();
        for (int i = 0; i < list.size(); i++) {
            PlayPoint playPoint = list.get(i);
            VideoItem videoItem = new VideoItem(playPoint.videoInfo.videoUri, playPoint.getScaledStartTime() * 1000L
                    , playPoint.getScaledEndTime() * 1000L);
            videoItem.setStartOffset(0);
            videoItem.setTransitionDuration(0L);
            float speed = playPoint.speedRate;
            if (videoItem.speed != speed) {
                videoItem.speed = speed;
                videoItem.speedChanged = true;
            }
            items.add(videoItem);
        }
        //update transitions
        for (int j = 0; j < items.size()-1; j++) {
            VideoItem videoItem = items.get(j);
            PlaybackInfo info = list.get(j).getTransitionInfo();
            if (info.selectedIndex != 0) {
                // Integer halving, as in TimelinePresenter: an interval of 1500 gives 750000 here,
                // and the same value as the next item's start offset.
                videoItem.setTransitionDuration(info.interval / 2L * 1000L);
                VideoItem nextVideoItem = items.get(j + 1);
                nextVideoItem.setStartOffset(videoItem.transitionDurationUs);
            }
        }
        this.timeline = timeline;
        this.listener = listener;
        this.callback = callback;
        VideoPreviewController controller = (VideoPreviewController)timeline;
        if (controller.player != null)controller.player.addFrameListener(this);
        long totalDurationUs = 0;
        for (int i = 0; i < items.size(); i++) {
            VideoItem item = items.get(i);
            totalDurationUs +=  item.toPlaybackTime(item.getMediaDuration());
        }
        // For example, playback durations of 3,000,000 and 2,500,500 sum to 5,500,500, which gives
        // 5500.
        totalDuration = (int) (totalDurationUs / 1000);
        // The same total becomes the music clip manager's timeline offset, the controller's end
        // threshold and the listener's new duration.
        controller.hostSession.musicClipManager.setTimelineOffset(totalDuration);
        controller.endThresholdMs = totalDuration;
        if (listener != null) ((PreviewPlaybackListener) listener).onDurationChanged(totalDuration);
    }

    @Override
    public void onPlaybackEnded() {
        int currentIndex = items.size() - 1;
        VideoItem currentItem = items.get(currentIndex);
        long pos = currentItem.endUs;
        adjustItemTime(currentIndex, pos);
        VideoPreviewController preview =((VideoPreviewController) timeline);
        // The controller handles the end, and then the callback hears that playing is false.
        preview.onPlaybackEnded();
        if (callback != null)((PreviewPlaybackListener) callback).onPlayingChanged(false);
    }

    /**
     * Maps val, clamped to 0..totalDuration and multiplied by 1000, to an item by adding up item
     * durations until the running sum reaches it. The remainder inside that item is converted with
     * toMediaTime, divided by 1000, and then the player is paused and sent to that item and offset
     * with mode 1.
     */
    @Override
    public void onPositionChanged(int val) {
        long desiredPosition = Math.max(0, Math.min(val, totalDuration)) * 1000L;
        long cumulativeDuration = 0;
        int selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            VideoItem item = items.get(i);
            long duration = item.toPlaybackTime(item.getMediaDuration());
            long currentDuration = cumulativeDuration + duration;
            // Because of >=, a boundary stays in the earlier item. With durations of 3,000,000 and
            // 2,000,000, val 3000 maps to item 0 at 3,000,000, while val 4200 maps to item 1 with
            // a remainder of 1,200,000.
            if (currentDuration >= desiredPosition) {
                selectedIndex = i;
                break;
            }
            cumulativeDuration += duration;
        }
        VideoItem selectedItem = items.get(selectedIndex);
        long mappedPosition = desiredPosition - cumulativeDuration;
        int itemPosition = (int) (selectedItem.toMediaTime(mappedPosition) / 1000L);
        if (timeline != null) {
            int exceed = selectedIndex;
            int offset = itemPosition;
            ((VideoPreviewController) timeline).pausePlayback();
            ((VideoPreviewController) timeline).seekTo(exceed, offset, true, 1,
                    ((VideoPreviewController) timeline).activeCallback);
        }
    }

    public void adjustItemTime(int currentIndex, long pos) {
        VideoItem currentItem = items.get(currentIndex);
        long currentPos = Math.max(0L, Math.min(pos, currentItem.endUs));
        if (currentPos > currentItem.getPlayEnd() && (currentIndex+1) < items.size()) {
            VideoItem nextItem = items.get(currentIndex+1);
            if (nextItem.startOffsetUs > 0) {
                long desiredPosition = currentItem.toPlaybackTime(currentPos - currentItem.getPlayEnd());
                nextItem.getPlayStart();
                nextItem.toMediaTime(desiredPosition);
            }
        }
    }


    /**
     * Listeners are removed after cancel so no further positions are reported. The field is then
     * cleared, so a second call does nothing.
     */
    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }

    @Override
    public void onPlaybackPaused() {
        // Position reporting stops, and the callback hears that playing is false.
        cancelAnimator();
        if (callback != null) ((PreviewPlaybackListener) callback).onPlayingChanged(false);
    }

    /**
     * Finds the current position on the combined timeline and animates from it to totalDuration,
     * one animation millisecond per timeline millisecond.
     */
    @Override
    public void onPlaybackStarted() {
        VideoPreviewController controller = (VideoPreviewController)timeline;
        if (controller.player != null) {
            DualPlayerController playerController = controller.player;
            long currentPosition = controller.player.getCurrentPosition();
            int currentIndex = playerController.currentIndex;
            long currentItemDuration = ClipManager.getInstance().getClip(currentIndex).getScaledStartTime();
            long pos = (currentPosition + currentItemDuration)*1000L;
            adjustItemTime(currentIndex, pos);
        }
        int position = 0;
        // Without a player, the calculation starts from item 0 at its startUs.
        int currentIndex = controller.player != null ? controller.player.currentIndex : 0;
        VideoItem currentItem = items.get(currentIndex);
        long currentItemPosition = (controller.player != null ? controller.player.getCurrentPosition()*1000L : 0L) + currentItem.startUs;
        long currentTime = 0;
        if (items.size() < 1) currentTime = 0;
        else {
            currentItem = items.get(currentIndex);
            // The in-item position is clamped to the play window and made relative to play start,
            // and then the full playback duration of every earlier item is added. For example,
            // earlier items of 3,000,000 and 2,000,000 plus 500,000 give 5500.
            long desiredPosition = Math.min(currentItemPosition, currentItem.getPlayEnd());
            desiredPosition = Math.max(desiredPosition, currentItem.getPlayStart());
            currentTime = currentItem.toPlaybackTime(desiredPosition - currentItem.getPlayStart());
            for (int i = 0; i < currentIndex; i++) {
                currentItem = items.get(i);
                currentTime += currentItem.toPlaybackTime(currentItem.getMediaDuration());
            }
            position = (int) (currentTime / 1000);
        }
        cancelAnimator();
        ((VideoPreviewController)timeline).currentPositionMs = position;
        animator = ValueAnimator.ofInt(position, totalDuration);
        animator.setInterpolator(null);
        // Continuing the example, with a totalDuration of 8000 the animator counts 5500 to 8000
        // over 2500 ms.
        animator.setDuration(totalDuration - position);
        animator.addUpdateListener(new TypedAnimatorUpdateListener(this,0));
        animator.start();
        if (callback != null) ((PreviewPlaybackListener) callback).onPlayingChanged(true);
    }
}
