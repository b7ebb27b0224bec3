/*
 * Drives clip switching and transition playback for the video preview. It tracks current, target
 * and next clip indices, the transition animator and its timing (lastTime, lastDuration), and
 * queues render work for the active render slot onto the GPU player view. requestSeek stores a
 * seek target on the FrameScheduler, whose seekTime DispatchRunnable type 0 later reads.
 * updatePlayback, fed by onSpan and onTrim, starts a transition once playback reaches it and posts
 * a SeekTask when it finishes. Aspect, crop, scale and transform changes rewrite the shared
 * CanvasInfo options and the active slot, while paused2 gates PlaybackStopTask.
 */
package app.playback;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.ui.adapter.TaskRunnable;
import app.callbacks.ListenerHolder;
import callbacks.SourceListener;
import app.callbacks.ToggleListener;
import app.editor.model.CanvasRatio;
import app.draft.db.PlayPoint;
import app.editor.TransitionController;
import app.effects.ColorMatrixFilter;
import app.effects.EffectAnimationListener;
import app.effects.RenderNode;
import app.effects.RenderState;
import app.filter.GlFilter;
import app.filter2.FilterFactory;
import app.filter2.PreviewHolder;
import callbacks.FrameSink;
import app.model.CanvasInfo;
import app.model.CropInfo;
import app.model.PlaybackInfo;
import app.model.VideoInfo;
import app.player.VideoPreviewController;
import app.shader2.TransitionBase;
import app.timing.RangeListener;

import com.galdafen.droid.mp4composition.player.GPUPlayerView;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

public final class PlaybackController extends PreviewPlayer
        implements ListenerHolder, GPUPlayerView.SurfaceListener, ToggleListener, RangeListener, FrameSink {

    public ListenerHolder.NoOpListener listener2;
    public volatile boolean pendingLayout;
    /**
     * Set by requestSeek while the player is stopped, and cleared by setMask or by
     * DispatchRunnable type 0.
     */
    public volatile boolean pendingSeek;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public ScheduledFuture scheduledTask;
    public ScheduledExecutorService scheduler;
    public FrameScheduler frameScheduler;

    /**
     * Set by onToggleOn and cleared by the next onFrameAvailable; while it is set, stop tasks
     * re-post themselves instead of running.
     */
    public AtomicBoolean paused2 = new AtomicBoolean(false);
    public AtomicBoolean ready = new AtomicBoolean(false);

    @Override
    public void onSpan(long start, long end) {
        // The end value is narrowed to int and used as the clip index that updatePlayback compares
        // with targetIndex; onTrim forwards its values the same way.
        updatePlayback(start, (int) end);
    }

    @Override
    public void onSurfaceDestroyed() {

    }

    @Override
    public void setMask(boolean enabled, boolean isSelected) {
        // With fast seek on and no session bound, the current clip is queued for rendering into
        // both slots, B first, then A.
        if (sessionHandle == null) {
            GPUPlayerView playerView = this.playerView;
            if (playerView != null && playerView.enableFastSeek) {
                PlayPoint seekClip = clipAt(currentIndex);
                enqueueRender(seekClip, slotB);
                enqueueRender(seekClip, slotA);
            }
        }
        // With no session and nothing selected, an enabled or pending change only records the
        // current index on the scheduler, under its monitor. Otherwise, with autoplay on and no
        // transition running, a drifted index or clip triggers a refresh. If a session's player is
        // also playing, its changes are applied.
        if (sessionHandle == null && !isSelected && (enabled || pendingSeek)) {
            pendingSeek = false;
            FrameScheduler scheduler = frameScheduler;
            int index = currentIndex;
            synchronized (scheduler) {
                scheduler.lastIndex = index;
            }
        } else {
            boolean shouldEnterSpecialState = autoPlay
                    && !animationDone
                    && (currentIndex != targetIndex
                    || !clipAt(currentIndex).equals(currentClip));
            if (shouldEnterSpecialState) {
                refreshCurrent();
                if (sessionHandle != null && ((TransitionController) sessionHandle).player.player.playing) {
                    ((TransitionController) sessionHandle).applyChanges(false, true, false);
                }
            }
        }
        // pendingLayout is handled once. Before the first aspect application, the clip's display
        // ratio is applied directly, or 1.0 when there is no clip; after that, work is posted to
        // the main thread instead.
        if (pendingLayout) {
            pendingLayout = false;
            if (!released) {
                PlayPoint currentClip = currentClip();
                float visibleAspect = currentClip == null ? 1.0f : currentClip.getDisplayRatio();
                applyAspectRatio(visibleAspect);
            } else {
                mainHandler.post(new androidx.core.widget.c_2(this, 8));
            }
        }
    }

    @Override
    public void onToggleOn(boolean active) {
        paused2.set(active);
    }

    @Override
    public void onToggleEnabled(boolean shouldAutoPlay) {
        autoPlay = shouldAutoPlay;
    }

    @Override
    public void onTrim(long a1, long a2) {
        updatePlayback(a1, (int) a2);
    }

    @Override
    public void onToggleIndex(int newIndex) {
        currentIndex = newIndex;
        currentClip = clipAt(newIndex);
    }

    public final void requestSeek(final int nextIndex, final long timestamp) {
        // The call is ignored while the player is playing; both scheduler fields are written under
        // the scheduler's monitor.
        if (!((VideoPreviewController) player).player.playing) {
            currentIndex = nextIndex;
            pendingSeek = true;
            FrameScheduler scheduler = frameScheduler;
            synchronized (scheduler) {
                scheduler.targetIndex = nextIndex;
                scheduler.seekTime = timestamp;
            }
        }
    }

    public final void updatePlayback(long a1, int a2) {
        // a1 is divided by 1000 before it is compared with lastTime; for example, 5,000,000
        // becomes 5,000.
        long localTime = a1 / 1000L;
        // A pending transition (rendering set, animationDone clear) starts only for the targeted
        // clip, once time has reached lastTime and the player is playing. A fresh animator of
        // lastDuration replaces the old one and is shared with the preview controller.
        if (targetIndex == a2 && rendering && !animationDone && localTime >= lastTime && ((VideoPreviewController) player).player.playing) {
            updateFrameCount();
            ((VideoPreviewController) player).player.crossfadeSurface(true);
            cancelAnimator(animator);
            animator = createAnimator(lastDuration);
            ((VideoPreviewController) player).progressAnimator = animator;
            animationDone = true;
            rendering = false;
        }
        // When a bound session's animator has reached 1.0 while the target is still nextIndex - 1,
        // a seek to that index at lastTime is posted. animationDone is then cleared, so the seek
        // is posted once per transition. The animator value is read only after the other checks
        // pass.
        boolean needsSeek = (sessionHandle != null && animationDone && ((VideoPreviewController) player).player.playing && targetIndex == nextIndex - 1
                && (Float) animator.getAnimatedValue() >= 1.0f
        );
        if (needsSeek) {
            int seekIndex = nextIndex - 1;
            long pos = lastTime;
            mainHandler.post(new SeekTask(this, seekIndex, pos));
            animationDone = false;
        }
    }

    @Override
    public void onSurfaceCreated() {
        PlayPoint currentClip = currentClip();
        float aspect;
        if (currentClip == null) {
            aspect = 1.0f;
        } else {
            aspect = currentClip.getDisplayRatio();
        }
        applyAspectRatio(aspect);
    }

    public final void refreshCurrent() {
        // Makes the current clip the target, reloads it, then queues it for rendering into the
        // active slot.
        targetIndex = currentIndex;
        currentClip = clipAt(targetIndex);
        refreshIfActive();
        renderNextFrame();
        enqueueRender(currentClip, activeSlot);
    }

    public final void enqueueRender(PlayPoint currentClip, RenderState slot) {
        // Queuing happens under this object's monitor, so calls from different threads enqueue one
        // at a time.
        synchronized (this) {
            TaskRunnable task = new TaskRunnable(this, currentClip, slot, 3);
            playerView.queueRunnable(task);
        }
    }

    public final void applyAspectRatio(float baseAspect) {
        // Runs only while released is false; the method sets released at its end, so a second call
        // returns at once.
        if (released) return;

        // When paused, the crop type's ratio is used. When not paused, baseAspect is kept unless
        // the crop type id is nonzero. A paused call with crop id 0 uses options.getAspectRatio()
        // instead.
        float adjustedAspect = paused ? options.cropItemType.ratio : baseAspect;

        if (!paused && options.cropItemType.id != 0) {
            adjustedAspect = options.cropItemType.ratio;
        } else if (paused && options.cropItemType.id == 0) {
            adjustedAspect = options.getAspectRatio();
        }

        // Crop id 0 is passed to updateAspect as -1.
        int ratioId = options.cropItemType.id == 0 ? -1 : options.cropItemType.id;
        updateAspect(ratioId, adjustedAspect, false);
        initRenderCallbacks();

        mainHandler.post(new androidx.core.widget.b_2(this, 6));

        // When not paused, the crop type snaps to the first CanvasRatio whose ratio is within 0.01
        // of the chosen aspect, skipping ids 11, 12 and 13, or to RATIO_DEFAULT if none matches.
        // For 1.777, any ratio from 1.767 to 1.787 qualifies. The scaling value and its 0 to 50
        // range are reset with it.
        if (!paused) {
            int ratioCount = CanvasRatio.all().size();
            CanvasRatio matched = CanvasRatio.RATIO_DEFAULT;

            for (int i = 0; i < ratioCount; i++) {
                CanvasRatio current = CanvasRatio.fromId(i);
                if (current.id != 13 && current.id != 12 && current.id != 11
                        && Math.abs(adjustedAspect - current.ratio) <= 0.01f) {
                    matched = current;
                    break;
                }
            }

            options.cropItemType = matched;
            options.scalingValue = 0;
            options.progressLowerLimit = 0;
            options.progressUpperLimit = 50;
        }

        options.freeAspect = adjustedAspect;
        // Clearing paused here means the paused path is taken at most once each time that flag is
        // set.
        paused = false;
        released = true;
    }

    public final void applyScaleType(CanvasInfo options, float aspect) {
        currentClip = currentClip();
        float videoAspect = playerView.getVideoAspect();
        float diff = Math.abs(videoAspect - aspect);

        boolean state;

        // Three cases. A missing crop type becomes the default. A "None" type with aspect 0 uses
        // the clip's own video aspect and fills both slot parts directly. Otherwise updateAspect
        // runs only if "Default" is off from the view's video aspect by more than 0.01, or if the
        // view's scale type id differs from the crop type's.
        if (options.cropItemType == null) {
            options.cropItemType = CanvasRatio.RATIO_DEFAULT;
            state = false;
        } else if (options.cropItemType.label.equals("None") && aspect == 0.0f) {
            VideoInfo info = currentClip.videoInfo;
            // Width over height, inverted when the canvas is rotated: 1920 by 1080 gives 1.777, or
            // 0.5625 when rotated.
            float size = ((float) info.videoWidth / info.videoHeight);

            float updatedAspect = currentClip.canvasRotation == 0 ? size : (1.0f / size);

            CanvasRatio item = CanvasRatio.fromId(options.cropItemType.id);
            // The fetched ratio entry is overwritten with the unrotated size.
            item.ratio = size;

            updateAspect(options.cropItemType.id, updatedAspect, true);

            activeSlot.primary.offset = 0;
            activeSlot.primary.scale = updatedAspect;

            activeSlot.secondary.offset = 0;
            activeSlot.secondary.scale = updatedAspect;
            activeSlot.cropped = false;
            // Scale ratio is scalingValue above the lower limit over the limit range. For example,
            // 25 over 0 to 50 gives 0.5.
            activeSlot.primary.progress = ((float) (options.scalingValue - options.progressLowerLimit)) / ((float) (options.progressUpperLimit - options.progressLowerLimit));
            state = true;
        } else {
            if (options.cropItemType.label.equals("Default") && diff > 0.01f) {
                updateAspect(0, aspect, true);
                this.options.freeAspect = aspect;
            } else if (playerView.getPlayerScaleType().id != options.cropItemType.id) {
                updateAspect(options.cropItemType.id, aspect, true);
            }
            state = false;
        }

        // Outside the "None" case, the slot is scaled by the clip's pixel size, marked cropped
        // when the clip has a positive crop ratio, and given the same progress formula. If the
        // limits are equal, that float division yields NaN or infinity rather than throwing.
        if (!state) {
            FilterFactory.applyPixelScale(activeSlot, currentClip);
            if (currentClip.getCropInfo().cropRatio > 0.0f) {
                activeSlot.cropped = true;
            }
            activeSlot.primary.progress = ((float) (options.scalingValue - options.progressLowerLimit)) / ((float) (options.progressUpperLimit - options.progressLowerLimit));
        }
    }

    public final void applyCrop(CropInfo cropSettings) {
        // A crop ratio of zero or less only clears the cropped flag; the slot's crop rectangle
        // keeps its old values.
        if (cropSettings.cropRatio <= 0.0f) {
            activeSlot.cropped = false;
        } else {
            currentClip = currentClip();

            CanvasRatio ratio = CanvasRatio.fromId(options.cropItemType.id);
            updateAspect(options.cropItemType.id, ratio.ratio, true);

            float cropLeft = cropSettings.normalizedCoordX;
            float cropTop = cropSettings.normalizedCoordY;
            float cropWidth = cropSettings.normalizedCropWidth;
            float cropHeight = cropSettings.normalizedCropHeight;

            // The rectangle is given in normalized coordinates, as left, top, width and height,
            // before pixel scaling is applied.
            activeSlot.cropMatrix.setCropRect(cropLeft, cropTop, cropWidth, cropHeight);

            FilterFactory.applyPixelScale(activeSlot, currentClip);

            activeSlot.cropped = true;

            activeSlot.primary.progress = (float) (options.scalingValue - options.progressLowerLimit) /
                    (float) (options.progressUpperLimit - options.progressLowerLimit);
        }
    }

    public final void initRenderCallbacks() {
        // Builds the render node, installs it on slotA and makes slotA active, then binds a new
        // effect listener to the loading animator when a player exists.
        playerView.applyFilter(slotHolder, true);

        listener = new RenderNode() {
            @Override
            public GlFilter getOutput() {
                GlFilter colorFilter = FilterFactory.createColorFilter(videoInfo);
                return colorFilter != null ? colorFilter : new GlFilter();
            }

            @Override
            public TransitionBase getRenderer() {

                // The result depends on which slot is active at call time: slotB uses slotHolder,
                // otherwise the current renderer's filter or a plain GlFilter.
                GlFilter renderer = PlaybackController.this.renderer != null
                        ? PlaybackController.this.renderer.renderer : new GlFilter();

                PlaybackController outer = PlaybackController.this;
                GlFilter input = outer.activeSlot.equals(outer.slotB) ? slotHolder : renderer;

                return FilterFactory.createFilter(outer.trackCount, input);
            }

            @Override
            public int getMode() {
                return scaleMode;
            }

            @Override
            public void render(int width, int height, GL10 gl) {
                // The frame is read back only when a nextState holder is set; otherwise no pixels
                // are read.
                PreviewHolder preview = nextState;
                if (preview == null) return;

                // The shared buffer is limited to 4 bytes per RGBA pixel; a 640 by 360 frame needs
                // 921,600 bytes.
                int totalPixels = width * height;

                ((Buffer) FilterFactory.floatBuffer).clear();
                ((Buffer) FilterFactory.floatBuffer).limit(totalPixels * 4);

                gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, FilterFactory.floatBuffer);

                int[] pixels = new int[totalPixels];
                FilterFactory.floatBuffer.asIntBuffer().get(pixels);

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                // An offset of totalPixels - width with a stride of -width writes rows from last
                // to first, which flips the bottom-up GL image upright.
                bitmap.setPixels(pixels, totalPixels - width, -width, 0, 0, width, height);

                short[] shortBuffer = new short[totalPixels];
                ShortBuffer buffer = ShortBuffer.wrap(shortBuffer);
                bitmap.copyPixelsToBuffer(buffer);

                // Swap red and blue channels (RGB565 -> BGR565)
                for (int i = 0; i < totalPixels; i++) {
                    short pixel = shortBuffer[i];
                    // Green bits 0x07E0 stay in place, the low 5 bits move to the top and the top
                    // 5 bits move to the bottom, so 0xF800 becomes 0x001F.
                    shortBuffer[i] = (short) ((pixel & 2016)
                            | (((pixel & 31) << 11)
                            | ((pixel & 63488) >> 11)));
                }

                ((Buffer) buffer).rewind();
                bitmap.copyPixelsFromBuffer(buffer);

                // The previous bitmap is recycled before the new one is published.
                if (preview.bitmap != null && !preview.bitmap.isRecycled()) {
                    preview.bitmap.recycle();
                    preview.bitmap = null;
                }

                // Publishing under preview.lock and calling notify wakes one thread waiting on
                // that lock.
                synchronized (preview.lock) {
                    preview.bitmap = bitmap;
                    preview.isReady = true;
                    preview.lock.notify();
                }
            }

            @Override
            public GlFilter getInput() {
                return FilterFactory.createEffectFilter(audioInfo);
            }

            @Override
            public void setOutput(ColorMatrixFilter outputFilter) {
                // Uses the array most recently stored by setTransform.
                outputFilter.setMatrix(aspectValues);
            }
        };

        activeSlot = slotA;
        activeSlot.renderNode = listener;

        effectListener = new EffectAnimationListener();

        if (player != null) {
            effectListener.bind(activeSlot.effectFilter, ((VideoPreviewController) player).loadingAnimator);
        }
    }

    public final void bindSource(SourceListener newSource, boolean suppressReload, boolean resetAnimation) {
        // A non-null session also rewinds any existing animator to play time 0.
        sessionHandle = newSource;
        refreshIfActive();

        boolean shouldContinueAnimation = newSource != null;
        if (shouldContinueAnimation && animator != null) {
            animator.setCurrentPlayTime(0L);
        }
        // Suppress-reload scenario
        if (suppressReload) {
            ((VideoPreviewController) player).player.surfaceIndex = 0;
            ((VideoPreviewController) player).progressAnimator = null;
            // With suppressReload the transition is dropped outright, and resetAnimation is not
            // looked at.
            cancelAnimator(animator);
            animator = null;
            renderNextFrame();
            animationDone = false;
        } else if (resetAnimation) {
            // resetAnimation reloads transition timing from the clip. A selectedIndex above 0 arms
            // rendering with the info's timestamp and interval and points nextIndex at windowIndex
            // + 1 (window 3 gives 4). Otherwise both slots are reset and no transition is pending.
            PlaybackInfo playbackInfo = currentClip.getTransitionInfo();
            boolean validIndex = playbackInfo.selectedIndex > 0;
            int offset;
            if (validIndex) {
                rendering = playbackInfo.selectedIndex > 0;
                lastTime = playbackInfo.timestamp;
                lastDuration = playbackInfo.interval;

                offset = 1;

                nextIndex = currentClip.windowIndex + offset;
                ((VideoPreviewController) player).player.surfaceIndex = 0;
                animationDone = false;
                if (animator != null) {
                    ((VideoPreviewController) player).progressAnimator = null;
                    cancelAnimator(animator);
                    animator = null;
                }
            } else {
                slotA.reset();
                slotB.reset();
                cancelAnimator(animator);
                ((VideoPreviewController) player).player.surfaceIndex = 0;
                animationDone = false;
                rendering = false;
                animator = null;
            }
        }
        if (newSource != null) {
            TransitionController controller = (TransitionController) newSource;

            // needsReload is consumed once: if it is set, it is cleared; otherwise the controller
            // is marked busy.
            if (controller.needsReload) {
                controller.needsReload = false;
            } else {
                controller.isBusy = true;
            }
        }
    }

    public final void setTransform(float[] aspects) {
        currentClip = currentClip();
        aspectValues = aspects;
        // The clip keeps its own copy, while aspectValues keeps the caller's array, which
        // setOutput passes to the output filter; transformDirty marks the slot for update.
        currentClip.rotateFlipMatrix = aspects.clone();
        activeSlot.transformDirty = true;
    }

    @Override
    public void onFrameAvailable() {
        if (paused2.get()) {
            paused2.set(false);
        }
    }

    @Override
    public void recycle() {

    }

    /**
     * Holds the seek target stored by requestSeek and the index recorded by setMask; targetIndex
     * -1 and lastIndex -2 start out unequal. The constructor creates a single-thread scheduled
     * pool and schedules one task on it 30 ms later.
     */
    public final class FrameScheduler implements Runnable {
        public final Handler handler;
        public final PlaybackController owner;
        public final ScheduledExecutorService executor;

        public volatile boolean running = false;
        /** Set when a newer scheduler replaces this one; its pass then stops repeating. */
        public volatile boolean cancelled = false;
        public int targetIndex = -1;
        public int lastIndex = -2;
        public long seekTime;

        public FrameScheduler(Handler handler) {
            this.handler = handler;
            this.owner = PlaybackController.this;
            executor = Executors.newScheduledThreadPool(1);
            executor.schedule(new androidx.core.widget.b_2(this, 7), 30L, TimeUnit.MILLISECONDS);
        }

        @Override
        public void run() {
            androidx.core.widget.b_2 task = new androidx.core.widget.b_2(this, 7);
            task.run();
        }
    }
}
