package app.time;

import java.util.Random;

import runtime.KotlinUtils;

public final class ThreadLocalRandomSource extends RandomSource {
    public final RandomHolder randomHolder = new RandomHolder();

    @Override
    public final Random getImpl() {
        Object impl = this.randomHolder.get();
        // Fails fast with the given name if the holder yields null.
        KotlinUtils.checkNotNullValue(impl, "implStorage.get()");
        return (Random) impl;
    }
}
