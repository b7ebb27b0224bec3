/*
 * Applies a bitmap Transformation to an animated GIF drawable: the first frame is transformed at
 * once, and the same transformation is registered on the drawable for frames decoded later.
 * Equality, hashing and the disk cache key all defer to the wrapped transformation, so wrappers of
 * equal transformations are interchangeable for caching.
 */
package app.image2;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;
import java.util.Objects;

public final class GifDrawableTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> wrappedTransformation;

    public GifDrawableTransformation(Transformation<Bitmap> toWrap) {
        // Null is rejected up front because every other method dereferences the wrapped
        // transformation.
        Objects.requireNonNull(toWrap, "Argument must not be null");
        this.wrappedTransformation = toWrap;
    }

    // Transforms the first frame and hands the wrapped transformation to the frame loader
    @Override
    @NonNull
    public final Resource<GifDrawable> transform(@NonNull Context context, @NonNull Resource<GifDrawable> resource, int outWidth, int outHeight) {
        GifDrawable drawable = resource.get();
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        Resource<Bitmap> firstFrame = new com.bumptech.glide.load.resource.bitmap.BitmapResource(drawable.getFirstFrame(), bitmapPool);
        Resource<Bitmap> result = wrappedTransformation.transform(context, firstFrame, outWidth, outHeight);
        // A new bitmap means the untransformed first frame is no longer needed and goes back to
        // the pool; when the same resource comes back, recycling it would free the bitmap still in
        // use.
        if (!firstFrame.equals(result)) firstFrame.recycle();
        drawable.setFrameTransformation(wrappedTransformation, result.get());
        // The incoming resource is returned as is; only the drawable it holds was changed.
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        wrappedTransformation.updateDiskCacheKey(messageDigest);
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
