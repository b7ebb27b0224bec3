/*
 * Applies a two-colour effect. It pairs a plain pass-through vertex stage with a fragment program
 * that reads two three-component uniforms. On each applyUniforms call the current contents of
 * firstColor and secondColor are sent under those uniform names, so replacing or editing either
 * array takes effect on the next draw. Each array must hold at least three floats, because
 * glUniform3fv is called with a count of one.
 */
package app.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class DuotoneFilter extends GlFilter {
    /**
     * Starts as (0.3, 0.0, 0.0). Uploaded as a vec3 under the name "firstColor".
     */
    public float[] firstColor;
    /**
     * Starts as (1.0, 0.9, 0.8). Uploaded as a vec3 under the name "secondColor".
     */
    public float[] secondColor;

    public DuotoneFilter() {
        super("attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n",
                "fShader_en_\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00e5\u00e6\u00e4\u00e5\u00edW\u00e3\u00e9\u00ec\u00de\u00f1s\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f3\u00e2\u00e0kW\u00e3\u00e6\u00ef\u00f0\u00f1\u00c0\u00ec\u00e9\u00ec\u00efs\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f3\u00e2\u00e0kW\u00f0\u00e2\u00e0\u00ec\u00eb\u00e1\u00c0\u00ec\u00e9\u00ec\u00efs\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=aW\u00f8WWW\u00f3\u00e2\u00e0lW\u00df\u00de\u00f0\u00e2\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2dW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1asWWW\u00e3\u00e9\u00ec\u00de\u00f1W\u00e9\u00f2\u00ea\u00deWuW\u00e1\u00ec\u00f1=\u00df\u00de\u00f0\u00e2\u00c0\u00ec\u00e9\u00ec\u00eff\u00ef\u00e4\u00dfdW\u00f3\u00e2\u00e0k=hfkdhfmqdhfiiaasWWWW\u00f3\u00e2\u00e0kW\u00e3\u00e6\u00eb\u00de\u00e9\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00ea\u00e6\u00f5=\u00e3\u00e6\u00ef\u00f0\u00f1\u00c0\u00ec\u00e9\u00ec\u00efd\u00f0\u00e2\u00e0\u00ec\u00eb\u00e1\u00c0\u00ec\u00e9\u00ec\u00efdW\u00e9\u00f2\u00ea\u00deas\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f3\u00e2\u00e0l=\u00e3\u00e6\u00eb\u00de\u00e9\u00c0\u00ec\u00e9\u00ec\u00efd\u00df\u00de\u00f0\u00e2\u00c0\u00ec\u00e9\u00ec\u00eff\u00deas\u00fa");
        this.firstColor = new float[]{0.3f, 0.0f, 0.0f};
        this.secondColor = new float[]{1.0f, 0.9f, 0.8f};
    }

    @Override
    public final void applyUniforms() {
        // Each location is queried by name through getUniformLocation. The array is wrapped
        // without copying, so its values are read at this moment.
        GLES20.glUniform3fv(getUniformLocation("firstColor"), 1, FloatBuffer.wrap(this.firstColor));
        GLES20.glUniform3fv(getUniformLocation("secondColor"), 1, FloatBuffer.wrap(this.secondColor));
    }
}
