// Stand-in for the easing functions of constraintlayout-core's Transition (R8-renamed static lambda bodies; the library is not a dependency here).
package androidx.constraintlayout.core.state;

/**
 * Easing curves over the fraction 0..1 of a transition.
 */
public final class Transition {
    private Transition() {
    }

    /** Ease in and out. */
    public static float c(float x) {
        return x * x * (3f - 2f * x);
    }

    /** Ease in (accelerating). */
    public static float d(float x) {
        return x * x;
    }

    /** Ease out (decelerating). */
    public static float g(float x) {
        return 1f - (1f - x) * (1f - x);
    }

    /** Linear. */
    public static float h(float x) {
        return x;
    }
}
