/*
 * Callback that delivers a list of MediaItem objects to its implementer.
 */
package app.callbacks;

import java.util.List;

import media.MediaItem;

public interface ResultsListener {
    void onResultsLoaded(List<MediaItem> mediaItems);
}
