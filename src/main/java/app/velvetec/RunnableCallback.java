/*
 * Adapts two optional Runnables to Picasso's image-load Callback, running the success action when
 * the image loads.
 */
package app.velvetec;

import androidx.annotation.Nullable;

import com.squareup.picasso.Callback;

public final class RunnableCallback implements Callback {
    public final Runnable onSuccess;
    public final Runnable onFailure;

    public RunnableCallback(
            @Nullable Runnable onSuccess,
            @Nullable Runnable onFailure
    ) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onSuccess() {
        if (onSuccess != null) onSuccess.run();
    }

    /**
     * The exception is dropped; callers learn only that the load failed.
     */
    @Override
    public final void onError(Exception e) {
        // A failed load runs the failure action if one was given.
        if (onFailure != null) onFailure.run();
    }
}
