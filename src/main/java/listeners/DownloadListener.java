package listeners;

/**
 * Told when a music download has ended: path of the saved file, or "" when it failed, and the
 * type the download was started with.
 */
public interface DownloadListener {
    void onDownloadFinished(String path, String type);
}
