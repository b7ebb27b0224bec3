/*
 * Declares a render step that exposes input and output filters, a transition renderer and a mode,
 * and renders at a given size.
 */
package app.effects;

import app.filter.GlFilter;
import app.shader2.TransitionBase;

import javax.microedition.khronos.opengles.GL10;

public interface RenderNode
{
	TransitionBase getRenderer();
	void render(final int width, final int height, final GL10 gl);
	void setOutput(final ColorMatrixFilter output);
	
	GlFilter getInput();
	GlFilter getOutput();
	int getMode();
}
