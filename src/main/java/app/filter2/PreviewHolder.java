/*
 * Controls one preview slot that shows either a captured frame bitmap or a placeholder. load asks
 * the PreviewPlayer renderer to capture a frame for this holder and blocks the calling thread on
 * lock for up to 150 ms. It shows the bitmap if isReady was set by then, and the placeholder
 * otherwise. previewImage, placeholder and label must be assigned before hide or load, and
 * renderer must be a PreviewPlayer.
 */
package app.filter2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ListenerHolder;
import app.playback.PreviewPlayer;

public final class PreviewHolder
{
    public ConstraintLayout container;
    public ImageView previewImage;
    public ImageView placeholder;
    public TextView label;
    public ListenerHolder renderer;
    public Bitmap bitmap;
    public boolean isLoading;
    public boolean isReady;
    /**
     * load waits on this monitor, and waking it early takes a notify on this same object.
     */
    public final Object lock;

    public PreviewHolder(ConstraintLayout layout) {
        bitmap = null;
        isLoading = false;
        isReady = false;
        container = layout;
        lock = new Object();
    }

    public final void hide() {
        container.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.INVISIBLE);
        placeholder.setVisibility(View.INVISIBLE);
        label.setVisibility(View.INVISIBLE);
        isLoading = false;
    }

    public final void load() {
        isLoading = true;
        isReady = false;
        PreviewPlayer player = (PreviewPlayer)renderer;
        player.nextState = this;
        player.activeSlot.captureRequested = true;
        // Give the renderer a short time to deliver the frame
        synchronized(lock) {
            try {
                lock.wait(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // isReady is checked whether the wait ended by notify or by timeout.
        if (isReady) {
            container.setVisibility(View.INVISIBLE);
            previewImage.setImageBitmap(bitmap);
            previewImage.setVisibility(View.VISIBLE);
            previewImage.invalidate();

        } else {
            showPlaceholder();
        }

    }

    public final void showPlaceholder() {
        isLoading = true;
        previewImage.setImageBitmap(null);
        previewImage.setVisibility(View.VISIBLE);
    }
}
