package listeners;

/**
 * What NetworkMonitor reports to: the monitor keeps it and its status updates read it (see
 * connectivity.ConnectivityObserver). It declares no methods of its own.
 */
public interface ProgressListener {
}
