/*
 * Gives the preview's GLSurfaceView its EGL config: chooseConfig asks EGL for the first config
 * matching the spec and returns it, or throws when none matches.
 */
package gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGBA 8888 window config that can run OpenGL ES 2.0, for the preview view.
 */
public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL10 has no name for the ES 2.0 renderable bit, so its EGL value is declared here.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] spec = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE};
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Only one slot is requested; count reports how many configs matched, so zero means none
        // did.
        if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] <= 0) {
            throw new IllegalArgumentException("no RGBA 8888 OpenGL ES 2.0 config");
        }
        return configs[0];
    }
}
