package effects;

/**
 * A transition between two clips with the effect and filter settings it applies. applyFilter
 * records what the transition between first and second shows.
 */
public final class TransitionInfo {

    /** The two clips a transition joins. */
    public static final class Args {
        public final Object first;
        public final Object second;

        public Args(Object first, Object second) {
            this.first = first;
            this.second = second;
        }
    }

    public Object first;
    public Object second;
    public EffectFilterInfo effect;
    public FilterSettings settings;

    public final void applyFilter(Object first, Object second, EffectFilterInfo effect, FilterSettings settings) {
        this.first = first;
        this.second = second;
        this.effect = effect;
        this.settings = settings;
    }
}
