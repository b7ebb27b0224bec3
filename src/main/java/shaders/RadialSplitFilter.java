package shaders;

import android.opengl.GLES20;

import app.filter.GlFilter;
import app.filter.OffsetFilter;

/**
 * Splits the colour channels radially: red, green and blue are each sampled at their own shift,
 * measured along the line from the centre (turned by {@link #angle}, so 90 degrees splits them
 * round the centre instead) and growing to full size at {@link #radius} from the centre.
 * {@link #channelOrder} says which of the three shifts each channel takes.
 */
public final class RadialSplitFilter extends GlFilter {
    public final OffsetFilter firstOffset = new OffsetFilter();
    public final OffsetFilter secondOffset = new OffsetFilter();
    public final OffsetFilter thirdOffset = new OffsetFilter();
    /** Shifts taken by red, green and blue, in that order. */
    public OffsetFilter[] channelOrder = new OffsetFilter[]{firstOffset, secondOffset, thirdOffset};
    /** Turn of the split direction from the radial line, in radians. */
    public float angle;
    /** Distance from the centre at which the split reaches full size, in texture coordinates. */
    public float radius = 0.5f;
    /** Size of the outer shifts, in texture coordinates; the middle shift is always zero. */
    public float offset = 0.01f;

    public RadialSplitFilter() {
        super(DEFAULT_VERTEX_SHADER, "precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture;\n"
                + "uniform vec2 shiftRed;\n"
                + "uniform vec2 shiftGreen;\n"
                + "uniform vec2 shiftBlue;\n"
                + "uniform float radius;\n"
                + "vec2 shifted(vec2 uv, vec2 shift) {\n"
                + "    vec2 d = uv - 0.5;\n"
                + "    vec2 outward = normalize(d + vec2(0.0001));\n"
                + "    vec2 around = vec2(-outward.y, outward.x);\n"
                + "    float strength = min(length(d) / max(radius, 0.0001), 1.0);\n"
                + "    return uv + (outward * shift.x + around * shift.y) * strength;\n"
                + "}\n"
                + "void main() {\n"
                + "    vec2 uv = vTextureCoord;\n"
                + "    float r = texture2D(sTexture, shifted(uv, shiftRed)).r;\n"
                + "    vec4 g = texture2D(sTexture, shifted(uv, shiftGreen));\n"
                + "    float b = texture2D(sTexture, shifted(uv, shiftBlue)).b;\n"
                + "    gl_FragColor = vec4(r, g.g, b, g.a);\n"
                + "}\n");
    }

    /** Sets which shift red, green and blue take, in that order. */
    public void setChannelOrder(OffsetFilter[] channelOrder) {
        this.channelOrder = channelOrder;
    }

    @Override
    public void applyUniforms() {
        float x = (float) Math.cos(angle) * offset;
        float y = (float) Math.sin(angle) * offset;
        firstOffset.offsetX = -x;
        firstOffset.offsetY = -y;
        secondOffset.offsetX = 0f;
        secondOffset.offsetY = 0f;
        thirdOffset.offsetX = x;
        thirdOffset.offsetY = y;
        GLES20.glUniform2f(getUniformLocation("shiftRed"), channelOrder[0].offsetX, channelOrder[0].offsetY);
        GLES20.glUniform2f(getUniformLocation("shiftGreen"), channelOrder[1].offsetX, channelOrder[1].offsetY);
        GLES20.glUniform2f(getUniformLocation("shiftBlue"), channelOrder[2].offsetX, channelOrder[2].offsetY);
        GLES20.glUniform1f(getUniformLocation("radius"), radius);
    }
}
