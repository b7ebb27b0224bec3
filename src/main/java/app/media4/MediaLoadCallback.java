package app.media4;

import androidx.annotation.Nullable;

import media.MediaItem;

import java.util.List;

/**
 * A callback to provide media data. See {@link MediaQuery}.
 */
public interface MediaLoadCallback {
    /**
     * Indicates whether the caller is still active, and can receive callbacks.
     *
     * @return true if the caller is still active, or false otherwise.
     */
    boolean isActive();

    /**
     * Called when all media items are available.
     *
     * @param media The list of all media items. May be {@code null} if
     *              no media kind is selected.
     */
    void onMediaLoaded(@Nullable List<MediaItem> media);
}
