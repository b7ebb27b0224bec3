package app.image2;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import h3.l_2;

import j3.w_2;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * Applies a bitmap transformation to a GIF. Equality and hashing depend only on the wrapped
 * transformation.
 */
public final class GifDrawableTransformation implements l_2<GifDrawable> {
    public final l_2<Bitmap> wrappedTransformation;

    public GifDrawableTransformation(l_2<Bitmap> toWrap) {
        Objects.requireNonNull(toWrap, "Argument must not be null");
        this.wrappedTransformation = toWrap;
    }

    // Transforms the first frame and hands the wrapped transformation to the frame loader
    @Override
    @NonNull
    public final w_2<GifDrawable> a(@NonNull Context context, @NonNull w_2<GifDrawable> resource, int outWidth, int outHeight) {
        GifDrawable drawable = resource.get();
        k3.d_2 bitmapPool = com.bumptech.glide.Glide.get(context).a;
        w_2<Bitmap> firstFrame = new q3.e_2(drawable.b(), bitmapPool);
        w_2<Bitmap> result = wrappedTransformation.a(context, firstFrame, outWidth, outHeight);
        // The input frame is recycled only when a different resource came back; recycling a
        // returned input would free the result.
        if (!firstFrame.equals(result)) firstFrame.recycle();
        drawable.a.a.c(wrappedTransformation, result.get());
        // The same resource is returned, changed in place.
        return resource;
    }

    @Override
    public final void b(@NonNull MessageDigest messageDigest) {
        // The digest comes only from the wrapped transformation, which matches equals and
        // hashCode.
        wrappedTransformation.b(messageDigest);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof GifDrawableTransformation) {
            GifDrawableTransformation other = (GifDrawableTransformation) o;
            return this.wrappedTransformation.equals(other.wrappedTransformation);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.wrappedTransformation.hashCode();
    }
}
