package app.velvetec;

import androidx.annotation.Nullable;

import actions.ActionCallback;

public final class RunnableCallback implements ActionCallback {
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
    public final void onComplete() {
        // Completion runs the success action if one was given; otherwise this does nothing.
        if (onSuccess != null) onSuccess.run();
    }
}
