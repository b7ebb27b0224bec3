/*
 * Copies a ValueAnimator's animated value into a CyclicFilter's phase on each frame, after bind
 * has made this listener the animator's only update listener.
 */
package app.effects;

import android.animation.ValueAnimator;

import app.filter.GlFilter;

public final class EffectAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
	public CyclicFilter effect;

	public final void bind(final GlFilter effect, final ValueAnimator animator)
	{
		this.effect = (CyclicFilter)effect;
		animator.removeAllUpdateListeners();
		animator.addUpdateListener(this);
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation)
	{
		// Throws ClassCastException unless the animated value is a Float.
		final float val = (float)animation.getAnimatedValue();
		effect.phase = val;
	}
}
