/*
 * Polls reachability of a configurable address on a background handler thread and hands each
 * result to the main thread as an ActivityStateUpdater. start stores the listener that the updater
 * casts and dispatches on, then posts a ConnectivityPoller. The poller loops until stop sets the
 * volatile stopped flag. Every probe result is posted, success or not, so receivers must ignore
 * repeats.
 */
package app.velvetec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import listeners.ProgressListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class NetworkMonitor {
    public HandlerThread thread;
    public ProgressListener listener;
    public volatile boolean stopped;

    /**
     * Sleeps the calling thread; an interrupt is printed and ends the sleep early.
     */
    public static void pause(NetworkMonitor monitor, int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void postStatus(NetworkMonitor monitor, boolean connected) {
        new Handler(Looper.getMainLooper()).post(
                new ActivityStateUpdater(monitor, connected)
        );
    }

    /**
     * The address whose reachability counts as being online: the system properties
     * network.probe.host and network.probe.port, by default 8.8.8.8:53 (a public DNS server).
     */
    public static InetSocketAddress probeAddress() {
        String host = System.getProperty("network.probe.host", "8.8.8.8");
        return new InetSocketAddress(host, Integer.getInteger("network.probe.port", 53));
    }

    /**
     * Asks the system for an active network instead of probing. Returns false when the service is
     * missing or the lookup throws NullPointerException.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Each call creates a new thread and poller; resetting stopped here lets a stopped monitor run
     * again.
     */
    public final void start(ProgressListener listener) {
        this.listener = listener;
        stopped = false;

        thread = new HandlerThread("MyHandlerThread");
        thread.setPriority(3);
        thread.start();

        new Handler(thread.getLooper())
                .post(new ConnectivityPoller());
    }

    /**
     * Requires a prior start, because thread is null before it. quit doesn't interrupt the running
     * poller, which sees the flag only between probes, so it can run up to about 4.5 s longer.
     */
    public final void stop() {
        stopped = true;
        thread.quit();
    }

    // Probes a public DNS server every few seconds and reports whether it is reachable
    public final class ConnectivityPoller implements Runnable {
        @Override
        public final void run() {
            try {
                pause(NetworkMonitor.this, 1000);
                // One cycle takes about 3 s when the address answers, and up to 4.5 s (a 1.5 s
                // timeout plus a 3 s pause) when the connect times out.
                while (!stopped) {
                    try {
                        Socket socket = new Socket();
                        socket.connect(probeAddress(), 1500);
                        socket.close();
                        postStatus(NetworkMonitor.this, true);
                        pause(NetworkMonitor.this, 3000);
                    } catch (IOException ignore) {
                        postStatus(NetworkMonitor.this, false);
                        pause(NetworkMonitor.this, 3000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
