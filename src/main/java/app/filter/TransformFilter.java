/*
 * Draws the input through a program that takes a transform matrix, an orthographic matrix and a
 * border colour as uniforms. The transform matrix builds up state across calls: rotate and scale
 * each multiply a new matrix onto it, and resetTransform returns it to identity. resize records
 * the view's aspect ratio, and rotate uses that ratio so a rotation on a non-square view keeps its
 * proportions. applyUniforms then sends the current matrices and colour each time it runs.
 */
package app.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

public final class TransformFilter extends GlFilter {
    /**
     * Width divided by height. It stays at 1.0 until resize or rotate sees positive dimensions.
     */
    public float aspectRatio = 1.0f;
    /**
     * An RGBA value sent as a vec4. All four components start at zero.
     */
    public float[] borderColor = {0.0f, 0.0f, 0.0f, 0.0f};
    public float[] orthographicMatrix;
    public float[] transformMatrix;

    public TransformFilter() {
        super("vShader_en_WWW\u00de\u00f1\u00f1\u00ef\u00e6\u00df\u00f2\u00f1\u00e2W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0lW\u00de\u00cd\u00ec\u00f0\u00e6\u00f1\u00e6\u00ec\u00ebsWWW\u00de\u00f1\u00f1\u00ef\u00e6\u00df\u00f2\u00f1\u00e2W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0lW\u00de\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1sWWW\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1sWWW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00ea\u00de\u00f1lW\u00ec\u00ef\u00f1\u00e5\u00ec\u00e4\u00ef\u00de\u00ed\u00e5\u00e6\u00e0\u00ca\u00de\u00f1\u00ef\u00e6\u00f5sWWW\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00f3\u00e2\u00e0jW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1\u00e6\u00eb\u00de\u00f1\u00e2sWW\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=aW\u00f8WWWWW\u00e4\u00e9\u00dc\u00cd\u00ec\u00f0\u00e6\u00f1\u00e6\u00ec\u00ebWuW\u00f3\u00e2\u00e0l=\u00de\u00cd\u00ec\u00f0\u00e6\u00f1\u00e6\u00ec\u00ebf\u00f5\u00f6\u00f7dWifhaWbW\u00ec\u00ef\u00f1\u00e5\u00ec\u00e4\u00ef\u00de\u00ed\u00e5\u00e6\u00e0\u00ca\u00de\u00f1\u00ef\u00e6\u00f5sWWWWW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1WuW\u00de\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1f\u00f5\u00f6sW\u00fa",
                "fShader_en_WWW\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00ea\u00e2\u00e1\u00e6\u00f2\u00ea\u00edW\u00e3\u00e9\u00ec\u00de\u00f1sWWW\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1sWWW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2sWWW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00ea\u00de\u00f1lW\u00f1\u00ef\u00de\u00eb\u00f0\u00e3\u00ec\u00ef\u00ea\u00ca\u00de\u00f1\u00ef\u00e6\u00f5sWWW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f3\u00e2\u00e0lW\u00df\u00ec\u00ef\u00e1\u00e2\u00ef\u00c0\u00ec\u00e9\u00ec\u00efs\u00f3\u00e2\u00e0lW\u00e4\u00e2\u00f1\u00c0\u00e9\u00de\u00ea\u00ed\u00d1\u00ecz\u00ec\u00ef\u00e1\u00e2\u00ef\u00c0\u00ec\u00e9\u00ec\u00ef=\u00f3\u00e2\u00e0jW\u00f2\u00f3dW\u00f3\u00e2\u00e0lW\u00e0\u00ec\u00e9\u00ec\u00efaW\u00f8WWWW\u00e3\u00e9\u00ec\u00de\u00f1W\u00e1WuW=\u00f0\u00f1\u00e2\u00ed=ifhdW\u00f2\u00f3f\u00f5aWtWifhW//W\u00f0\u00f1\u00e2\u00ed=\u00f2\u00f3f\u00f5dWhfhaWtWifhW//W\u00f0\u00f1\u00e2\u00ed=ifhdW\u00f2\u00f3f\u00f6aWtWifhW//W\u00f0\u00f1\u00e2\u00ed=\u00f2\u00f3f\u00f6dWhfhaWtWifhaWWWWWWWWWWWWWwWifhWrWhfhsWWWW\u00ef\u00e2\u00f1\u00f2\u00ef\u00ebW\u00ea\u00e6\u00f5=\u00e0\u00ec\u00e9\u00ec\u00efdW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2dW\u00f2\u00f3f\u00f5\u00f6adW\u00e1as\u00fa\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=aW\u00f8WWW\u00f3\u00e2\u00e0lW\u00f2\u00f3WuW\u00f3\u00e2\u00e0l=\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1f\u00f5\u00f6difhdhfhasWWW\u00f2\u00f3WeuW\u00f3\u00e2\u00e0l=hfmdhfmdhfhdhfhasWWW\u00f2\u00f3WuWW\u00f1\u00ef\u00de\u00eb\u00f0\u00e3\u00ec\u00ef\u00ea\u00ca\u00de\u00f1\u00ef\u00e6\u00f5WbW\u00f2\u00f3sWWW\u00f2\u00f3WcuW\u00f3\u00e2\u00e0l=hfmdhfmdhfhdhfhasWWW\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00e4\u00e2\u00f1\u00c0\u00e9\u00de\u00ea\u00ed\u00d1\u00ecz\u00ec\u00ef\u00e1\u00e2\u00ef\u00c0\u00ec\u00e9\u00ec\u00ef=\u00f2\u00f3f\u00f5\u00f6dW\u00df\u00ec\u00ef\u00e1\u00e2\u00ef\u00c0\u00ec\u00e9\u00ec\u00efas\u00fa");

        float[] ortho = new float[16];
        this.orthographicMatrix = ortho;
        // Bounds of −1 to 1 on every axis give a matrix that is identity in x and y and negates z.
        Matrix.orthoM(ortho, 0, -1.0f, 1.0f, -1.0f, 1.0f, -1.0f, 1.0f);
        float[] transform = new float[16];
        this.transformMatrix = transform;
        // Starts as identity, so an untouched filter applies no transform.
        Matrix.setIdentityM(transform, 0);
    }

    @Override
    public final void applyUniforms() {
        // Both matrices are stored column-major by android.opengl.Matrix, which is why transpose
        // is false.
        GLES20.glUniformMatrix4fv(getUniformLocation("transformMatrix"), 1, false, this.transformMatrix, 0);
        GLES20.glUniformMatrix4fv(getUniformLocation("orthographicMatrix"), 1, false, this.orthographicMatrix, 0);
        GLES20.glUniform4fv(getUniformLocation("borderColor"), 1, FloatBuffer.wrap(this.borderColor));
    }

    @Override
    public final void resize(int width, int height) {
        this.height = height;
        this.width = width;
        // Float division: 1920×1080 gives about 1.778. A height of zero gives an infinite or NaN
        // ratio.
        this.aspectRatio = (float) width / height;
    }

    @Override
    public final void init() {
        super.init();
        getUniformLocation("transformMatrix");
        getUniformLocation("orthographicMatrix");
    }

    public final void rotate(float degrees) {
        int width;
        int height = this.height;
        // Refreshes the ratio only when both stored dimensions are positive. Otherwise the earlier
        // value, or the default 1.0, is kept.
        if (height > 0 && (width = this.width) > 0) {
            this.aspectRatio = (float) width / height;
        }
        float[] rotation = new float[16];
        Matrix.setIdentityM(rotation, 0);
        double radians = Math.toRadians(degrees);
        // Fills the column-major upper-left 2×2 block with a counter-clockwise rotation about z.
        // The z and w rows remain identity.
        rotation[0] = (float) Math.cos(radians);
        rotation[1] = (float) Math.sin(radians);
        rotation[4] = (float) (Math.sin(radians) * (-1.0d));
        rotation[5] = (float) Math.cos(radians);
        float[] aspectScale = new float[16];
        Matrix.setIdentityM(aspectScale, 0);
        aspectScale[0] = this.aspectRatio;
        float[] inverseAspect = new float[16];
        Matrix.setIdentityM(inverseAspect, 0);
        inverseAspect[0] = 1.0f / this.aspectRatio;
        // Undo and redo the aspect scaling around the rotation so it is not skewed
        float[] unskewed = new float[16];
        // Computes S⁻¹·R·S with S = diag(aspectRatio, 1). For 90° and a ratio of 2, R =
        // [[0,−1],[1,0]] becomes [[0,−0.5],[2,0]]. Separate result arrays are used because
        // multiplyMM's output must not overlap its inputs.
        Matrix.multiplyMM(unskewed, 0, inverseAspect, 0, rotation, 0);
        Matrix.multiplyMM(rotation, 0, unskewed, 0, aspectScale, 0);
        float[] transform = this.transformMatrix;
        float[] rotated = new float[16];
        // Multiplies on the right, so the new rotation acts on vertices before any earlier
        // transforms. Repeated calls add to each other until resetTransform.
        Matrix.multiplyMM(rotated, 0, transform, 0, rotation, 0);
        System.arraycopy(rotated, 0, transform, 0, 16);
    }

    public final void scale(float x, float y) {
        float[] scaleMatrix = new float[16];
        Matrix.setIdentityM(scaleMatrix, 0);
        // Scales x and y only. Calls accumulate, so scale(2, 1) twice doubles x twice, giving 4.
        scaleMatrix[0] = x;
        scaleMatrix[5] = y;
        float[] transform = this.transformMatrix;
        float[] scaled = new float[16];
        Matrix.multiplyMM(scaled, 0, transform, 0, scaleMatrix, 0);
        // Writes back into the same array, so the field reference stays the same and the next
        // applyUniforms uploads the result.
        System.arraycopy(scaled, 0, transform, 0, 16);
    }

    public final void resetTransform() {
        // Drops every accumulated rotation and scale. aspectRatio and the orthographic matrix are
        // unchanged.
        Matrix.setIdentityM(this.transformMatrix, 0);
    }
}
