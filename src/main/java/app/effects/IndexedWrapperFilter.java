package app.effects;

import app.filter.FilterGroup;
import app.filter.GlFilter;
import render.FrameBuffer;

/**
 * Draws through a filter group whose index filter can be forced
 * to a fixed texture id by setting {@link #index}.
 */
public final class IndexedWrapperFilter extends GlFilter
{
	public FilterGroup chain;
	public int index = -1;
	public ForcedIndexFilter indexFilter = new ForcedIndexFilter();

	public IndexedWrapperFilter(RenderState state)
	{
		chain = new FilterGroup(indexFilter, state);
	}

	@Override
	public final void draw(int texId, FrameBuffer fb)
	{
		// Copied on every draw, so a change to index applies on the next frame; -1 keeps the
		// incoming texture.
		indexFilter.forcedIndex = index;
		chain.draw(texId, fb);
	}

	@Override
	public final void init()
	{
		chain.init();
	}

	@Override
	public final void release()
	{
		chain.release();
	}

	@Override
	public final void resize(final int width, final int height)
	{
		this.width = width;
		this.height = height;
		chain.resize(width, height);
	}
}
