package program;

import android.opengl.GLES20;

import app.filter.GlFilter;
import app.gl.EffectGroup;
import app.gl.FilterBase;
import render.FrameBuffer;

/**
 * <p>
 * {@link FilterBase} that uses 2 {@link GlFilter}s to process input texture
 * </p>
 *
 */
public abstract class TwoPassFilter extends FilterBase
{
	/**
	 * <p>
	 * Default constructor.
	 * </p>
	 * <p>
	 * The fragment shader receives:
	 * <ul>
	 * <li>sampler2D sTexture1 - output of the first pass</li>
	 * <li>sampler2D sTexture0 - output of the second pass</li>
	 * <li>uniform float opacity - the {@link #opacity} value</li>
	 * </ul>
	 * </p>
	 * 
	 * @param shader fragment shader source
	 */
	public TwoPassFilter(final String shader)
	{
		super(shader);
		firstPass = new GlFilter();
		secondPass = new GlFilter();
		firstFbo = new FrameBuffer();
		secondFbo = new FrameBuffer();
	}

	/**
	 * <p>
	 * Draws both passes into their frame buffers and blends them into the output
	 * </p>
	 */
	@Override
	public final void draw(final int texture, final FrameBuffer outputFbo)
	{
		// Both passes get this filter's alpha so they fade together with it.
		final float alpha = this.alpha;
		//update alpha and delay scale
		if(firstPass instanceof FilterBase || firstPass instanceof EffectGroup)
		try
		{
			((FilterBase) firstPass).alpha = alpha;
			((FilterBase) firstPass).delayScale = delayScale;
		}
		catch(final ClassCastException ex)
		{
			//in case this is an effect Group
			((EffectGroup) firstPass).alpha = alpha;
			((EffectGroup) firstPass).delayScale = delayScale;
		}
		// FilterBase is tried first, and an EffectGroup is handled in the catch. A pass of any
		// other type keeps its own alpha and delayScale.
		if(secondPass instanceof FilterBase || secondPass instanceof EffectGroup)
		try
		{
			((FilterBase) secondPass).alpha = alpha;
			((FilterBase) secondPass).delayScale = delayScale;
		}
		catch(final ClassCastException ex)
		{
			//in case this is an effect Group
			((EffectGroup) secondPass).alpha = alpha;
			((EffectGroup) secondPass).delayScale = delayScale;
		}
		//now draw
		firstFbo.bind();
		// Both passes read the same input texture. They run side by side, not chained.
		firstPass.draw(texture, firstFbo);
		firstFbo.unbind();
		secondFbo.bind();
		secondPass.draw(texture, secondFbo);
		secondFbo.unbind();

		outputFbo.bind();
		useProgram();

		// The first pass goes to unit 1 as sTexture1 and the second to unit 0 as sTexture0.
		// Binding unit 0 last leaves TEXTURE0 active for later code.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, firstFbo.textureId);
		GLES20.glUniform1i(getUniformLocation("sTexture1"), 1);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondFbo.textureId);
		GLES20.glUniform1i(getUniformLocation("sTexture0"), 0);

		GLES20.glUniform1f(getUniformLocation("opacity"), opacity);
		// Blending is turned on only for the composite draw and turned off right after, so later
		// draws are not blended.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glEnable(GLES20.GL_BLEND);
		drawQuad();
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * <p>
	 * Get shader variables
	 * </p>
	 */
	@Override
	public final void getHandles()
	{
		// Only the attributes are looked up here. The uniforms are fetched by name on every
		// draw().
		getUniformLocation("aPosition");
		getUniformLocation("aTextureCoord");
	}

	/**
	 * <p>
	 * Free frame buffers and both passes
	 * </p>
	 */
	@Override
	public final void release()
	{
		super.release();
		// The frame buffers are released without a null check because the constructor always
		// creates them.
		firstFbo.release();
		secondFbo.release();
		if(firstPass != null)
		{
			firstPass.release();
		}
		if(secondPass != null)
		{
			secondPass.release();
		}
	}

	@Override
	public final void resize(int w, int h)
    {
		height = h;
		width = w;
		// Both frame buffers get the output size, so the pass textures match the frame that is
		// sampled in draw().
		firstFbo.setup(w, h);
		secondFbo.setup(w, h);
    	if(firstPass != null)
    	{
    		firstPass.resize(w, h);
    	}
    	if(secondPass != null)
    	{
    		secondPass.resize(w, h);
    	}
    }
	/**
	 * Builds this program and both passes
	 */
	@Override
	public void init()
	{
		super.init();
		if(firstPass != null)
		{
			firstPass.init();
		}
		if(secondPass != null)
		{
			secondPass.init();
		}
	}

	/**
	 * Apply the first and second pass effect
	 */
	@Override
	public final void update()
    {
		super.update();
		firstPass.update();
		secondPass.update();
    }

	//opacity of first texture
	public float opacity = 1.0f;

	/**
	 * These null initializers run before the constructor body, so after construction the fields
	 * hold the instances created there.
	 */
	public GlFilter firstPass = null;
	public GlFilter secondPass = null;

	//frame buffer holding result of passes
	public FrameBuffer firstFbo = null;
	public FrameBuffer secondFbo = null;
}
