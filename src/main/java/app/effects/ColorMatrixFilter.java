/*
 * Applies a colour adjustment to a texture, and the mode fixed at construction decides how. In
 * mode 1 the filter draws with the shader given to its superclass; applyUniforms uploads three
 * weights from values and three output-channel factors from program. In mode 0, values holds a 4x4
 * matrix and program holds a TransformFilter. init copies the matrix into the TransformFilter, and
 * resize, draw and release are forwarded to it. setWeights and setMatrix change the data between
 * draws, and each fits only one mode.
 */
package app.effects;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.filter.GlFilter;
import app.filter.TransformFilter;
import render.FrameBuffer;

/**
 * Mode 1 renders with its own shader and RGB weights; any other mode
 * delegates to a TransformFilter holding a 4x4 matrix.
 */
public final class ColorMatrixFilter extends GlFilter
{
	/**
	 * Every overridden method branches on this, so it stays fixed for the filter's life.
	 */
	public final int mode;
	/**
	 * Holds three RGB weights in mode 1; in other modes it holds a 16-float matrix in the
	 * column-major layout used by android.opengl.Matrix.
	 */
	public float[] values;
	/**
	 * Typed as Object because it holds either a float array of output-channel factors or a
	 * TransformFilter, and each use casts it to what the mode expects.
	 */
	public Object program  = new float[] {1.0f, 1.0f, 1.0f};

	public ColorMatrixFilter(final int mode)
	{
		super("attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n",
				"fShader_en_\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00ea\u00e2\u00e1\u00e6\u00f2\u00ea\u00edW\u00e3\u00e9\u00ec\u00de\u00f1sW\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1sW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2sW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f3\u00e2\u00e0kW\u00e0\u00ec\u00e9\u00ec\u00ef\u00d1\u00ef\u00de\u00eb\u00f0\u00e3\u00ec\u00ef\u00easW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f3\u00e2\u00e0kW\u00ec\u00f2\u00f1\u00ed\u00f2\u00f1\u00c0\u00e5\u00de\u00eb\u00eb\u00e2\u00e9\u00f0s\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=aW\u00f8WWWW\u00e9\u00ec\u00f4\u00edW\u00f3\u00e2\u00e0lW\u00e0\u00ec\u00e9\u00ec\u00efWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2dW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1asWWWW\u00e3\u00e9\u00ec\u00de\u00f1W\u00f1\u00ef\u00de\u00eb\u00f0\u00e3\u00ec\u00ef\u00eaWuW\u00e1\u00ec\u00f1=\u00e0\u00ec\u00e9\u00ec\u00eff\u00ef\u00e4\u00dfdW\u00e0\u00ec\u00e9\u00ec\u00ef\u00d1\u00ef\u00de\u00eb\u00f0\u00e3\u00ec\u00ef\u00eaasWWWW\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f3\u00e2\u00e0l=WWWWWWWWWWWWWWWWWWWWWWW\u00ea\u00e6\u00f5=\u00e0\u00ec\u00e9\u00ec\u00eff\u00ef\u00e4\u00dfdW\u00f3\u00e2\u00e0k=\u00f1\u00ef\u00de\u00eb\u00f0\u00e3\u00ec\u00ef\u00eaadW\u00ec\u00f2\u00f1\u00ed\u00f2\u00f1\u00c0\u00e5\u00de\u00eb\u00eb\u00e2\u00e9\u00f0adWWWWWWWWWWWWWWWWWWWWWWW\u00e0\u00ec\u00e9\u00ec\u00eff\u00deas\u00fa");

		this.mode = mode;

		switch (mode)
		{
			case 1:
				// These defaults are the Rec. 709 luma weights, and they sum to exactly 1.0
				// (0.2125 + 0.7154 + 0.0721).
				values = new float[] {0.2125f, 0.7154f, 0.0721f};
				break;
			default:
				values = new float[16];
				// This replaces the default output-channel array, so program no longer holds
				// floats in this mode.
				program = new TransformFilter();
				// Until setMatrix is called, the TransformFilter receives this identity transform.
				Matrix.setIdentityM(values, 0);
		}
	}

	@Override
	public final void applyUniforms()
	{
		switch (mode)
		{
			case 1:
				// Each call uploads one vec3, so values and the output array must each hold at
				// least three floats.
				GLES20.glUniform3fv(getUniformLocation("colorTransform"), 1, values, 0);
				// The cast holds only while program is still a float array, as it is in mode 1.
				GLES20.glUniform3fv(getUniformLocation("outputChannels"), 1, (float[])program, 0);
			default:
				break;
		}
	}

	@Override
	public final void resize(final int width, final int height)
	{
		switch (mode)
		{
			case 0:
				((TransformFilter)program).resize(width, height);
				break;
			default:
				// Other modes keep the size on this filter because they draw with its own shader.
				this.height = height;
				this.width = width;
				break;
		}
	}

	@Override
	public final void init()
	{
		switch (mode)
		{
			case 0:
				((TransformFilter)program).init();
				((TransformFilter)program).resetTransform();
				((TransformFilter)program).transformMatrix = values.clone();
				break;
			default:
				super.init();
				break;
		}
	}

	//Weights for the R, G and B channels; output channels are reset to all ones.
	public final void setWeights(final float r, final float g, final float b)
	{
		values = new float[] {r, g, b};
		// Only fits mode 1: program becomes a float array, which the mode-0 casts cannot use.
		program = new float[] {1.0f, 1.0f, 1.0f};
	}

	/**
	 * Copies matrix.length floats into the existing 16-float array, so a longer array throws
	 * ArrayIndexOutOfBoundsException and a shorter one updates only the leading entries. It needs
	 * program to be a TransformFilter, so in mode 1 it throws ClassCastException.
	 */
	public final void setMatrix(final float[] matrix)
	{
		System.arraycopy(matrix, 0, values, 0, matrix.length);
		((TransformFilter)program).transformMatrix = values.clone();
	}

	@Override
	public final void draw(int texId, FrameBuffer fb)
	{
		switch (mode)
		{
			case 0:
				((TransformFilter)program).draw(texId, fb);
				break;
			default:
				// Other modes draw with the shader passed to the superclass.
				super.draw(texId, fb);
				break;
		}
	}

	@Override
	public final void release()
	{
		switch (mode)
		{
			case 0:
				((TransformFilter)program).release();
				break;
			default:
				super.release();
				break;
		}
	}
}
