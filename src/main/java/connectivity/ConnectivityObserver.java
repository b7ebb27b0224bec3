package connectivity;

import listeners.ProgressListener;

/**
 * The listener a screen hands to NetworkMonitor. kind names the screen (2 LandingActivity,
 * 9 WelvaTixActivity, otherwise an album dialog) and target is that screen; ActivityStateUpdater
 * uses both when the connection comes or goes.
 */
public final class ConnectivityObserver implements ProgressListener {
    public final Object target;
    public final int kind;

    public ConnectivityObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
