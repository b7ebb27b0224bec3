// Stand-in for an ExoPlayer listener interface whose event calls R8 renamed (the listener that app.editor.CallbackDispatcher replays events on).
package app.session;

import app.tracks.TrackInfo;
import app.video.DefaultBundle;

/**
 * Told of playback session events: start, stop, pause, resume, a changed item, and a bundle of
 * values followed by onDone.
 */
public interface SessionCallback {
    void onBundle(DefaultBundle bundle);

    void onDone();

    void onStart();

    void onStop();

    void onItemChanged(Item item, TrackInfo trackInfo);

    void onPause();

    void onResume();

    /** The item an event is about; no member is used. */
    interface Item {
    }
}
