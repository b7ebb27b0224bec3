package shaders;

import android.opengl.GLES20;
import android.util.Pair;

import app.filter.GlFilter;
import render.FrameBuffer;

import java.util.ArrayList;

/**
 * A filter that combines several inputs in one shader. Each input filter draws the incoming
 * texture into its own frame buffer; the shader then reads the incoming texture as sTexture (unit
 * 0) and input i as "sTexture" + (i + 1) (unit i + 1). Subclasses adjust their inputs in
 * {@link #prepare} and set extra uniforms in {@link #bindUniforms}.
 */
public class ShaderBase extends GlFilter {
    /** The inputs in the order they were added, each with the frame buffer it draws into. */
    public final ArrayList<Pair<GlFilter, FrameBuffer>> children = new ArrayList<>();
    /** The larger side of the output in pixels, 0 until the first resize. */
    public int size;

    /** Uses the default vertex stage with the given fragment source, kept as given. */
    public ShaderBase(String fragmentShader) {
        super(DEFAULT_VERTEX_SHADER, fragmentShader);
    }

    /** Appends inputs; their order decides the sampler each one is bound to. */
    public final void addInputs(GlFilter... filters) {
        for (GlFilter filter : filters) {
            children.add(new Pair<>(filter, new FrameBuffer()));
        }
    }

    /** Runs at the start of each draw, before the inputs are drawn; the base does nothing. */
    public void prepare(int programHandle, ArrayList<Pair<GlFilter, FrameBuffer>> children) {
    }

    /** Binds each input's texture to its sampler; runs with this program in use. */
    public void bindUniforms(int programHandle, FrameBuffer input, ArrayList<Pair<GlFilter, FrameBuffer>> children) {
        for (int i = 0; i < children.size(); i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, children.get(i).second.textureId);
            GLES20.glUniform1i(getUniformLocation("sTexture" + (i + 1)), i + 1);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void init() {
        super.init();
        for (Pair<GlFilter, FrameBuffer> child : children) {
            child.first.init();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        size = Math.max(width, height);
        for (Pair<GlFilter, FrameBuffer> child : children) {
            child.second.setup(width, height);
            child.first.resize(width, height);
        }
    }

    @Override
    public void update() {
        for (Pair<GlFilter, FrameBuffer> child : children) {
            child.first.update();
        }
    }

    @Override
    public void draw(int texture, FrameBuffer frameBuffer) {
        prepare(program, children);
        for (Pair<GlFilter, FrameBuffer> child : children) {
            child.second.bind();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            child.first.draw(texture, child.second);
        }
        if (frameBuffer != null) {
            frameBuffer.bind();
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        useProgram();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(getUniformLocation("sTexture"), 0);
        bindUniforms(program, frameBuffer, children);
        applyUniforms();
        drawQuad();
    }

    @Override
    public void release() {
        for (Pair<GlFilter, FrameBuffer> child : children) {
            child.first.release();
            child.second.release();
        }
        super.release();
    }
}
