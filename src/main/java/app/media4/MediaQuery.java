package app.media4;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.media3.MediaConfiguration;
import media.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for querying the external media store.
 */
public final class MediaQuery {

    /**
     * Returns null when the cursor is null or has no rows. Only the first row is read.
     */
    @Nullable
    public static MediaItem queryMediaItem(@NonNull ContentResolver resolver, Uri uri, MediaConfiguration config) {
        // baseProjection is a raw LinkedList, so the array needs a cast.
        Cursor cursor = resolver.query(uri, (String[]) MediaLoader.baseProjection.toArray(new String[0]),
                null, null, null);
        MediaItem media;
        if (cursor != null && cursor.moveToFirst()) {
            media = MediaLoaderCallbacks.buildItem(cursor, config,
                    uri);
        } else {
            media = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        return media;
    }

    /**
     * Initializes the loader if not initialized previously. If restart is
     * {@code true}, then the loader is restarted. If no media kind is
     * selected, the {@code callback} is called with {@code null}.
     *
     * @param activity The activity that requests the media.
     * @param callback The callback that is called with available media.
     * @param config   The media selection config.
     * @param restart  Whether a new loader instance must be created even if it
     *                 already exists.
     */
    public static void loadMedia(AppCompatActivity activity, MediaLoadCallback callback,
                                 MediaConfiguration config, boolean restart) {
        // With no kind selected, no loader starts and the callback gets null at once.
        if (config.showFiles || config.showVideos || config.showAudios || config.showImages) {
            MediaLoaderCallbacks loaderCallbacks = new MediaLoaderCallbacks(activity,
                    callback, config);
            if (!restart) {
                // Loader id 0 is shared. initLoader reuses an existing loader and keeps its old
                // config, while restartLoader replaces it so a changed config takes effect.
                activity.getLoaderManager().initLoader(0, null, loaderCallbacks);
            } else {
                activity.getLoaderManager().restartLoader(0, null, loaderCallbacks);
            }
        } else {
            callback.onMediaLoaded(null);
        }
    }

    /**
     * Type 3 is images, 2 is video and 1 is audio. Other values change nothing. MediaLoader reads
     * these lists when it is constructed, so set them before loadMedia.
     */
    public static void setMimeFilter(List<String> mimeTypes, int type) {
        switch (type) {
            case 3:
                ArrayList<String> imageFilter = MediaLoader.imageFilter;
                imageFilter.clear();
                if (MediaLoader.hasWildcardMime(mimeTypes)) {
                    imageFilter.addAll(MediaLoader.imageMimeTypes);
                } else {
                    imageFilter.addAll(mimeTypes);
                }
                break;
            case 2:
                ArrayList<String> videoFilter = MediaLoader.videoFilter;
                videoFilter.clear();
                if (MediaLoader.hasWildcardMime(mimeTypes)) {
                    videoFilter.addAll(MediaLoader.videoMimeTypes);
                } else {
                    videoFilter.addAll(mimeTypes);
                }
                break;
            case 1:
                ArrayList<String> audioFilter = MediaLoader.audioFilter;
                audioFilter.clear();
                if (MediaLoader.hasWildcardMime(mimeTypes)) {
                    audioFilter.addAll(MediaLoader.audioMimeTypes);
                } else {
                    audioFilter.addAll(mimeTypes);
                }
                break;
        }
    }
}
