/*
 * Reads video metadata for one entry of a media list and writes it as a PlayPoint into a results
 * list at the same position. ShareIntentHandler.loadMediaInfo submits one instance per item to an
 * executor, after filling the results with default entries.
 */
package app.editor3;

import android.content.Context;

import java.util.List;

import app.draft.db.PlayPoint;
import app.filter2.ClipManager;
import media.MediaItem;
import app.model.VideoInfo;

public final class MediaInfoTask implements Runnable {
    public final ClipManager helper;
    public final Context context;
    public final List sources;
    public final int index;
    public final List results;

    public MediaInfoTask(ClipManager clipManager, Context context, List mediaFiles, int index, List results) {
        this.helper = clipManager;
        this.context = context;
        this.sources = mediaFiles;
        this.index = index;
        this.results = results;
    }

    @Override public final void run() {
        ClipManager helper = this.helper;
        Context context = this.context;
        List sources = this.sources;
        int index = this.index;
        List results = this.results;
        MediaItem item = (MediaItem) (sources.get(index));
        VideoInfo info = helper.readVideoInfo(context, item.uri);
        // List.set needs the slot to exist already, which loadMediaInfo guarantees by pre-filling.
        // If readVideoInfo throws, the default entry stays in place.
        results.set(index, new PlayPoint(info));
    }
}
