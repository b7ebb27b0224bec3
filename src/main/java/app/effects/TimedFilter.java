/*
 * Draws through a VintageFilter whose first pass is the public source filter and whose second pass
 * is a plain GlFilter. Before each draw it sets the filter's opacity from speed, and it forwards
 * init, resize and release to it.
 */
package app.effects;

import app.filter.GlFilter;
import render.FrameBuffer;
import program.VintageFilter;

public final class TimedFilter extends GlFilter
{
	public GlFilter source;
	public VintageFilter timer;

	public float speed;

	public TimedFilter()
	{
		source = new GlFilter();
		timer = new VintageFilter();
		timer.secondPass = new GlFilter();
		// The link is by reference, so assigning a new object to source afterwards leaves
		// firstPass unchanged.
		timer.firstPass = this.source;
		speed = 1f;
	}

	@Override
	public final void draw(final int texId, final FrameBuffer fb)
	{
		timer.opacity = this.speed;
		timer.draw(texId, fb);
	}

	@Override
	public final void init()
	{
		timer.init();
	}

	@Override
	public final void release()
	{
		timer.release();
	}

	@Override
	public final void resize(int width, int height)
	{
		timer.resize(width, height);
	}
}
