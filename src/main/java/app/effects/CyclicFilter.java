package app.effects;

import app.filter.GlFilter;
import render.FrameBuffer;
import app.gl.EffectGroup;
import app.gl.FilterBase;

public final class CyclicFilter extends FilterBase
{
	public GlFilter effect;
	public float phase    = 0.0f;
	public int cycles     = 1;

	public CyclicFilter()
	{
		super();
		effect = new GlFilter();
	}

	@Override
	public final void draw(final int texId, final FrameBuffer fb)
	{
		float time = 0.0f;

		// Only filters and effect groups get a phase; any other effect is drawn unchanged.
		if ((effect instanceof FilterBase) || (effect instanceof EffectGroup))
		{
			// With a positive duration the phase repeats `cycles` times over it,
			// otherwise the animated phase is used as is.
			if (this.duration > 0.0f)
			{
				// Example: duration 6, cycles 3 gives a period of 2; progress 2.5 gives fraction
				// 1.25, so time 0.25, always in [0, 1).
				float me = this.duration / cycles;
				double fraction = progress / me;
				time = (float)(fraction - Math.floor(fraction));
			}
			else
			{
				time = phase;
			}

			// Effect groups take the phase as their alpha instead.
			try
			{
				((FilterBase)this.effect).progress = time;
			}
			catch (final ClassCastException e)
			{
				((EffectGroup)this.effect).alpha = time;
			}
		}

		effect.draw(texId, fb);
	}

	@Override
	public final void init()
	{
		effect.init();
	}

	@Override
	public final void release()
	{
		effect.release();
	}

	@Override
	public final void resize(int width, int height)
	{
		effect.resize(width, height);
	}
}
