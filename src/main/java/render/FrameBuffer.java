package render;

import android.opengl.GLES20;

/**
 * An off-screen render target: a frame buffer with a colour texture and a depth buffer of the same
 * size. Filters draw into it and read its {@link #textureId} as the next input.
 */
public class FrameBuffer {
    public int width;
    public int height;
    public int framebufferName;
    public int renderbufferName;
    public int textureId;

    /** (Re)creates the buffer at the given size; the previous one is released first. */
    public void setup(int width, int height) {
        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        if (maxSize[0] > 0 && (width > maxSize[0] || height > maxSize[0])) {
            throw new IllegalArgumentException("frame buffer larger than GL_MAX_TEXTURE_SIZE " + maxSize[0]);
        }
        int[] previousFramebuffer = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0);
        release();
        this.width = width;
        this.height = height;
        int[] names = new int[1];
        GLES20.glGenFramebuffers(1, names, 0);
        framebufferName = names[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferName);

        GLES20.glGenRenderbuffers(1, names, 0);
        renderbufferName = names[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferName);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbufferName);

        GLES20.glGenTextures(1, names, 0);
        textureId = names[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer[0]);
    }

    /** Makes this buffer the draw target. */
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferName);
    }

    /** Returns drawing to the default (window) frame buffer. */
    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Deletes the texture, depth buffer and frame buffer; safe to call more than once. */
    public void release() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        if (renderbufferName != 0) {
            GLES20.glDeleteRenderbuffers(1, new int[]{renderbufferName}, 0);
            renderbufferName = 0;
        }
        if (framebufferName != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferName}, 0);
            framebufferName = 0;
        }
    }
}
