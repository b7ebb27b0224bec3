/*
 * Holds the shared state of one image scan batch: a lock that ScanTask waits on and wakeWaiters
 * signals, processed and total counters for the progress text, and the handler that carries the
 * loader and its pass-through list. The static helpers take the scanner as an argument, and
 * readMetadata fills a MediaItem from its file path.
 */
package app.scan;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.billing.AcknowledgeCallbackHandler;
import app.editor3.EditorFlowController;
import media.MediaItem;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public final class MediaScanner {
    public final Object lock = new Object();
    public final AtomicInteger processedCount = new AtomicInteger(0);
    /**
     * Starts at 1 so getProgressText cannot divide by zero before MediaLoader sets the real image
     * count.
     */
    public final AtomicInteger totalCount = new AtomicInteger(1);
    public final AcknowledgeCallbackHandler listener;

    /**
     * Fills path, uri, MIME type, duration, width and height from the file. A missing numeric key
     * makes Long.parseLong fail. The retriever is still released, and the error propagates
     * unchecked.
     */
    public static void readMetadata(MediaScanner scanner, Context context, MediaItem mediaItem, String videoPath) {
        try {
            // Path and uri are set before the retriever runs, so they stay on the item even if a
            // later parse fails.
            mediaItem.path = videoPath;
            mediaItem.uri = Uri.fromFile(new File(videoPath));
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, mediaItem.uri);
                mediaItem.mimeType = retriever.extractMetadata(12);
                String progress = retriever.extractMetadata(9);
                mediaItem.duration = Long.parseLong(progress);
                String videoWidth = retriever.extractMetadata(18);
                mediaItem.width = Long.parseLong(videoWidth);
                String videoHeight = retriever.extractMetadata(19);
                mediaItem.height = Long.parseLong(videoHeight);
            } finally {
                retriever.release();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void wakeWaiters(MediaScanner scanner) {
        // notifyAll requires holding this monitor. It ends ScanTask's ten-second wait early.
        synchronized (scanner.lock) {
            scanner.lock.notifyAll();
        }
    }

    public static void postResult(MediaScanner scanner, EditorFlowController config) {
        // A new main-looper Handler is made on each call, so this can be called from a worker
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new androidx.constraintlayout.motion.widget.a_2(scanner, config, 5));
    }

    public final String getProgressText() {
        StringBuilder sb = new StringBuilder();
        sb.append("Processing... ");
        // Integer division truncates: 3 of 8 processed gives 300 / 8 = 37, so the text is
        // "Processing... 37%".
        sb.append((this.processedCount.get() * 100) / this.totalCount.get());
        sb.append("%");
        return sb.toString();
    }

    public MediaScanner(@Nullable AcknowledgeCallbackHandler acknowledgeCallbackHandler) {
        this.listener = acknowledgeCallbackHandler;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
