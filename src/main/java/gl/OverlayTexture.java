package gl;

import android.opengl.GLES20;

/**
 * A texture the preview renderer draws over the video; 0 while none is created.
 */
public final class OverlayTexture {
    public int textureId;

    /** Deletes the texture, if any. */
    public void release() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
