package app.effects;

import app.filter.GlFilter;
import render.FrameBuffer;

public final class ForcedIndexFilter extends GlFilter
{
	/**
	 * -1 means no forced texture; any other value replaces the drawn id.
	 */
	public int forcedIndex = -1;

	//Draws the forced texture id when one is set, else the given one.
	@Override
	public final void draw(int texId, FrameBuffer fb)
	{
		if (forcedIndex != -1)
		{
			super.draw(forcedIndex, fb);
			return;
		}

		super.draw(texId, fb);
	}
}
