package app.image2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ByteArrayProvider implements g3.a_2.a_3 {
    public final k3.d_2 bitmapPool;
    @Nullable
    public final k3.b_2 arrayPool;

    public ByteArrayProvider(k3.d_2 bitmapPool2, @Nullable k3.b_2 arrayPool2) {
        this.bitmapPool = bitmapPool2;
        this.arrayPool = arrayPool2;
    }

    // Takes the array from the pool when there is one
    @NonNull
    public final byte[] a(int size) {
        // arrayPool may be null, as its annotation allows; then each call allocates a new array of
        // exactly size bytes.
        if (this.arrayPool == null) return new byte[size];
        return this.arrayPool.d(size, byte[].class);
    }
}
