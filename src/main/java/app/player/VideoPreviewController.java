/*
 * Drives the editor's video preview around a DualPlayerController: it starts, pauses, seeks,
 * detaches and releases the player, and keeps the thumbnail play view, the loop animators and the
 * music clip manager in step with it. The thumbnail view doubles as the play state: visible and
 * enabled means paused, hidden and disabled means playing or seeking. Seeks are gated by
 * readyToSeek; a seek requested while another is in flight goes to the pending fields, and
 * resumeIfPending replays it. Teardown runs detachPlayer and then release, which also clears the
 * listeners, executors and render references held by the activity's PlaybackController.
 */
package app.player;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.galdafen.droid.mp4composition.player.GPUPlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.frames.FrameLoader;

import app.audio2.MultiTrackPlayer;
import app.audio2.MusicClipManager;
import app.billing.CallbackAdapter;
import app.billing.MixedCallbackHandler;
import app.callbacks.EditorHost;
import app.callbacks.MediaSource;
import app.callbacks.ToggleListener;
import app.editor3.EditorFlowController;
import app.filter2.ClipManager;
import app.filter2.PreviewHolder;
import app.playback.PlaybackController;
import app.playback.StateTask;
import app.playback2.DualPlayerController;
import app.playback2.PlaybackRestartTask;
import app.render2.RenderHost;
import app.timeline.model.TimelineModel;
import app.timing.PositionListener;
import callbacks.Renderer;
import callbacks.TimeListener;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoPreviewController implements
        EditorHost, Renderer, PositionListener {

    public RenderSurfaceBinder surfaceBinder = null;
    public CallbackAdapter activeCallback = null;
    /**
     * seekTo returns early while this is false.
     */
    public AtomicBoolean prepared = new AtomicBoolean(false);
    /**
     * True while no seek is in flight; seekTo clears it, and resumeIfPending and startPlayback set
     * it again.
     */
    public AtomicBoolean readyToSeek = new AtomicBoolean(true);
    public final EditorFlowController hostSession;
    public ValueAnimator loadingAnimator;
    public ValueAnimator fadeAnimator;
    public DualPlayerController player;
    public GPUPlayerView playerView;
    public PreviewHolder controls;
    public CircleImageView thumbnailView;
    public PlaybackController itemController;
    public Handler mainHandler;
    public ClipManager sessionHelper;
    /**
     * Last position taken by onPosition; startPlayback starts the music from it while it is below
     * endThresholdMs.
     */
    public long currentPositionMs;
    public long endThresholdMs;
    public FrameLoader loader;
    public ControllerAdapter throttle;
    public ToggleListener uiState;
    public ValueAnimator progressAnimator;
    public boolean released = false;
    /**
     * Index and time of the last accepted seek. A repeat request with the same pair is ignored
     * until startPlayback resets both to -1.
     */
    public long lastSeekTime = -1;
    public long lastSeekIndex = -1;
    /**
     * A seek deferred because another was in flight. pendingMode starts at 1, and a pendingMode of
     * 0 keeps resumeIfPending from replaying the request.
     */
    public Integer pendingPosition;
    public Long pendingTime;
    public boolean pendingFlag = false;
    public int pendingMode = 1;
    public TimeListener pendingListener = null;
    /**
     * Clip index of the last accepted seek, -1 before any; a change of index triggers the loading
     * state in seekTo.
     */
    public int currentIndex = -1;

    public VideoPreviewController(@NonNull EditorFlowController host) {
        hostSession = host;
        MainActivity activity = host.activity;
        itemController = activity.playbackController;
        controls = activity.previewHolder;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onPosition(long position, boolean seek) {
        EditorFlowController host = hostSession;
        // Positions are tracked only without full access. Example: with a playback source, a seek
        // report of 4000 stores 4000, while a non-seek report stores the source's duration;
        // without a source the given position is stored either way.
        if(!host.fullAccess){
            MediaSource tempV = host.playback;
            currentPositionMs =
                    tempV != null ? (seek ? position : tempV.getDuration()) : position;
        }
    }

    public void attachToPlayer() {
        DualPlayerController dual = player;
        if (dual == null) {
            return;
        }
        // A playing player is paused first, then this controller registers as its frame listener;
        // without a player nothing happens.
        if (dual.playing) {
            pausePlayback();
        }
        registerListener(this);
    }

    public final ValueAnimator createLoopAnimator() {
        // Builds a 5-second linear 0-to-1 animator that repeats forever (repeat count -1). It is
        // started and paused at once, so later resume calls continue from the paused fraction.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.setDuration(5000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.start();
        animator.pause();
        return animator;
    }

    public final void hide() {
        // Disabling the view is what pausePlayback and startPlayback read as the playing state.
        thumbnailView.setVisibility(View.GONE);
        thumbnailView.setEnabled(false);
    }

    public void show() {
        CircleImageView loadingView = thumbnailView;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setEnabled(true);
        }
    }

    public final void release(boolean onlyIfNotReleased) {
        // With onlyIfNotReleased false, a repeat call returns once released is set; with true the
        // teardown always runs.
        if (!onlyIfNotReleased) {
            if (released) {
                return;
            }
        }
        // Surface state is cleared before detachPlayer, because clearSurface does nothing once
        // player is null.
        clearSurface();
        detachPlayer();
        loader = null;
        uiState = null;
        throttle = null;
        PlaybackController tempHandler = hostSession.activity.playbackController;
        if (tempHandler != null) {
            RenderHost tempRenderHost = tempHandler.renderer;
            if (tempRenderHost != null) {
                if (tempRenderHost.touchState.previewTexture != null) tempRenderHost.touchState.previewTexture.frameListener = null;
                tempHandler.renderer = null;
            }
            PlaybackController.FrameScheduler tempFrameSchedulerRunnable =
                    tempHandler.frameScheduler;
            if (tempFrameSchedulerRunnable != null) {
                // shutdown lets already submitted frame tasks finish but accepts no new ones.
                tempFrameSchedulerRunnable.executor.shutdown();
            }
            if (tempHandler.nextState != null) {
                tempHandler.nextState = null;
            }
            ExecutorService tempPlaybackScheduler = tempHandler.scheduler;
            if (tempPlaybackScheduler != null) {
                if(!tempPlaybackScheduler.isShutdown()){
                    tempHandler.scheduler.shutdown();
                }
            }
            if (tempHandler.sessionHandle != null) {
                tempHandler.sessionHandle = null;
            }
            if (tempHandler.listener != null) {
                tempHandler.listener = null;
            }
            GPUPlayerView tempGPUPlayerView =
                    tempHandler.playerView;
            if (tempGPUPlayerView != null) {
                tempGPUPlayerView.setSurfaceListener(null);
            }
            if (tempHandler.listener2 != null) {
                tempHandler.listener2 = null;
            }
            // slotA and slotB are dereferenced without a check, so both must exist whenever the
            // playback controller does.
            tempHandler.slotB.renderNode = null;
            tempHandler.slotA.renderNode = null;
        }
        GPUPlayerView tempGPUPlayerView = playerView;
        if (tempGPUPlayerView != null) {
            tempGPUPlayerView.setOnClickListener(null);
        }
        hostSession.activity.flowController.listener = null;
        ClipManager.release();
        // Example: release(false) sets released to true, so a later release(false) returns at
        // once, while release(true) runs fully and leaves released false.
        released = (!onlyIfNotReleased);
    }

    public final void pausePlayback() {
        if (player == null) {
            return;
        }
        // Pausing applies only while the thumbnail is disabled, that is while playing, and the
        // player itself reports playing.
        if (!thumbnailView.isEnabled()) {
            if (player.playing) {
                player.pausePlayback();
                cancelTimer();
                ValueAnimator animator = progressAnimator;
                if (animator != null) {
                    // cancel would lose the progress animator's time, so the play time is read
                    // first and written back, leaving the animator at the same point.
                    long time = animator.getCurrentPlayTime();
                    progressAnimator.cancel();
                    progressAnimator.setCurrentPlayTime(time);
                }
                // Unlike in onPlaybackEnded, both loop animators are used without null checks
                // here, so they must exist once playback has run.
                loadingAnimator.pause();
                fadeAnimator.pause();
                show();
            }
        }
    }

    public final void resumeIfPending() {
        boolean bool = false;
        // While loading, the loading overlay is hidden unless its placeholder is visible.
        if (controls.isLoading) {
            bool = controls.placeholder.getVisibility() == View.VISIBLE;
            if (!bool) {
                controls.hide();
            }
        }
        if (player == null) {
            return;
        }
        readyToSeek.set(true);
        // With no usable pending seek, pendingMode 1 shows the play view; any other mode shows it
        // only when a playback source exists and is not ready.
        if (pendingPosition == null || pendingTime == null || pendingMode == 0) {
            if (pendingMode != 1) {
                MediaSource source = hostSession.playback;
                if (source == null || source.isReady()) {
                    return;
                }
            }
            show();
            if (controls.isLoading) {
                controls.hide();
            }
            return;
        }
        // Example: with 3 items, a pending index of 3 is not replayed and only shows the play view
        // for a playback source that is not ready, while index 2 is sought with the stored time,
        // flag, mode and listener.
        bool = pendingPosition.intValue() >= player.getItemCount();
        if (bool) {
            MediaSource source = hostSession.playback;
            if (source != null && !source.isReady()) {
                show();
                if (controls.isLoading) {
                    controls.hide();
                }
            }
        } else {
            seekTo(pendingPosition, pendingTime, pendingFlag, pendingMode, pendingListener);
        }
    }

    public final void startPlayback() {
        // Runs only from the paused state, with the thumbnail enabled and the player not playing.
        // The last-seek pair is reset so that the next seek to the same point is not skipped.
        if (thumbnailView.isEnabled() && !player.playing) {
            hide();
            readyToSeek.set(true);
            lastSeekIndex =
                    lastSeekTime = -1;
            DualPlayerController dual = player;
            if (dual.isReady()) {
                dual.activePlayer.setPlayWhenReady(false);
                dual.transitioning = false;
                // restart from the beginning once the single-clip playback has ended
                if (dual.repeatMode == 1 && (dual.nearEnd || dual.activePlayer.getPlaybackState() == ExoPlayer.STATE_ENDED)) {
                    dual.activePlayer.seekToDefaultPosition();
                    dual.nearEnd = false;
                }
                // The muted state is applied to the engine volume before play resumes.
                if (dual.muted) {
                    dual.activePlayer.setVolume(0.0f);
                }
                // If the clip can go on (not near the end and not ended, or repeat mode 1), the
                // active engine resumes, and during a crossfade the inactive one too. Otherwise
                // playback restarts at clip 0 with a restart listener, a position-0 report to the
                // pending listeners and a preload of clip 1 when there is more than one clip.
                if (!dual.nearEnd && (dual.activePlayer.getPlaybackState() != ExoPlayer.STATE_ENDED || dual.repeatMode == 1)) {
                    dual.activePlayer.setPlayWhenReady(true);
                    if (dual.crossfading) {
                        ExoPlayer secondary = dual.getInactivePlayer();
                        if (dual.muted) {
                            secondary.setVolume(0.0f);
                        }
                        ((BasePlayer) secondary).setPlayWhenReady(true);
                    }
                    dual.playing = true;
                    dual.reportProgress();
                } else {
                    dual.switchToIndex(0);
                    dual.nearEnd = false;
                    ExoPlayer engine = dual.activePlayer;
                    PlaybackRestartTask restartTask = new PlaybackRestartTask(dual);
                    engine.addListener(restartTask);
                    dual.prepareItemOnPlayer(dual.activePlayer, 0);
                    ArrayList positionListeners = dual.pendingClips;
                    if (positionListeners != null && positionListeners.size() > 0) {
                        for (PositionListener listener : (ArrayList<PositionListener>) dual.pendingClips) {
                            listener.onPosition(0L, true);
                        }
                    }
                    if (dual.clips.size() > 1) {
                        dual.preloadNext(1);
                    }
                    dual.nearEnd = false;
                }
            }
            // Music follows only when no item is selected (selectedIndex -1). Example: with a
            // threshold of 30000, position 12000 starts the music at 12000, while position 30000
            // starts it at 0.
            if (hostSession != null && hostSession.selectedIndex == -1) {
                try {
                    // Any running music track is stopped before play starts it again.
                    cancelTimer();
                    long tempSeekPosition = currentPositionMs < endThresholdMs ?
                            currentPositionMs : 0;
                    hostSession.musicClipManager.play(tempSeekPosition);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The progress animator is started, and the two loop animators resume from the point
            // where pausePlayback or onPlaybackEnded paused them.
            ValueAnimator animator = progressAnimator;
            if (animator != null) {
                animator.start();
            }
            animator = loadingAnimator;
            if (animator != null) {
                animator.resume();
            }
            animator = fadeAnimator;
            if (animator != null) {
                animator.resume();
            }
        }
    }

    public final void detachPlayer() {
        if (player == null) {
            return;
        }
        // Music stops first. Then a ready player is marked not playing and transitioning, and it
        // stops listening to its active engine.
        cancelTimer();
        DualPlayerController dual = player;
        if (dual.isReady()) {
            dual.playing = false;
            dual.transitioning = true;
            dual.activePlayer.setPlayWhenReady(false);
            dual.activePlayer.removeListener(dual);
        }
        TimelineModel timeline = player;
        Objects.requireNonNull(timeline);
        // Removes this controller from the pending listeners that startPlayback notifies on a
        // restart.
        if (timeline.pendingClips.contains(this)) {
            timeline.pendingClips.remove(this);
        }
        RenderSurfaceBinder tempSurfaceBinder = surfaceBinder;
        // surfaceBinder is dereferenced without a check, so it must be set before a player is
        // detached. The view's surface listener is removed and the output surface cleared before
        // the engines are released.
        tempSurfaceBinder.playerView.setRenderingSurfaceAvailableListener(null);
        DualPlayerController tempController =
                (DualPlayerController) tempSurfaceBinder.player;
        if (tempController.ready) {
            tempController.trackSource = null;
        }
        tempController.setOutputSurface(null);
        dual = player;
        dual.detachPlayer(dual.playerA);
        dual.detachPlayer(dual.playerB);
        // Both engines are stopped, lose their video surface and analytics listeners, and are
        // released, but only if the player was ready.
        if (dual.ready) {
            dual.playerA.stop();
            dual.playerB.stop();
            dual.playerA.clearVideoSurface();
            dual.playerA.removeAnalyticsListener(dual.listenerA);
            dual.playerB.clearVideoSurface();
            dual.playerB.removeAnalyticsListener(dual.listenerB);
            dual.playerA.release();
            dual.playerB.release();
        }
        dual.clearMediaItems();
        dual.stateCallback = null;
        dual.helper = null;
        dual.eventListener = null;
        dual.sourceListener = null;
        dual.listenerA = null;
        dual.listenerB = null;
        dual.listeners.clear();
        if (dual.pendingClips != null) {
            dual.pendingClips.clear();
        }
        dual.ready = false;
        // Once player is null, each method here that checks player does nothing until a new player
        // is assigned.
        player = null;
    }

    public final void seekTo(int index, long posTime,boolean enforce,@NonNull int mode,
                       TimeListener callback) {
        // Ignored without a player, before prepared is set, or when index and time match the last
        // accepted seek.
        if (player == null || !prepared.get() ||
                (lastSeekIndex == index && lastSeekTime == posTime)) {
            return;
        }
        // Only one seek runs at a time; while readyToSeek is false, each request overwrites the
        // pending fields, so only the latest is replayed.
        if (readyToSeek.get()) {
            lastSeekTime = posTime;
            lastSeekIndex = index;
            pausePlayback();
            hide();
            // The callback is used directly only when it equals activeCallback; otherwise it is
            // wrapped in a MixedCallbackHandler tied to this controller.
            if (callback != null && callback.equals(activeCallback)) {
                player.eventListener = callback;
            } else {
                player.eventListener = new MixedCallbackHandler(this, callback, 1);
            }
            boolean changed = index != currentIndex;
            itemController.onToggleOn(changed);
            // Moving to another index shows the loading state, unless it is already loading.
            if (index != currentIndex && !controls.isLoading) {
                controls.load();
            }
            currentIndex = index;
            itemController.onToggleIndex(index);
            itemController.onSurfaceDestroyed();
            readyToSeek.set(false);
            DualPlayerController dual = player;
            // On a ready player, the seek parameters come from resize mode 1 before the seek is
            // issued.
            if (dual.ready) {
                dual.resizeMode = 1;
                dual.activePlayer.setSeekParameters(dual.toResizeMode(1));
            }
            player.seekToPosition(index, posTime, enforce);
            // An accepted seek consumes any pending request.
            pendingPosition = null;
            pendingTime = null;
            return;
        }
        pendingPosition = index;
        pendingTime = posTime;
        pendingMode = mode;
        pendingListener = callback;
        pendingFlag = enforce;
    }

    public final void cancelTimer() {
        MultiTrackPlayer tempPlayer = null;
        MusicClipManager tempMusicClipManager = hostSession.musicClipManager;
        // The music track is stopped only when the manager reports it active and holds a player.
        if (tempMusicClipManager.active.get()) {
            tempPlayer = tempMusicClipManager.player;
            if (tempPlayer != null) {
                tempMusicClipManager.stopAndAwait(tempPlayer);
            }
        }
    }

    public void clearSurface() {
        // Does nothing once detachPlayer has set player to null.
        if (player != null) {
            PlaybackController controller = hostSession.activity.playbackController;
            if (controller != null) {
                // The reset runs under the PlaybackController's lock, and the StateTask is queued
                // on the GPU view rather than run here.
                synchronized (controller) {
                    GPUPlayerView tempPlayerView = controller.playerView;
                    if (tempPlayerView != null) {
                        tempPlayerView
                                .queueRunnable(new StateTask(controller, 0));
                    }
                    controller.animationDone = false;
                    ValueAnimator tempAnimatedValue = controller.animator;
                    // controller.player is cast to VideoPreviewController, so it must be a preview
                    // controller. Its progressAnimator is dropped along with the animator's
                    // listeners.
                    if (tempAnimatedValue != null) {
                        ((VideoPreviewController) controller.player)
                                .progressAnimator = null;
                        tempAnimatedValue.removeAllUpdateListeners();
                        tempAnimatedValue.removeAllListeners();
                        tempAnimatedValue.cancel();
                        controller.animator = null;
                    }
                    ((VideoPreviewController) controller.player).player
                            .resetFadeState();
                    ((VideoPreviewController) controller.player).player
                            .surfaceIndex = 0;
                }
            }
        }
    }

    public final void tryShowView() {
        // Shows the play view only when no seek is in flight and a playback source exists but is
        // not ready.
        if (readyToSeek.get()) {
            MediaSource source = hostSession.playback;
            if (source != null && !source.isReady()) {
                this.show();
            }
        }
    }

    @Override
    public void onStateChanged() {
        // Each state change is passed on through scheduleUpdate to the main thread.
        scheduleUpdate();
    }

    public final void registerListener(Renderer tempRenderer) {
        DualPlayerController dual = player;
        if (dual != null) {
            // Without a player the renderer is not registered, and nothing retries it later.
            dual.addFrameListener(tempRenderer);
        }
    }

    @Override
    public void onPlaybackPaused() {
    }

    /**
     * The last clip has ended and the dual player has paused: the music stops, the loop animators
     * keep their fraction, and the play thumbnail shows again so that startPlayback can restart.
     */
    @Override
    public void onPlaybackEnded() {
        cancelTimer();
        if (loadingAnimator != null) {
            loadingAnimator.pause();
        }
        if (fadeAnimator != null) {
            fadeAnimator.pause();
        }
        show();
    }

    @Override
    public void onPlaybackStarted() {

    }

    public final void scheduleUpdate(){
        // The update is posted rather than run inline, so it runs on the main looper even when the
        // state change comes from another thread.
        mainHandler.post(new androidx.core.widget.a_2(this, 6));
    }
}
