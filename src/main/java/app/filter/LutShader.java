/*
 * On each draw, binds a lookup texture to texture unit 3 and points the "lutTexture" sampler at
 * that unit; init creates a texture only when textureId is -1.
 */
package app.filter;

import android.opengl.GLES20;
import android.opengl.GLUtils;

public final class LutShader extends GlFilter {
    public int textureId;

    @Override
    public final void applyUniforms() {
        int location = getUniformLocation("lutTexture");
        // 33987 is GL_TEXTURE3 and 3553 is GL_TEXTURE_2D; the sampler value 3 below must match
        // this unit.
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, this.textureId);
        GLES20.glUniform1i(location, 3);
    }

    @Override
    public final void init() {
        super.init();
        if (this.textureId == -1) {
            int[] textureParams = new int[1];
            GLES20.glGenTextures(1, textureParams, 0);
            GLES20.glBindTexture(3553, textureParams[0]);
            // Mag and min filters set to GL_LINEAR (9729); S and T wrap set to GL_CLAMP_TO_EDGE
            // (33071).
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10242, 33071.0f);
            GLES20.glTexParameterf(3553, 10243, 33071.0f);
            GLUtils.texImage2D(3553, 0, null, 0);
            this.textureId = textureParams[0];
        }
    }
}
