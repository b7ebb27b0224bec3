/*
 * Export callbacks for failure, double-valued progress, a finished Uri result and cancellation.
 */
package app.callbacks;

import android.net.Uri;

public interface ShareCallback {
    void onExportFailed(String text, String format);
    void onExportProgress(double value, String type);
    void onExportFinished(Uri result, String type);
    void onCancel();
}
