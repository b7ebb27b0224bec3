package app.image2;

import androidx.annotation.NonNull;

public final class GifDrawableResource extends s3.b_2<GifDrawable> {
    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    @NonNull
    public final Class<GifDrawable> c() {
        // Returns the concrete class so callers can check the resource type.
        return GifDrawable.class;
    }

    @Override
    public final int b() {
        GifFrameLoader frameLoader = a.a.a;
        return frameLoader.a.g() + frameLoader.o;
    }

    @Override
    public final void initialize() {
        a.b().prepareToDraw();
    }

    /**
     * Stops the drawable before its frame loader is torn down. Each non-null frame field is handed
     * to d.m and then nulled, so a second recycle skips it.
     */
    @Override
    public final void recycle() {
        a.stop();
        a.d = true;
        GifFrameLoader frameLoader = a.a.a;
        frameLoader.c.clear();
        if (frameLoader.l != null) {
            frameLoader.e.d(frameLoader.l);
            frameLoader.l = null;
        }
        frameLoader.f = false;
        if (frameLoader.i != null) {
            frameLoader.d.m(frameLoader.i);
            frameLoader.i = null;
        }
        if (frameLoader.k != null) {
            frameLoader.d.m(frameLoader.k);
            frameLoader.k = null;
        }
        if (frameLoader.n != null) {
            frameLoader.d.m(frameLoader.n);
            frameLoader.n = null;
        }
        frameLoader.a.clear();
        frameLoader.j = true;
    }
}
