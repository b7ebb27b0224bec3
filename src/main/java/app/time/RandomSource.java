package app.time;

import java.util.Random;

/**
 * Kotlin's platform random (in the place of an internal class of the Kotlin runtime): a {@link Clock} whose
 * numbers come from a java.util.Random that subclasses supply.
 */
public abstract class RandomSource extends Clock {
    public abstract Random getImpl();

    @Override
    public int nowMillis() {
        return getImpl().nextInt();
    }
}
