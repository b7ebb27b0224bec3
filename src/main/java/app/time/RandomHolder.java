package app.time;

import java.util.Random;

/**
 * One java.util.Random per thread (in the place of the Kotlin runtime's internal thread-local storage).
 */
public final class RandomHolder extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
