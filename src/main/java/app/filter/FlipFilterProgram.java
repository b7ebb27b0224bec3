/*
 * Pairs a caller-supplied fragment shader with a pass-through vertex shader. On each applyUniforms
 * call it sends the flip amount, the two-component direction and the output size as texSize.
 */
package app.filter;

import android.opengl.GLES20;

public final class FlipFilterProgram extends GlFilter {
    /**
     * Both values are sent as they stand; how they are used depends on the fragment shader.
     */
    public float flip = 0.0f;
    public float[] direction = new float[]{0.0f, 0.0f};

    public FlipFilterProgram(String fragmentShader) {
        super("attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n", fragmentShader);
    }

    @Override
    public final void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("flip"), this.flip);
        GLES20.glUniform2f(getUniformLocation("direction"), this.direction[0], this.direction[1]);
        GLES20.glUniform2f(getUniformLocation("texSize"), (float) this.width, (float) this.height);
    }
}
