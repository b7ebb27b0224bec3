package app.touch;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.filter.GlFilter;
import gl.PreviewTexture;
import render.FrameBuffer;

/**
 * Filter of a preview render host that follows the second video stream of a transition: the
 * second player decodes into outputSurface, whose frames arrive on previewTexture (GL texture
 * textureId). Each new frame is latched on the GL thread before the host draws.
 */
public final class TouchTracker extends GlFilter {
    public int textureId;
    public Surface outputSurface;
    public PreviewTexture previewTexture;
    /** Set by the decoder thread when a frame is waiting, cleared when it is latched. */
    public volatile boolean frameAvailable;

    public TouchTracker() {
        super();
    }

    /** Called on the decoder's thread for each new frame of the second stream. */
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frameAvailable = true;
    }

    @Override
    public void draw(int texture, FrameBuffer frameBuffer) {
        PreviewTexture preview = previewTexture;
        if (frameAvailable && preview != null) {
            frameAvailable = false;
            preview.surfaceTexture.updateTexImage();
        }
        super.draw(texture, frameBuffer);
    }
}
