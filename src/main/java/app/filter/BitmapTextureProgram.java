/*
 * Uploads a bitmap into a GL texture once and draws it on a full quad, using a 4x4 transform that
 * fits the bitmap's aspect ratio to the output size. init creates the texture and recycles the
 * bitmap. draw binds that texture in place of the incoming one, rebuilds transformMatrix through
 * applyUniforms, and uploads it with borderColor. release deletes the texture. The bitmap's size
 * is read in the constructor and kept in fields, so the steps after init use the stored size
 * rather than the recycled bitmap.
 */
package app.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Size;

import androidx.annotation.NonNull;

import java.nio.FloatBuffer;
import render.FrameBuffer;
import util.GlUtils;

public final class BitmapTextureProgram extends GlFilter {
    public final int bitmapHeight;
    public final int bitmapWidth;
    /**
     * RGBA values sent unchanged to the borderColor uniform on every draw.
     */
    public float[] borderColor = {0.0f, 0.0f, 0.0f, 0.0f};
    public final Bitmap bitmap;
    /**
     * Value 1 selects the reciprocal, swapped scaling in applyUniforms; every other value selects
     * the other path.
     */
    public int scaleMode = 0;
    /**
     * -1 means no texture is held; init sets it and release resets it.
     */
    public int textureId = -1;
    /**
     * Column-major 4x4 matrix, rebuilt from identity by every applyUniforms call.
     */
    public final float[] transformMatrix = new float[16];

    @Override
    public final void draw(int inputTexture, FrameBuffer frameBuffer) {
        // The program must be current before the glUniform calls below, which set values on the
        // current program. The incoming texture is not sampled; the unit activated here matches
        // the 0 given to sTexture.
        useProgram();
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glUniform1i(getUniformLocation("sTexture"), 0);
        // Runs before the matrix upload because it rebuilds transformMatrix.
        applyUniforms();
        GLES20.glUniformMatrix4fv(getUniformLocation("transformMatrix"), 1, false, this.transformMatrix, 0);
        GLES20.glUniform4fv(getUniformLocation("borderColor"), 1, FloatBuffer.wrap(this.borderColor));
        drawQuad();
    }

    @Override
    public final void applyUniforms() {
        float scaleX;
        float scaleY;
        float cropWidth;
        float cropHeight;
        int srcWidth = this.bitmapWidth;
        int srcHeight = this.bitmapHeight;
        int viewWidth = this.width;
        int viewHeight = this.height;
        // Resetting to identity keeps the scales of earlier frames from multiplying into this one.
        Matrix.setIdentityM(this.transformMatrix, 0);
        // Example: a 1000x500 bitmap in a 1080x1920 view takes the portrait branch. There fitWidth
        // = 3840 exceeds 1080, so cropHeight = 540 and scaleY = 1920 / 540 ≈ 3.56, with scaleX 1.
        // The int casts truncate each fitted size before it is divided into.
        if (this.scaleMode != 1) {
            float ratio = ((float) srcWidth) / ((float) srcHeight);
            float w = (float) viewWidth;
            float h = (float) viewHeight;
            // In the landscape branch only cropWidth reaches the scale, and in the portrait branch
            // only cropHeight does; the Size objects just return the truncated value.
            if (w / h >= 1.0f) {
                float fitHeight = (float) ((int) (w / ratio));
                if (fitHeight > h) {
                    cropHeight = h;
                    cropWidth = (float) ((int) (h * ratio));
                } else {
                    cropWidth = w;
                    cropHeight = fitHeight;
                }
                scaleX = w / ((float) new Size((int) cropWidth, (int) cropHeight).getWidth());
                scaleY = 1.0f;
            } else {
                float fitWidth = (float) ((int) (h * ratio));
                if (fitWidth > w) {
                    cropHeight = (float) ((int) (w / ratio));
                    cropWidth = w;
                } else {
                    cropHeight = h;
                    cropWidth = fitWidth;
                }
                scaleY = h / ((float) new Size((int) cropWidth, (int) cropHeight).getHeight());
                scaleX = 1.0f;
            }
            setScale(scaleX, scaleY);
        } else {
            // Same crop sizes as the other path, but the scale is the reciprocal. For the same
            // 1000x500 bitmap in a 1080x1920 view this gives scaleY = 540 / 1920 ≈ 0.28, which the
            // call below applies to x.
            float ratio = ((float) srcWidth) / ((float) srcHeight);
            float w = (float) viewWidth;
            float h = (float) viewHeight;
            if (w / h >= 1.0f) {
                float fitHeight = (float) ((int) (w / ratio));
                if (fitHeight > h) {
                    cropHeight = h;
                    cropWidth = (float) ((int) (h * ratio));
                } else {
                    cropWidth = w;
                    cropHeight = fitHeight;
                }
                scaleX = 1.0f / (w / ((float) new Size((int) cropWidth, (int) cropHeight).getWidth()));
                scaleY = 1.0f;
            } else {
                float fitWidth = (float) ((int) (h * ratio));
                if (fitWidth > w) {
                    cropHeight = (float) ((int) (w / ratio));
                    cropWidth = w;
                } else {
                    cropHeight = h;
                    cropWidth = fitWidth;
                }
                scaleY = 1.0f / (h / ((float) new Size((int) cropWidth, (int) cropHeight).getHeight()));
                scaleX = 1.0f;
            }
            // この場合は縦横を入れ替えて適用する
            setScale(scaleY, scaleX);
        }
        // Negates the y scale, mirroring the quad vertically. Every factor is a diagonal scale, so
        // the order of the setScale calls does not change the result.
        setScale(1.0f, -1.0f);
    }

    @Override
    public final void release() {
        super.release();
        // The -1 check and reset let release run more than once without deleting a texture id
        // twice.
        if (this.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = -1;
        }
    }

    @Override
    public final void init() {
        super.init();
        Bitmap source = this.bitmap;
        int[] textures = new int[1];
        // The texture is bound before parameters are set and pixels uploaded, because those GL
        // calls act on the texture bound to the active unit.
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GlUtils.setTextureParams(3553);
        // The bitmap is recycled right after upload, so only the first setup uploads its pixels. A
        // later setup takes the other branch, which allocates an empty texture of the bitmap's
        // size.
        if (!source.isRecycled()) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, source, 0);
            source.recycle();
        } else {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.bitmapWidth, this.bitmapHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
        this.textureId = textures[0];
    }

    public void setScale(float x, float y) {
        // Builds diag(x, y, 1, 1); indices 0 and 5 are the x and y diagonal entries in
        // column-major order.
        float[] scaleMatrix = new float[16];
        Matrix.setIdentityM(scaleMatrix, 0);
        scaleMatrix[0] = x;
        scaleMatrix[5] = y;
        float[] matrix = this.transformMatrix;
        float[] scaled = new float[16];
        // The product goes to a separate array because multiplyMM gives undefined results when the
        // result overlaps an input. It is then copied back, so transformMatrix becomes
        // transformMatrix × scale.
        Matrix.multiplyMM(scaled, 0, matrix, 0, scaleMatrix, 0);
        System.arraycopy(scaled, 0, matrix, 0, 16);
    }

    public BitmapTextureProgram(@NonNull Bitmap bitmap) {
        // The vertex shader passes positions through unchanged and forwards the xy of the texture
        // coordinate; the fragment shader text is handed to the parent as it stands.
        super("attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n", "fShader_en_WWW\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00e5\u00e6\u00e4\u00e5\u00edW\u00e3\u00e9\u00ec\u00de\u00f1sWWW\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1sWWW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2sWWW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00ea\u00de\u00f1lW\u00f1\u00ef\u00de\u00eb\u00f0\u00e3\u00ec\u00ef\u00ea\u00ca\u00de\u00f1\u00ef\u00e6\u00f5sWWW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f3\u00e2\u00e0lW\u00df\u00ec\u00ef\u00e1\u00e2\u00ef\u00c0\u00ec\u00e9\u00ec\u00efs\u00f3\u00e2\u00e0lW\u00e4\u00e2\u00f1\u00c0\u00e9\u00de\u00ea\u00ed\u00d1\u00ecz\u00ec\u00ef\u00e1\u00e2\u00ef\u00c0\u00ec\u00e9\u00ec\u00ef=\u00f3\u00e2\u00e0jW\u00f2\u00f3dW\u00f3\u00e2\u00e0lW\u00e0\u00ec\u00e9\u00ec\u00efaW\u00f8WWWW\u00e3\u00e9\u00ec\u00de\u00f1W\u00e1WuW=\u00f0\u00f1\u00e2\u00ed=ifhdW\u00f2\u00f3f\u00f5aWtWifhW//W\u00f0\u00f1\u00e2\u00ed=\u00f2\u00f3f\u00f5dWhfhaWtWifhW//W\u00f0\u00f1\u00e2\u00ed=ifhdW\u00f2\u00f3f\u00f6aWtWifhW//W\u00f0\u00f1\u00e2\u00ed=\u00f2\u00f3f\u00f6dWhfhaWtWifhaWWWWWWWWWWWWWwWifhWrWhfhsWWWW\u00ef\u00e2\u00f1\u00f2\u00ef\u00ebW\u00ea\u00e6\u00f5=\u00e0\u00ec\u00e9\u00ec\u00efdW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2dW\u00f2\u00f3f\u00f5\u00f6adW\u00e1as\u00fa\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=aW\u00f8WWW\u00f3\u00e2\u00e0lW\u00f2\u00f3WuW\u00f3\u00e2\u00e0l=\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1f\u00f5\u00f6difhdhfhasWWW\u00f2\u00f3WeuW\u00f3\u00e2\u00e0l=hfmdhfmdhfhdhfhasWWW\u00f2\u00f3WuWW\u00f1\u00ef\u00de\u00eb\u00f0\u00e3\u00ec\u00ef\u00ea\u00ca\u00de\u00f1\u00ef\u00e6\u00f5WbW\u00f2\u00f3sWWW\u00f2\u00f3WcuW\u00f3\u00e2\u00e0l=hfmdhfmdhfhdhfhasWWW\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00e4\u00e2\u00f1\u00c0\u00e9\u00de\u00ea\u00ed\u00d1\u00ecz\u00ec\u00ef\u00e1\u00e2\u00ef\u00c0\u00ec\u00e9\u00ec\u00ef=\u00f2\u00f3f\u00f5\u00f6dW\u00df\u00ec\u00ef\u00e1\u00e2\u00ef\u00c0\u00ec\u00e9\u00ec\u00efas\u00fa");
        this.bitmap = bitmap;
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
    }
}
