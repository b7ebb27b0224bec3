/*
 * Applies one connectivity result to the screen that the monitor's listener was created for, on
 * whichever thread runs it; NetworkMonitor.postStatus posts it to the main looper. Each branch
 * keeps a networkConnected flag and acts only when the state changes. Losing the connection just
 * clears the flag. Regaining it sets the flag and then reloads that screen's music or refreshes
 * its song list.
 */
package app.velvetec;

import com.galdafen.addmusictovideo.activities.LandingActivity;
import com.galdafen.welvatix.activities.WelvaTixActivity;

import connectivity.ConnectivityObserver;
import dialogs.AlbumDialogFragment;

public final class ActivityStateUpdater implements Runnable {
    /**
     * The monitor's listener must be a ConnectivityObserver, or the cast in run throws.
     */
    public final NetworkMonitor monitor;
    /**
     * The probe result, true when the probe address was reachable.
     */
    public final boolean visible;

    public ActivityStateUpdater(NetworkMonitor monitor, boolean visible) {
        this.monitor = monitor;
        this.visible = visible;
    }

    @Override
    public final void run() {
        ConnectivityObserver observer = (ConnectivityObserver) monitor.listener;
        // The observer's kind tells which screen it was created for
        switch (observer.kind) {
            case 2: {
                LandingActivity activity = (LandingActivity) observer.target;
                boolean wasConnected = activity.networkConnected;
                // The poller posts a result every few seconds, so repeated results are ignored.
                // For example, the sequence false, true, true loads the list once, on the second
                // post only.
                if (wasConnected && !visible) {
                    activity.networkConnected = false;
                    break;
                }
                if (!wasConnected && visible) {
                    activity.networkConnected = true;
                    MusicLoader.loadMusicList(activity);
                }
                break;
            }
            case 9: {
                WelvaTixActivity activity = (WelvaTixActivity) observer.target;
                boolean wasConnected = activity.networkConnected;
                if (wasConnected && !visible) {
                    activity.networkConnected = false;
                    break;
                }
                if (!wasConnected && visible) {
                    activity.networkConnected = true;
                    activity.loadMusic(activity);
                }
                break;
            }
            default: {
                AlbumDialogFragment fragment = (AlbumDialogFragment) observer.target;
                boolean wasConnected = fragment.networkConnected;
                if (wasConnected && !visible) {
                    fragment.networkConnected = false;
                    break;
                }
                if (!wasConnected && visible) {
                    fragment.networkConnected = true;
                    fragment.songListAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
