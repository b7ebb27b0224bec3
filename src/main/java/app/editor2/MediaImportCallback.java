/*
 * Serves two roles in one class. As a ResultsListener it receives media loaded by MediaLoader and
 * hops onto the activity's UI thread to run ImportTask action 0. As a ListenerSet.Event it tells a
 * PlaybackEventListener that the player was released. host and context are typed Object and cast
 * where they are used.
 */
package app.editor2;

import android.app.Activity;
import android.content.Context;

import app.callbacks.ResultsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import analytics.PlaybackEventListener;

import java.util.List;
import java.util.Objects;

public final class MediaImportCallback implements ResultsListener, ListenerSet.Event {
    public final Object host;
    public final Object context;
    public final int requestCode;

    public MediaImportCallback(Object host, Object context, int requestCode) {
        this.host = host;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResultsLoaded(List list) {
        ProjectVideoFragment fragment = (ProjectVideoFragment) this.host;
        Context context = (Context) this.context;
        int requestCode = this.requestCode;
        int mode = ProjectVideoFragment.MODE_DEFAULT;
        // The host must be the ProjectVideoFragment that onResultReceived passes; a null host
        // stops here with NullPointerException, before anything is posted.
        Objects.requireNonNull(fragment);
        ((Activity) context).runOnUiThread(new ImportTask(fragment, requestCode, list, 0));
    }

    /**
     * The object passed in must implement PlaybackEventListener.
     */
    @Override
    public final void invoke(Object o) {
        ((PlaybackEventListener) o).onPlayerReleased();
    }
}
