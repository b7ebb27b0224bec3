package effects;

/**
 * The effect that a transition applies.
 */
public final class EffectFilterInfo {
}
