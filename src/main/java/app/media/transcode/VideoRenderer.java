package app.media.transcode;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Size;
import android.view.Surface;

import app.clip.Clip;
import app.filter.GlFilter;
import app.shader2.TransitionBase;
import matrix.AffineMatrix;
import render.FrameBuffer;

/**
 * The GL stage of a video track transcoder: a decoder renders into {@link #surface}, and each
 * frame is drawn, rotated, flipped and placed by the fill mode, through the clip's filter into the
 * current EGL surface (or into {@link #target}). A TransitionBase filter mixes this frame with the
 * picture in {@link #secondInput}. All calls but the field settings run on the GL thread.
 */
public final class VideoRenderer {
    /** Draws an external (decoder) texture with a vertex and a texture matrix. */
    public static final String OES_VERTEX_SHADER = "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = uMVPMatrix * aPosition;\nvTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n";
    public static final String OES_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying highp vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\ngl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

    public final GlFilter filter;
    public final Object frameLock = new Object();
    public boolean frameAvailable;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public int textureId;
    public GlFilter oesProgram;
    /** The decoded frame after rotation, flips and placement, the filter's input. */
    public FrameBuffer frame;
    public final float[] stMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];

    /** Clockwise rotation in degrees. */
    public int rotation;
    public Size outputResolution;
    /** The source size; null leaves the picture stretched over the output whatever the fill mode. */
    public Size inputResolution;
    public int fillMode = Clip.FILL_STRETCH;
    public AffineMatrix fillModeCustomItem;
    public boolean flipHorizontal;
    public boolean flipVertical;
    /** Where drawImage draws; null is the current EGL surface. */
    public FrameBuffer target;
    /** The other picture of a transition, read when the filter is a TransitionBase. */
    public FrameBuffer secondInput;

    public VideoRenderer(GlFilter filter) {
        this.filter = filter != null ? filter : new GlFilter();
    }

    /** Creates the decoder's surface and the GL programs; outputResolution must be set. */
    public void setup() {
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        textureId = names[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(texture -> {
            synchronized (frameLock) {
                frameAvailable = true;
                frameLock.notifyAll();
            }
        });
        surface = new Surface(surfaceTexture);
        Matrix.setIdentityM(stMatrix, 0);
        oesProgram = new GlFilter(OES_VERTEX_SHADER, OES_FRAGMENT_SHADER);
        oesProgram.init();
        int width = outputResolution.getWidth();
        int height = outputResolution.getHeight();
        oesProgram.resize(width, height);
        frame = new FrameBuffer();
        frame.setup(width, height);
        filter.init();
        filter.resize(width, height);
        if (target != null) {
            target.setup(width, height);
        }
    }

    /** Waits (at most 10 s) for the decoder's next frame and latches it into the texture. */
    public void awaitNewImage() {
        synchronized (frameLock) {
            long deadline = System.currentTimeMillis() + 10_000L;
            while (!frameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new RuntimeException("Frame wait timed out.");
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                }
            }
            frameAvailable = false;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(stMatrix);
    }

    /** Draws the latched frame through the filter into the target. */
    public void drawImage() {
        int width = outputResolution.getWidth();
        int height = outputResolution.getHeight();
        frame.bind();
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        computeMvp(width, height);
        oesProgram.useProgram();
        GLES20.glUniformMatrix4fv(oesProgram.getUniformLocation("uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(oesProgram.getUniformLocation("uSTMatrix"), 1, false, stMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(oesProgram.getUniformLocation("sTexture"), 0);
        oesProgram.drawQuad();
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        if (target != null) {
            target.bind();
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.update();
        if (filter instanceof TransitionBase && secondInput != null) {
            drawTransition((TransitionBase) filter);
        } else {
            filter.draw(frame.textureId, target);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Mixes this frame (sTexture) with secondInput (sTexture2) at the transition's progress. */
    public void drawTransition(TransitionBase transition) {
        transition.useProgram();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondInput.textureId);
        GLES20.glUniform1i(transition.getUniformLocation("sTexture2"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
        GLES20.glUniform1i(transition.getUniformLocation("sTexture"), 0);
        float position = Math.max(0f, Math.min(1f, transition.progress));
        GLES20.glUniform1f(transition.getUniformLocation("progress"), transition.progressStart + (1f - transition.progressStart) * position);
        transition.applyUniforms();
        transition.drawQuad();
    }

    /**
     * The vertex matrix: rotation, flips, and the scale that the fill mode gives the rotated
     * source inside the output (custom: the AffineMatrix scale and shift, in output halves).
     */
    public void computeMvp(int width, int height) {
        Matrix.setIdentityM(mvpMatrix, 0);
        float scaleX = 1f;
        float scaleY = 1f;
        if (inputResolution != null && fillMode != Clip.FILL_STRETCH) {
            boolean sideways = rotation % 180 != 0;
            float sourceWidth = sideways ? inputResolution.getHeight() : inputResolution.getWidth();
            float sourceHeight = sideways ? inputResolution.getWidth() : inputResolution.getHeight();
            float sourceAspect = sourceWidth / sourceHeight;
            float outputAspect = width / (float) height;
            if (fillMode == Clip.FILL_CUSTOM && fillModeCustomItem != null) {
                Matrix.translateM(mvpMatrix, 0, fillModeCustomItem.transX, fillModeCustomItem.transY, 0f);
                scaleX = fillModeCustomItem.scaleX;
                scaleY = fillModeCustomItem.scaleY;
            } else if ((fillMode == Clip.FILL_FIT) == (sourceAspect > outputAspect)) {
                scaleY = outputAspect / sourceAspect;
            } else {
                scaleX = sourceAspect / outputAspect;
            }
        }
        Matrix.scaleM(mvpMatrix, 0, flipHorizontal ? -scaleX : scaleX, flipVertical ? -scaleY : scaleY, 1f);
        Matrix.rotateM(mvpMatrix, 0, -rotation, 0f, 0f, 1f);
    }

    /** Releases the programs, buffers, surface and texture. */
    public void release() {
        filter.release();
        if (oesProgram != null) {
            oesProgram.release();
        }
        if (frame != null) {
            frame.release();
        }
        if (target != null) {
            target.release();
        }
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
