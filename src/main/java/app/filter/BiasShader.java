/*
 * Wraps a GL program whose vertex stage copies aPosition to gl_Position and the xy of
 * aTextureCoord to vTextureCoord, with the fragment source string handed to GlFilter as given. Its
 * only per-draw state is the bias array, which applyUniforms uploads as one vec4 uniform named
 * "bias".
 */
package app.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class BiasShader extends GlFilter {
    /**
     * Four floats, all zero by default; read on every applyUniforms call, so editing the array or
     * assigning a new one takes effect on the next upload.
     */
    public float[] bias = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    public BiasShader() {
        super("attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n", "fShader_en_\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00e5\u00e6\u00e4\u00e5\u00edW\u00e3\u00e9\u00ec\u00de\u00f1s\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f3\u00e2\u00e0lW\u00df\u00e6\u00de\u00f0s\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=aW\u00f8WWW\u00f3\u00e2\u00e0lW\u00e0\u00ec\u00e9\u00ec\u00efWuWW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2dW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1asWWW\u00e0\u00ec\u00e9\u00ec\u00eff\u00ef\u00e4\u00dfWuW\u00e0\u00e9\u00de\u00ea\u00ed=\u00e0\u00ec\u00e9\u00ec\u00eff\u00ef\u00e4\u00dfWcW\u00df\u00e6\u00de\u00f0f\u00ef\u00e4\u00dfdWhfhhidWhfqqqmasWWWW\u00e0\u00ec\u00e9\u00ec\u00eff\u00deWbuW\u00df\u00e6\u00de\u00f0f\u00desWWW\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00e0\u00ec\u00e9\u00ec\u00efs\u00fa");
    }

    @Override
    public final void applyUniforms() {
        // With a count of 1, glUniform4fv reads exactly four floats from the wrapped buffer, so
        // bias must hold at least four.
        GLES20.glUniform4fv(getUniformLocation("bias"), 1, FloatBuffer.wrap(this.bias));
    }
}
