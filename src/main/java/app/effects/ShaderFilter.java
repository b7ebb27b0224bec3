/*
 * Wraps a TransitionBase built from two plain GlFilters and its own fragment shader, and copies
 * intensity into the transition's progressStart before each draw. init and release run both the
 * superclass and the transition. resize stores the size on this filter and forwards it to the
 * transition without calling super. When shader is null, draw falls back to the plain superclass
 * draw.
 */
package app.effects;

import app.filter.GlFilter;
import render.FrameBuffer;
import app.shader2.TransitionBase;

public final class ShaderFilter extends GlFilter
{
	public TransitionBase shader;
	/**
	 * Starts at 0 and is copied into progressStart on every draw, so a change shows on the next
	 * frame.
	 */
	public float intensity = 0.0f;

	public ShaderFilter()
	{
		super();
		this.shader = new TransitionBase(new GlFilter(), new GlFilter(), "fShader_en_\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00ea\u00e2\u00e1\u00e6\u00f2\u00ea\u00edW\u00e3\u00e9\u00ec\u00de\u00f1s\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2is\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2js\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00e3\u00e9\u00ec\u00de\u00f1W\u00ed\u00ef\u00ec\u00e4\u00ef\u00e2\u00f0\u00f0s\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=aW\u00f8\u00f3\u00e2\u00e0jW\u00f2\u00f3WuW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1f\u00f5\u00f6s\u00f3\u00e2\u00e0lW\u00e0\u00ec\u00e9\u00ec\u00efiWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2id\u00f2\u00f3as\u00f3\u00e2\u00e0lW\u00e0\u00ec\u00e9\u00ec\u00efjWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2jd\u00f2\u00f3as\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00ea\u00e6\u00f5=\u00e0\u00ec\u00e9\u00ec\u00efid\u00e0\u00ec\u00e9\u00ec\u00efjd\u00ed\u00ef\u00ec\u00e4\u00ef\u00e2\u00f0\u00f0as\u00fa");
	}

	@Override
	public final void draw(final int texId, final FrameBuffer fb)
	{
		// shader is public and may be set to null, which sends drawing through the superclass
		// instead.
		if (this.shader != null)
		{
			shader.progressStart = this.intensity;
			shader.draw(texId, fb);
		}
		else
		{
			super.draw(texId, fb);
		}
	}

	@Override
	public final void release()
	{
		super.release();

		if (this.shader != null)
		{
			shader.release();
		}
	}

	@Override
	public final void resize(final int width, final int height)
	{
		this.width = width;
		this.height = height;
		if (this.shader != null)
		{
			shader.resize(width, height);
		}
	}

	@Override
	public final void init()
	{
		// The superclass is initialized as well, because draw falls back to it when shader is
		// null.
		super.init();

		if (this.shader != null)
		{
			shader.init();
		}
	}
}
