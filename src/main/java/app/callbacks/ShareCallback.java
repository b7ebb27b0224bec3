package app.callbacks;

import android.net.Uri;

public interface ShareCallback {
    /**
     * Each result carries its own type or format string; onCancel carries no result.
     */
    void onShareText(String text, String format);
    void onShareValue(double value, String type);
    void onShareUri(Uri result, String type);
    void onCancel();
}
