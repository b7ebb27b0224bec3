/*
 * A GL renderer for video playback that owns the decode targets and the active filter. On surface
 * creation it makes two preview textures, passes a Surface for the first to the view's listener,
 * and keeps a Surface for the second. Each frame arriving on the first texture increments
 * frameCount, notifies the view's surfaceListener and requests a redraw. setFilter swaps the
 * active GlFilter and releases the previous one.
 */
package com.galdafen.droid.mp4composition.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import app.filter.GlFilter;
import app.filter.LutShader;
import render.FrameBuffer;
import gl.OverlayTexture;
import gl.PreviewTexture;
import gl.QueueRenderer;

import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;

public final class PlayerRenderer extends QueueRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public static final int NO_TEXTURE;

    static {
        NO_TEXTURE = 0;
    }


    public int outputWidth;

    public float scaleFactor = 1.0F;

    public FrameBuffer rootTexture;

    public PreviewTexture previewTexture;
    public PreviewTexture extraPreviewTexture;

    public int extraTextureId;

    public OverlayTexture overlayTexture;

    public boolean filterChanged;

    public final GPUPlayerView view;
    public long lastTimestamp = 0;
    public volatile long frameCount = 0;

    public GlFilter currentFilter = new GlFilter();


    public float[] transformMatrix = new float[16];

    public float[] rotationMatrix = new float[16];

    public float[] modelMatrix = new float[16];

    public float[] viewMatrix = new float[16];

    public float[] projectionMatrix = new float[16];

    public Surface extraRendererSurface = null;

    public GPUPlayerView.RenderingSurfaceAvailableListener renderingSurfaceAvailableListener;


    public PlayerRenderer(GPUPlayerView view) {
        super();
        // Only the projection matrix starts as identity; the other matrices stay zero-filled until
        // written.
        Matrix.setIdentityM(projectionMatrix, 0);
        this.view = view;

    }


    public final void setFilter(GlFilter filter) {
        // currentFilter starts as a plain GlFilter, so the first swap releases that default as
        // well.
        if (currentFilter != null) {
            currentFilter.release();
            if (currentFilter instanceof LutShader) {
                Objects.requireNonNull((LutShader) currentFilter);
            }
            currentFilter = null;
        }

        currentFilter = filter;
        // Raised on every swap, including when the new filter is null.
        filterChanged = true;
    }


    /**
     * On the GL thread: the texture the players decode into, whose surface goes to the listener,
     * and the extra one that a transition's second clip decodes into.
     */
    @Override
    public final void onSurfaceCreated(EGLConfig config) {
        int[] textures = new int[2];
        // Both texture names come from one call: index 0 becomes the main texture and index 1 the
        // extra one.
        GLES20.glGenTextures(2, textures, 0);
        previewTexture = new PreviewTexture(textures[0]);
        // Only the main texture reports frames to this renderer; the extra one gets no listener
        // here.
        previewTexture.frameListener = this;
        extraTextureId = textures[1];
        extraPreviewTexture = new PreviewTexture(extraTextureId);
        extraRendererSurface = new Surface(extraPreviewTexture.surfaceTexture);
        if (renderingSurfaceAvailableListener != null) {
            // A new Surface is built on each call and not kept in a field, so the listener is its
            // only holder.
            renderingSurfaceAvailableListener.onRenderingSurfaceAvailable(new Surface(previewTexture.surfaceTexture));
        }
    }


    @Override
    public final synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The method is synchronized, which makes this increment of the volatile counter atomic
        // against other calls to the method.
        frameCount++;
        if (view.surfaceListener != null) {
            view.surfaceListener.onFrameAvailable();
        }
        view.requestRender();

    }


}
