/*
 * RandomSource whose getImpl takes a Random from its RandomHolder, casts it, and throws through
 * the Kotlin null check instead of returning null when the holder yields nothing.
 */
package app.time;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomSource extends RandomSource {
    public final RandomHolder randomHolder = new RandomHolder();

    @Override
    public final Random getImpl() {
        Object impl = this.randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(impl, "implStorage.get()");
        return (Random) impl;
    }
}
