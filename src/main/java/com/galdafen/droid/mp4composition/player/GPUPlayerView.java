/*
 * A GLSurfaceView that hosts a PlayerRenderer and sizes itself to a chosen aspect ratio. The
 * constructor installs the EGL factories and the renderer. After that, callers hand filters and
 * runnables to the renderer, either directly or through the GL thread's event queue. onMeasure
 * fits the largest box of the target ratio inside the parent's measured size, stores it in
 * surfaceWidth and surfaceHeight, and notifies viewSizeChangedListener. The renderer reads this
 * view's surfaceListener and calls requestRender on it when frames arrive, and onPause releases
 * the renderer's preview textures.
 */
package com.galdafen.droid.mp4composition.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Surface;

import app.billing.DispatchTask;
import app.filter.GlFilter;
import gl.EglConfigChooser;
import gl.EglContextFactory;
import gl.PreviewTexture;
import scale.PlayerScaleType;

public class GPUPlayerView extends GLSurfaceView {
    /**
     * Each onMeasure pass sets this to the fitted size; the setters below overwrite it until the
     * next measure.
     */
    public int surfaceWidth;
    public int surfaceHeight;

    public PlayerScaleType playerScaleType = PlayerScaleType.RATIO_FREE;
    public int videoWidth;

    public int videoHeight;

    /**
     * Width over height of the video, used by onMeasure when the scale type is RATIO_FREE or
     * RATIO_NONE. Setting it does not request a layout, so a new value takes effect only on the
     * next measure pass.
     */
    public float videoAspect = 1.0F;

    /**
     * Volatile, so a write from the UI thread is visible to other threads without locking.
     */
    public volatile boolean enableFastSeek = false;

    public SurfaceListener surfaceListener;

    public ViewSizeChangedListener viewSizeChangedListener;
    public final PlayerRenderer renderer;

    public GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GLSurfaceView accepts the EGL factory and config chooser only before setRenderer, which
        // also starts the GL thread, so this order is required.
        setEGLContextFactory(new EglContextFactory());
        setEGLConfigChooser(new EglConfigChooser());
        renderer = new PlayerRenderer(this);
        setRenderer(renderer);
    }

    /**
     * Locks the renderer's queue object itself, so each add is atomic with respect to any code
     * that takes the same lock to read the queue.
     */
    public final void queueRunnable(Runnable runnable) {
        synchronized (renderer.runnableQueue) {
            renderer.runnableQueue.add(runnable);
        }
    }

    /**
     * With ignoreFlush, the change is posted to the GL thread through queueEvent, wrapped in a
     * DispatchTask. Otherwise setFilter runs at once on the caller's thread and releases the old
     * filter there.
     */
    public final void applyFilter(final GlFilter filter, boolean ignoreFlush) {
        if (ignoreFlush) {
            renderer.view.queueEvent(new DispatchTask(renderer, filter, 11));
        } else {
            renderer.setFilter(filter);
        }
    }

    public PreviewTexture getExtraPreviewTexture() {
        return renderer.extraPreviewTexture;
    }

    public Surface getExtraRendererSurface() {
        return renderer.extraRendererSurface;
    }

    /**
     * Returns -1 until the renderer's onSurfaceCreated has built the extra preview texture.
     */
    public int getExtraTextureId() {
        return renderer.extraPreviewTexture != null ? this.renderer.extraTextureId : -1;
    }


    public int getRootTextureId() {
        // Returns -1 when no filter is set or no root frame buffer exists yet.
        return (renderer.currentFilter == null || renderer.rootTexture == null? -1 : renderer.rootTexture.textureId);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        Size measureDimension;
        // Fixed scale types use their own ratio; RATIO_FREE and RATIO_NONE fall through to the
        // video aspect below.
        if (playerScaleType != PlayerScaleType.RATIO_NONE && playerScaleType != PlayerScaleType.RATIO_FREE) {
            float customAspectRatio = playerScaleType.ratio;
            // Landscape or square: try the full width first and shrink only if the height would
            // overflow. For example, ratio 16:9 (1.78) in a 1080x1920 parent gives 1080x607; in a
            // 1920x1000 parent the proposed 1080 height overflows, so the box becomes 1777x1000.
            if (customAspectRatio >= 1.0F) {
                // height mapping
                int proposedHeight = (int) (parentWidth / customAspectRatio);
                if (proposedHeight > parentHeight) {
                    measureDimension = new Size((int) (parentHeight * customAspectRatio), parentHeight);
                } else {
                    measureDimension = new Size(parentWidth, proposedHeight);
                }
            } else {
                // width mapping
                int proposedWidth = (int) (parentHeight * customAspectRatio);
                // Portrait: keep the full height unless the width overflows. For example, ratio
                // 0.5625 in a 1000x1920 parent proposes 1080 wide, which is too wide, so the box
                // becomes 1000x1777.
                if (proposedWidth > parentWidth) {
                    measureDimension = new Size(parentWidth, (int) (parentWidth / customAspectRatio));
                } else {
                    measureDimension = new Size(proposedWidth, parentHeight);
                }
            }
        } else {
            // Same fitting as above, driven by videoAspect; with the default 1.0, a 1080x1920
            // parent yields a 1080x1080 square.
            float aspectRatio = videoAspect;
            if (aspectRatio >= 1.0F) {
                // height mapping
                int proposedHeight = (int) (parentWidth / aspectRatio);
                if (proposedHeight > parentHeight) {
                    measureDimension = new Size((int) (parentHeight * aspectRatio), parentHeight);
                } else {
                    measureDimension = new Size(parentWidth, proposedHeight);
                }
            } else {
                // width mapping
                int proposedWidth = (int) (parentHeight * aspectRatio);
                if (proposedWidth > parentWidth) {
                    measureDimension = new Size(parentWidth, (int) (parentWidth / aspectRatio));
                } else {
                    measureDimension = new Size(proposedWidth, parentHeight);
                }
            }
            // Overwrites the enum constant's ratio with the video aspect. An enum constant is one
            // shared instance, so every holder of RATIO_FREE or RATIO_NONE sees this value.
            switch (playerScaleType) {
                case RATIO_FREE:
                    playerScaleType.ratio = videoAspect;
                    break;

                case RATIO_NONE:
                    playerScaleType.ratio = videoAspect;
                    break;
            }
        }
        surfaceWidth = measureDimension.getWidth();
        surfaceHeight = measureDimension.getHeight();
        // The int casts truncate fractions, so the box can be a pixel short of the exact ratio.
        setMeasuredDimension(surfaceWidth, surfaceHeight);
        // Fires on every measure pass, not only when the size actually changes.
        if (viewSizeChangedListener != null) viewSizeChangedListener.onViewSizeChanged();

    }

    @Override
    public final void onPause() {
        super.onPause();
        // super.onPause runs first, then both preview textures are released; the renderer's
        // onSurfaceCreated builds fresh ones.
        if (renderer.previewTexture != null) renderer.previewTexture.release();
        if (renderer.extraPreviewTexture != null) renderer.extraPreviewTexture.release();
    }

    public void setPlayerScaleType(PlayerScaleType scaleType) {
        this.playerScaleType = scaleType;
        // requestLayout triggers onMeasure, which applies the new ratio.
        requestLayout();
    }

    public void setRenderingSurfaceAvailableListener(RenderingSurfaceAvailableListener listener) {
        // Must be set before the GL surface is created, because the renderer hands over the
        // surface only inside onSurfaceCreated.
        renderer.renderingSurfaceAvailableListener = listener;
    }

    public PlayerScaleType getPlayerScaleType() {
        return playerScaleType;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public float getVideoAspect() {
        return videoAspect;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setEnableFastSeek(boolean enableFastSeek) {
        this.enableFastSeek = enableFastSeek;
    }

    public void setSurfaceHeight(int surfaceHeight) {
        this.surfaceHeight = surfaceHeight;

    }


    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public void setSurfaceWidth(int surfaceWidth) {
        this.surfaceWidth = surfaceWidth;
    }

    public void setVideoAspect(float videoAspect) {
        this.videoAspect = videoAspect;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setViewSizeChangedListener(ViewSizeChangedListener viewSizeChangedListener) {
        this.viewSizeChangedListener = viewSizeChangedListener;
    }

    public interface ViewSizeChangedListener {
        void onViewSizeChanged();
    }

    public interface SurfaceListener {
        void onFrameAvailable();

        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }

    public interface RenderingSurfaceAvailableListener {
        void onRenderingSurfaceAvailable(Surface surface);
    }
}
