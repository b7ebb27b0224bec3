package gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.filter.GlFilter;
import render.FrameBuffer;

/**
 * Base of the preview renderer. It runs the tasks queued for the GL thread at the start of each
 * frame, lets the subclass draw into an off-screen frame buffer, then copies that to the screen.
 * Callers add to {@link #runnableQueue} while holding its lock.
 */
public class QueueRenderer implements GLSurfaceView.Renderer {
    public final LinkedList<Runnable> runnableQueue = new LinkedList<>();
    public FrameBuffer frameBuffer;
    public GlFilter screenFilter;

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        frameBuffer = new FrameBuffer();
        screenFilter = new GlFilter();
        screenFilter.init();
        onSurfaceCreated(config);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        frameBuffer.setup(width, height);
        screenFilter.resize(width, height);
        onSurfaceChanged(width, height);
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        synchronized (runnableQueue) {
            while (!runnableQueue.isEmpty()) {
                runnableQueue.poll().run();
            }
        }
        frameBuffer.bind();
        GLES20.glViewport(0, 0, frameBuffer.width, frameBuffer.height);
        onDrawFrame(frameBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, frameBuffer.width, frameBuffer.height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        screenFilter.draw(frameBuffer.textureId, null);
    }

    /** Called on the GL thread once the surface exists; the base does nothing. */
    public void onSurfaceCreated(EGLConfig config) {
    }

    /** Called on the GL thread with the new surface size; the base does nothing. */
    public void onSurfaceChanged(int width, int height) {
    }

    /** Draws one frame into the bound frame buffer; the base leaves it as it is. */
    public void onDrawFrame(FrameBuffer frameBuffer) {
    }
}
