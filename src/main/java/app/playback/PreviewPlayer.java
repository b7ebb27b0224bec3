/*
 * Drives clip-to-clip preview playback with two render states, slotA and slotB, only one of which
 * is active at a time. renderNextFrame reads the current clip's transition info and limits the
 * dual player to the window ending at the transition. It then either configures slotA directly or
 * binds a RenderHost on slotB and hands its output surface to the player. Work for the GL side is
 * queued on the GPUPlayerView, and the caller blocks in waitOn until a task calls notifyWaiters or
 * waitTimeout elapses. createAnimator builds the 0-to-1 animator whose AnimationEndListener moves
 * to the next clip.
 */
package app.playback;

import android.animation.ValueAnimator;
import android.view.Surface;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import app.ralletia.DispatchRunnable;
import app.ralletia.TimelineAnimatorListener;
import app.billing.TaskRunner;
import app.callbacks.EditorHost;
import app.callbacks.SessionHandle;
import app.draft.db.PlayPoint;
import app.effects.EffectAnimationListener;
import app.effects.RenderNode;
import app.effects.IndexedWrapperFilter;
import app.effects.RenderState;
import app.filter.GlFilter;
import app.filter.TransformFilter;
import app.filter2.ClipManager;
import app.filter2.FilterFactory;
import app.filter2.PreviewHolder;
import app.model.CanvasInfo;
import app.model.PlaybackInfo;
import app.playback2.DualPlayerController;
import app.player.VideoPreviewController;
import gl.PreviewTexture;
import app.render2.RendererConfigurator;
import app.render2.RenderHost;
import app.touch.TouchTracker;
import app.view.ScaleMode;

import com.galdafen.droid.mp4composition.player.GPUPlayerView;

import org.json.JSONObject;

import java.util.Objects;

/**
 * Controls preview playback and transitions between clips using two render slots.
 * <p>
 * Handles GL surface, rendering, scale mode, and filter parameters.
 * </p>
 */
public abstract class PreviewPlayer {
    /** Synchronization object for GL thread wait/notify. */
    public final Object lock = new Object();

    /** Rendering components. */
    public RenderState slotA = new RenderState();
    public RenderState slotB = new RenderState();
    /**
     * Starts as slotA; swapSlot replaces it under this object's monitor, and refreshIfActive
     * compares it against slotB.
     */
    public RenderState activeSlot = slotA;
    /**
     * Wraps the initial active slot; bindSlot updates its index while holding the holder's own
     * monitor.
     */
    public IndexedWrapperFilter slotHolder = new IndexedWrapperFilter(activeSlot);

    /**
     * AnimationEndListener reads this field's animated value and removes its listeners when a
     * transition ends.
     */
    public ValueAnimator animator;
    public CanvasInfo options = ClipManager.getInstance().setProject();

    public RenderNode listener = null;
    public SessionHandle sessionHandle = null;
    /**
     * In milliseconds, as Object.wait takes; each blocking call waits at most this long when no
     * task signals.
     */
    public long waitTimeout = 250; //timeout for GL thread sync.

    public EffectAnimationListener effectListener;
    public RenderHost renderer;

    public PreviewHolder nextState, frameState;
    public JSONObject audioInfo, videoInfo;
    public long lastTime, lastDuration;
    /**
     * targetIndex starts at -1 and scaleMode at 1; nextIndex holds the clip after the current one
     * once renderNextFrame has set it.
     */
    public int trackCount, targetIndex = -1, currentIndex, scaleMode = 1, nextIndex = 0;
    public boolean autoPlay = true, paused = false, released = false, needsSurface = false;
    /**
     * volatile so a write to either flag on one thread is visible to other threads that read it.
     */
    public volatile boolean rendering, animationDone;
    public EditorHost player;
    public GPUPlayerView playerView;
    public float[] aspectValues;
    public PlayPoint currentClip;

    /**
     * Queues a mode-6 TaskRunner for the clip at targetIndex on the view's queue, then blocks; it
     * returns after waitTimeout even if the task never signals.
     */
    public final void seekTo(int targetIndex) {
        PlayPoint point = this.clipAt(targetIndex);
        this.playerView.queueRunnable(new TaskRunner(this, point, 6));
        this.waitOn(this.lock);
    }

    public final void updateFrameCount() {
        // trackCount takes the current clip's transition selection index; the queued mode-1
        // PlaybackTask then resets the active slot and signals the lock this call waits on.
        trackCount = this.clipAt(currentIndex).getTransitionInfo().selectedIndex;
        playerView.queueRunnable(new PlaybackTask(this, 1));
        this.waitOn(this.lock);
    }

    public final void renderNextFrame() {
        int tracks = ((VideoPreviewController) player).player.getItemCount();
        // The last item has no following clip to transition into, so timing is cleared and
        // rendering stops; with 3 items, currentIndex 2 returns here.
        if (currentIndex == (tracks - 1)) {
            lastDuration = 0;
            rendering = false;
            return;
        }

        PlayPoint source = this.currentClip;
        PlaybackInfo layout = source.getTransitionInfo();

        // A selectedIndex above zero means the clip has a transition; zero or below takes the else
        // branch and clears lastDuration and rendering.
        if (layout.selectedIndex > 0) {
            lastTime = layout.timestamp;
            lastDuration = layout.interval;

            nextIndex = source.windowIndex + 1;
            // The transition interval is scaled by the source speed rate: timestamp 1000, interval
            // 500 and speedRate 2 give end 2000.
            long end = (long) (lastTime + (lastDuration * source.speedRate));

            PlayPoint target = clipAt(nextIndex);
            rendering = true;
            ((VideoPreviewController) player).player.setClipWindow(source.windowIndex, lastTime, end);
            ((VideoPreviewController) player).player.setVolumes(target.speedRate, target.volume);

            // A nonzero surfaceIndex configures slotA directly; index 0 goes through a RenderHost
            // on slotB instead.
            if (((VideoPreviewController) player).player.surfaceIndex != 0) {
                RendererConfigurator.configureRenderer(playerView.getContext(), options, target, slotA);
            } else {
                bindRenderer(nextIndex, target);
                DualPlayerController dualPlayer = ((VideoPreviewController) player).player;
                Surface surface = renderer.touchState.outputSurface;
                // The dual player's default surface is replaced only once the tracker has an
                // output surface; otherwise it keeps its previous one.
                if (surface != null) {
                    dualPlayer.defaultSurface = surface;
                    dualPlayer.surfaceIndex = 0;
                }
            }
        } else {
            lastDuration = 0;
            rendering = false;
        }
    }

    public final void bindRenderer(int index, PlayPoint point) {
        RenderHost host = this.renderer;
        // The first call builds the RenderHost on slotB; later calls reuse it, setting the new
        // clip as its config and running initialize again.
        if (host == null) {
            this.renderer = new RenderHost(this.player, this.options, point, this.playerView, this.slotB);
        } else {
            host.config = point;
            host.initialize();
        }
        boolean needsSurface = this.needsSurface;
        // The flag is cleared before the wiring, so the view's extra texture, surface and texture
        // id are attached once per request; a null touchState returns with the flag already
        // cleared.
        if (needsSurface) {
            this.needsSurface = false;
            RenderHost current = this.renderer;
            int textureId = this.playerView.getExtraTextureId();
            PreviewTexture texture = this.playerView.getExtraPreviewTexture();
            Surface surface = this.playerView.getExtraRendererSurface();
            TouchTracker tracker = current.touchState;
            if (tracker == null) {
                return;
            }

            tracker.textureId = textureId;
            tracker.outputSurface = surface;
            tracker.previewTexture = texture;
            // Frames arriving on the preview texture are forwarded to the tracker's
            // onFrameAvailable.
            texture.frameListener = tracker::onFrameAvailable;
        }
    }

    /**
     * Copies the clip's progress, render, lookup, rotate/flip, static-filter and effect settings
     * into the given slot. scaleMode comes from the lookup step, and the static and effect JSON
     * are kept in videoInfo and audioInfo.
     */
    public final void applyClip(PlayPoint clip, RenderState state) {
        FilterFactory.applyProgressParams(clip, this.options, state);

        FilterFactory.copyParams(clip, state.renderParams);

        this.scaleMode = FilterFactory.applyLookupParams(this.playerView.getContext(), clip.getBackgroundInfo(), state);

        TransformFilter transformFilter = (TransformFilter) state.rotateFlipPass.program;

        // The slot's transform program is reset before the clip's rotate/flip matrix copy is set
        // on its pass.
        transformFilter.resetTransform();
        float[] rotation = clip.getRotateFlipMatrixCopy();

        state.rotateFlipPass.setMatrix(rotation);

        JSONObject staticParams = clip.getStaticFilterInfo().staticFilterObj;
        float staticScale = clip.getStaticFilterInfo().speed;
        state.colorPass.speed = staticScale;
        state.colorChanged = true;
        this.videoInfo = staticParams;
        JSONObject effectParams = clip.getEffectFilterInfo().json;
        state.effectChanged = true;
        this.audioInfo = effectParams;
    }

    /**
     * Swaps the active render slot and updates listener.
     *
     * @param slot new active RenderState slot
     */
    public final void swapSlot(RenderState slot, PlayPoint clip) {
        // The render node moves from the old slot to the new one inside one block synchronized on
        // this object; applyClip then runs outside it.
        synchronized (this) {
            activeSlot.renderNode = null;
            activeSlot = slot;
            slot.renderNode = this.listener;
        }
        applyClip(clip, slot);
    }

    /**
     * Removes all listeners from the given animator.
     */
    public final void cancelAnimator(ValueAnimator anim) {
        if (anim != null) {
            anim.removeAllUpdateListeners();
            anim.removeAllListeners();
        }
    }

    /**
     * A non-positive aspect leaves the view's aspect unchanged. If the frame state is not loading
     * and no load is asked, the view is hidden, the scale mode is applied, and a posted
     * PlaybackTask shows it again. If it is already loading, a posted ScrollTask applies the scale
     * mode later. Otherwise loading starts and a DispatchRunnable is posted.
     */
    public final void updateAspect(int selectedIdx, float aspect, boolean shouldLoad) {
        if (aspect > 0) {
            playerView.setVideoAspect(aspect);
        }
        boolean loading = this.frameState.isLoading;
        if (loading || !shouldLoad) {
            if (!loading) {
                playerView.setVisibility(View.INVISIBLE);
                applyScaleMode(selectedIdx);
                playerView.post(new PlaybackTask(this, 0));
            } else {
                playerView.post(new ScrollTask(this, selectedIdx, 0));
            }
        } else {
            this.frameState.load();
            playerView.post(new DispatchRunnable(this, selectedIdx, 1));
        }
    }

    public final void applyScaleMode(int mode) {
        // -1 keeps the current scale type and only requests a new layout.
        if (mode != -1) {
            GPUPlayerView p = this.playerView;
            Objects.requireNonNull(p);
            p.playerScaleType = ScaleMode.fromIndex(mode);
            p.requestLayout();
        } else {
            this.playerView.requestLayout();
        }
    }

    /** Creates a linear 0..1 animator with the given duration. */
    public final ValueAnimator createAnimator(long duration) {
        // Because interpolation is linear from 0 to 1, the animated value is the elapsed fraction
        // of the duration; AnimationEndListener treats 0.9999 or above as finished.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new TimelineAnimatorListener(this, 1));
        anim.addListener(new AnimationEndListener(this));
        // Only auto-start if still playing
        if (((VideoPreviewController) player).player.playing) anim.start();
        return anim;
    }

    public final void refreshIfActive() {
        // Runs only while slotB is active: the dual player's surface index goes back to 0 and the
        // current clip is seeked again, blocking as seekTo does.
        if (this.activeSlot.equals(this.slotB)) {
            ((VideoPreviewController) this.player).player.surfaceIndex = 0;
            seekTo(this.currentIndex);
        }
    }

    public final void bindSlot(GlFilter filter, RenderState slot, int targetIndex) {
        // The filter is applied to the view first, then the holder's index is set, then the slot
        // is reset.
        this.playerView.applyFilter(filter, false);
        IndexedWrapperFilter holder = this.slotHolder;
        // Atomic update of display index
        synchronized (holder) {
            holder.index = targetIndex;
        }
        slot.reset();
    }

    public final PlayPoint currentClip() {
        return this.clipAt(this.currentIndex);
    }

    public final PlayPoint clipAt(int targetIndex) {
        return ClipManager.getInstance().getClip(targetIndex);
    }

    /**
     * Helper to wait on a lock with timeout.
     */
    public final void waitOn(@NonNull Object lock) {
        // Object.wait needs the lock's monitor, hence synchronized. A notify sent before this call
        // starts waiting is not remembered, so the caller then waits the full waitTimeout. An
        // interrupt is printed, and the method returns as it does after a timeout.
        synchronized (lock) {
            try {
                lock.wait(this.waitTimeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void notifyWaiters(@NonNull Object lock) {
        synchronized (lock) {
            // Wakes a single thread waiting on the lock; any other waiters stay blocked until
            // their own timeout.
            lock.notify();
        }
    }
}
