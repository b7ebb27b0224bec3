package effects;

/**
 * The filter settings that a transition applies.
 */
public final class FilterSettings {
}
