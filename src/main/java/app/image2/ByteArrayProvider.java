/*
 * Hands out byte arrays of a requested size, taking them from a Glide ArrayPool when one was
 * supplied and allocating new ones otherwise.
 */
package app.image2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class ByteArrayProvider implements g3.a_2.a_3 {
    public final BitmapPool bitmapPool;
    @Nullable
    public final ArrayPool arrayPool;

    public ByteArrayProvider(BitmapPool bitmapPool2, @Nullable ArrayPool arrayPool2) {
        this.bitmapPool = bitmapPool2;
        this.arrayPool = arrayPool2;
    }

    // Takes the array from the pool when there is one
    @NonNull
    public final byte[] a(int size) {
        // A null pool sends every request to plain allocation, so a(4096) then yields a new
        // zero-filled 4096-byte array.
        if (this.arrayPool == null) return new byte[size];
        return this.arrayPool.get(size, byte[].class);
    }
}
