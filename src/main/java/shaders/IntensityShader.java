/*
 * Pairs a shader program with two input filters, a ColorParams and a BlurFilter2, whose settings
 * are derived from the public intensity and contrast fields. Callers set those fields. prepare
 * copies derived values into the two inputs before delegating to the base preparation.
 * bindUniforms then uploads intensity itself after the base uniforms are bound. The program source
 * goes to ShaderBase as an encoded string.
 */
package shaders;

import android.opengl.GLES20;
import android.util.Pair;

import app.filter.BlurFilter2;
import app.filter.ColorParams;
import app.filter.GlFilter;

import render.FrameBuffer;

import java.util.ArrayList;

public final class IntensityShader extends ShaderBase {
    /**
     * The 2.5 initial contrast is replaced by 3.5 in the constructor, so a new instance starts
     * with contrast 3.5, not 2.5.
     */
    public float intensity = 1f, contrast = 2.5f;
    public ColorParams strengthParams;
    public BlurFilter2 sampler;

    public IntensityShader() {
        super("fShader_en_\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00ea\u00e2\u00e1\u00e6\u00f2\u00ea\u00edW\u00e3\u00e9\u00ec\u00de\u00f1s\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2hs\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2isW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e5\u00e6\u00e4\u00e5\u00edW\u00e3\u00e9\u00ec\u00de\u00f1W\u00e6\u00eb\u00f1\u00e2\u00eb\u00f0\u00e6\u00f1\u00f6s\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=a\u00f8WWWW\u00e9\u00ec\u00f4\u00edW\u00f3\u00e2\u00e0lW\u00f0\u00e5\u00de\u00ef\u00ed\u00c6\u00ea\u00de\u00e4\u00e2\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2hdW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1asWWWW\u00e9\u00ec\u00f4\u00edW\u00f3\u00e2\u00e0kW\u00df\u00e9\u00f2\u00ef\u00ef\u00e2\u00e1\u00c6\u00ea\u00de\u00e4\u00e2\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2idW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1af\u00ef\u00e4\u00dfsWWWW\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f3\u00e2\u00e0l=\u00f0\u00e5\u00de\u00ef\u00ed\u00c6\u00ea\u00de\u00e4\u00e2\u00c0\u00ec\u00e9\u00ec\u00eff\u00ef\u00e4\u00dfWbW\u00e6\u00eb\u00f1\u00e2\u00eb\u00f0\u00e6\u00f1\u00f6WcW\u00df\u00e9\u00f2\u00ef\u00ef\u00e2\u00e1\u00c6\u00ea\u00de\u00e4\u00e2\u00c0\u00ec\u00e9\u00ec\u00efWbW=ifhWeW\u00e6\u00eb\u00f1\u00e2\u00eb\u00f0\u00e6\u00f1\u00f6WbWhfomaWdW\u00f0\u00e5\u00de\u00ef\u00ed\u00c6\u00ea\u00de\u00e4\u00e2\u00c0\u00ec\u00e9\u00ec\u00eff\u00deas\u00fa");

        strengthParams = new ColorParams();
        sampler = new BlurFilter2(0);

        intensity = 1f;
        contrast = 3.5f;
        // Both inputs are registered once here. prepare later changes fields on these same
        // instances instead of creating new ones, so replacing strengthParams or sampler after
        // construction leaves the registered inputs untouched.
        addInputs(strengthParams, sampler);
    }

    @Override
    public final void prepare(int programHandle, ArrayList<Pair<GlFilter, FrameBuffer>> children) {
        // Blur size shrinks as size grows: contrast 3.5 with size 700 gives 0.005. Float division
        // means a size of zero gives infinity, or NaN when contrast is also zero, rather than
        // throwing.
        sampler.blurSize = contrast / size;
        // Sharpness scales with intensity, so the default intensity 1 gives 1.5 and intensity 0
        // gives 0.
        strengthParams.sharpness = intensity * 1.5f;

        // Runs after both assignments, so the base preparation sees inputs that reflect the
        // current intensity and contrast.
        super.prepare(programHandle, children);
    }

    @Override
    public final void bindUniforms(int programHandle, FrameBuffer input, ArrayList<Pair<GlFilter, FrameBuffer>> children) {
        // The base uniforms are bound first, and the intensity value is added on top of them.
        super.bindUniforms(programHandle, input, children);
        GLES20.glUniform1f(getUniformLocation("intensity"), intensity);
    }

}
