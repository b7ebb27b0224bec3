package app.gl;

/**
 * {@link BounceSequenceEffect} whose echo jumps down instead of up; sibling of
 * {@link ReverseSequenceEffect}.
 */
public final class ReverseBounceEffect extends BounceSequenceEffect {

    public ReverseBounceEffect() {
        super();
        bounceDirection = -1f;
    }
}
