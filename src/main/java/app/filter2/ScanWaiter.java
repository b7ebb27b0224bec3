/*
 * Passes a MediaScannerConnection result to a waiting thread. onScanCompleted stores the scanned
 * uri in the shared AtomicReference and then wakes every thread waiting on the shared lock. The
 * uri is stored before the notify, so a woken waiter can read it.
 */
package app.filter2;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicReference;

public final class ScanWaiter implements MediaScannerConnection.OnScanCompletedListener {
    public final AtomicReference resultRef;
    public final Object lock;

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        this.resultRef.set(uri);
        synchronized(this.lock) {
            this.lock.notifyAll();
        }
    }

    public ScanWaiter(AtomicReference resultRef, Object lock) {
        super();
        this.resultRef = resultRef;
        this.lock = lock;
    }
}
