// Stand-in for constraintlayout-core's Interpolator (androidx.constraintlayout:constraintlayout-core, not a dependency here).
package androidx.constraintlayout.core.state;

/**
 * Maps the elapsed fraction of a transition to its progress.
 */
public interface Interpolator {
    float getInterpolation(float input);
}
