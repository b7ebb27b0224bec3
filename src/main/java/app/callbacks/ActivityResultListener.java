package app.callbacks;

import android.content.Intent;

public interface ActivityResultListener {
    /**
     * Argument order is requestCode, resultCode, data.
     */
    void onResultReceived(int requestCode, int resultCode, Intent data);
}
