package imaging;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Loads a cover image from a URL into a view, with a fallback drawable and done callbacks. */
public final class ImageLoader {

    /**
     * onLoaded runs once the image is shown, onFailed (may be null) once the fallback is shown
     * instead; skipMemoryCache loads the image anew.
     */
    public static void load(String url, ImageView imageView, Runnable onLoaded, Runnable onFailed,
                            boolean skipMemoryCache, Drawable fallback) {
        Glide.with(imageView)
                .load(url)
                .skipMemoryCache(skipMemoryCache)
                .placeholder(fallback)
                .error(fallback)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (onFailed != null) {
                            onFailed.run();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (onLoaded != null) {
                            onLoaded.run();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }
}
