/*
 * Adds one float uniform named alpha to the uniforms UniformShader binds. It uploads the public
 * alpha field, which starts at 1, every time bindUniforms runs.
 */
package shaders;

import android.opengl.GLES20;
import android.util.Pair;

import app.filter.GlFilter;

import render.FrameBuffer;

import java.util.ArrayList;

public final class AlphaShader extends UniformShader {
    public float alpha = 1;

    @Override
    public final void bindUniforms(int programHandle, FrameBuffer input, ArrayList<Pair<GlFilter, FrameBuffer>> children) {
        super.bindUniforms(programHandle, input, children);
        GLES20.glUniform1f(getUniformLocation("alpha"), alpha);
    }
}
