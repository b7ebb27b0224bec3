package gl;

import android.graphics.SurfaceTexture;

/**
 * A video frame texture: wraps the SurfaceTexture a player decodes into and forwards each new
 * frame to {@link #frameListener}.
 */
public final class PreviewTexture implements SurfaceTexture.OnFrameAvailableListener {
    public final SurfaceTexture surfaceTexture;
    public SurfaceTexture.OnFrameAvailableListener frameListener;

    public PreviewTexture(int textureId) {
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        SurfaceTexture.OnFrameAvailableListener listener = frameListener;
        if (listener != null) {
            listener.onFrameAvailable(surfaceTexture);
        }
    }

    public void release() {
        surfaceTexture.release();
    }
}
