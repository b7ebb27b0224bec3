/*
 * Receives clips loaded through ShareIntentHandler, stamps each with the given draft id, appends
 * them to the caller's list, hands that list to a ClipManager, and then posts MediaLoadRunnable on
 * the fragment's uiHandler to carry on there.
 */
package app.editor2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.draft.db.PlayPoint;
import app.editor3.ShareIntentHandler;
import app.filter2.ClipManager;

public final class ClipLoadCallback implements ShareIntentHandler.ResultCallback {
    public final ProjectVideoFragment fragment;
    public final long timestamp;
    public final List clips;
    public final ClipManager callback;

    public ClipLoadCallback(ProjectVideoFragment fragment, long timestamp, List clips, ClipManager callback) {
        this.fragment = fragment;
        this.timestamp = timestamp;
        this.clips = clips;
        this.callback = callback;
    }

    @Override
    public final void onResult(List loadedList) {
        ProjectVideoFragment fragment = this.fragment;
        long timestamp = this.timestamp;
        List clips = this.clips;
        ClipManager callback = this.callback;
        int mode = ProjectVideoFragment.MODE_DEFAULT;
        Objects.requireNonNull(fragment);
        // The loaded list must be an ArrayList of PlayPoint; any other type fails the casts with
        // ClassCastException.
        Iterator iterator = ((ArrayList) loadedList).iterator();

        while (iterator.hasNext()) {
            ((PlayPoint) iterator.next()).draftCreatorId = timestamp;
        }

        // Stamping comes before addAll, so every newly loaded clip that reaches setClips carries
        // timestamp as draftCreatorId; entries already in clips keep their own ids.
        clips.addAll(loadedList);
        callback.setClips(clips);
        fragment.uiHandler.post(new MediaLoadRunnable(fragment, timestamp, callback));
    }
}
