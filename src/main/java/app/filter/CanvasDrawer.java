package app.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Size;

import util.GlUtils;

/**
 * A filter that lays an Android Canvas drawing over its input: each frame the subclass draws into a
 * bitmap of the output size in {@link #onDraw(Canvas)}, and the bitmap is blended over the input by
 * its alpha.
 */
public abstract class CanvasDrawer extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform lowp sampler2D overlayTexture;\n"
            + "void main() {\n"
            + "lowp vec4 base = texture2D(sTexture, vTextureCoord);\n"
            + "lowp vec4 overlay = texture2D(overlayTexture, vec2(vTextureCoord.x, 1.0 - vTextureCoord.y));\n"
            + "gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.a), base.a);\n"
            + "}\n";

    /** The output size in pixels, as last given to {@link #resize}. */
    public Size size = new Size(0, 0);
    public Bitmap canvasBitmap;
    public int overlayTextureId;

    public CanvasDrawer() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void init() {
        super.init();
        if (overlayTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{overlayTextureId}, 0);
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        overlayTextureId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTextureId);
        GlUtils.setTextureParams(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        size = new Size(width, height);
    }

    @Override
    public void applyUniforms() {
        int drawWidth = size.getWidth();
        int drawHeight = size.getHeight();
        if (drawWidth <= 0 || drawHeight <= 0) {
            return;
        }
        if (canvasBitmap == null || canvasBitmap.getWidth() != drawWidth || canvasBitmap.getHeight() != drawHeight) {
            if (canvasBitmap != null) {
                canvasBitmap.recycle();
            }
            canvasBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
        }
        canvasBitmap.eraseColor(Color.TRANSPARENT);
        onDraw(new Canvas(canvasBitmap));
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTextureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, canvasBitmap, 0);
        GLES20.glUniform1i(getUniformLocation("overlayTexture"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void release() {
        super.release();
        if (overlayTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{overlayTextureId}, 0);
            overlayTextureId = 0;
        }
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
        }
        canvasBitmap = null;
    }

    /** Draws the overlay for this frame; the canvas is the output size and starts transparent. */
    public abstract void onDraw(Canvas canvas);
}
