package app.effects;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Places a frame of aspect ratio {@link #scale} (width over height) on the output canvas and zooms
 * it: {@link #progress} 0 fits the whole frame inside the canvas, 1 makes it cover the canvas.
 * {@link #offset} moves the frame along the axis it has room on, from -1 to 1 of that room (0
 * centres it). Where the frame does not reach, the output is transparent, so a background drawn
 * first shows through when blending is on.
 */
public final class OpacityFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec2 frameSize;\n"
            + "uniform vec2 frameOffset;\n"
            + "void main() {\n"
            + "vec2 uv = (vTextureCoord - vec2(0.5) - frameOffset) / frameSize + vec2(0.5);\n"
            + "if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0) {\n"
            + "gl_FragColor = vec4(0.0);\n"
            + "} else {\n"
            + "gl_FragColor = texture2D(sTexture, uv);\n"
            + "}\n"
            + "}\n";

    /** The frame's width over height; 0 or less takes the canvas's own ratio. */
    public float scale = 1.0f;
    public float offset;
    public float progress;

    public OpacityFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        float canvasAspect = height > 0 ? (float) width / height : 1.0f;
        float frameAspect = scale > 0.0f && !Float.isInfinite(scale) ? scale : canvasAspect;
        // Size of the fitted frame in canvas units; one side is always 1.
        float fitWidth = 1.0f;
        float fitHeight = 1.0f;
        if (frameAspect > canvasAspect) {
            fitHeight = canvasAspect / frameAspect;
        } else {
            fitWidth = frameAspect / canvasAspect;
        }
        float cover = 1.0f / Math.min(fitWidth, fitHeight);
        float zoom = Float.isNaN(progress) ? 0.0f : Math.max(0.0f, Math.min(1.0f, progress));
        float factor = 1.0f + (cover - 1.0f) * zoom;
        float frameWidth = fitWidth * factor;
        float frameHeight = fitHeight * factor;
        float room = Math.abs(1.0f - (fitWidth < 1.0f ? frameWidth : frameHeight)) / 2.0f;
        float shift = Math.max(-1.0f, Math.min(1.0f, offset)) * room;
        GLES20.glUniform2f(getUniformLocation("frameSize"), frameWidth, frameHeight);
        GLES20.glUniform2f(getUniformLocation("frameOffset"), fitWidth < 1.0f ? shift : 0.0f, fitWidth < 1.0f ? 0.0f : shift);
    }
}
