package app.image2;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class GifDrawableResource extends DrawableResource<GifDrawable> {
    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    @NonNull
    public final Class<GifDrawable> getResourceClass() {
        // Returns the concrete class so callers can check the resource type.
        return GifDrawable.class;
    }

    @Override
    public final int getSize() {
        return drawable.getSize();
    }

    @Override
    public final void initialize() {
        drawable.getFirstFrame().prepareToDraw();
    }

    /**
     * Stops the drawable before its frame loader is torn down. Each non-null frame field is handed
     * to d.m and then nulled, so a second recycle skips it.
     */
    @Override
    public final void recycle() {
        // GifDrawable.recycle marks it recycled and clears its frame loader, which frees the
        // decoder and each pending frame.
        drawable.stop();
        drawable.recycle();
    }
}
