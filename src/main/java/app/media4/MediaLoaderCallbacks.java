/*
 * Serves as the loader callbacks for a media picker. onCreateLoader builds a MediaLoader from the
 * configuration, and onLoadFinished queues the finished cursor on one shared background executor.
 * buildItem turns a single cursor row into a MediaItem, choosing its kind and content uri from the
 * MIME type. accept then applies the configuration's filters to that item. getString and getLong
 * read columns that may be absent without throwing.
 */
package app.media4;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.billing.DispatchTask;
import app.media3.MediaConfiguration;
import media.MediaItem;

/**
 * Runs a MediaLoader for an activity and turns its cursor into MediaItems off the main thread
 * (DispatchTask 12); the list reaches callback on the main thread (TaskRunner 13).
 */
public final class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Static and single-threaded, so cursors from every instance are processed one at a time, in
     * the order they were queued.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
    public final AppCompatActivity activity;
    public final MediaLoadCallback callback;
    public final MediaConfiguration config;

    public MediaLoaderCallbacks(AppCompatActivity activity, MediaLoadCallback callback, MediaConfiguration config) {
        this.activity = activity;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new MediaLoader(activity, config);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cursor is not read here, so this callback returns at once; its rows are read later
        // on the executor's thread.
        executor.execute(new DispatchTask(this, cursor, 12));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Whether an item passes the filters the query cannot apply: the MIME filters of the chosen
     * tab (excludedPaths, "video/*" or exact types), the chosen folder (extraFilter) and the ignored
     * paths.
     */
    public boolean accept(MediaItem item) {
        List<String> mimeFilters = config.excludedPaths;
        // A null or empty list lets every MIME type through. An item with a null mimeType can
        // never match a non-empty list.
        if (mimeFilters != null && !mimeFilters.isEmpty()) {
            boolean matched = false;
            for (String filter : mimeFilters) {
                if (item.mimeType != null && (item.mimeType.equals(filter)
                        || (filter.endsWith("/*") && item.mimeType.startsWith(filter.substring(0, filter.length() - 1))))) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return false;
            }
        }
        // A null extraFilter admits every folder. An item whose folderName is null fails any
        // non-null filter.
        if (config.extraFilter != null && !config.extraFilter.equals(item.folderName)) {
            return false;
        }
        if (config.ignorePathMatchers != null) {
            for (java.util.regex.Matcher matcher : config.ignorePathMatchers) {
                // matches() needs the whole path to fit the pattern, not just part of it. The
                // first match rejects the item.
                if (matcher.reset(item.path).matches()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The item at the cursor's row; null when the configuration skips it by size. uri, when not
     * null, is the item's own content uri; otherwise it is built from the row's id and kind.
     */
    public static MediaItem buildItem(Cursor cursor, MediaConfiguration config, Uri uri) {
        long size = getLong(cursor, MediaStore.Files.FileColumns.SIZE);
        // Example: with minSize 1024, a 500-byte row is skipped. With skipZeroSizeFiles, a 0-byte
        // row is skipped even when minSize is 0. A missing SIZE column reads as 0.
        if (config != null && ((config.skipZeroSizeFiles && size == 0) || size < config.minSize)) {
            return null;
        }
        MediaItem item = new MediaItem();
        item.mediaId = getLong(cursor, MediaStore.Files.FileColumns._ID);
        item.name = getString(cursor, MediaStore.Files.FileColumns.DISPLAY_NAME);
        item.path = getString(cursor, MediaStore.Files.FileColumns.DATA);
        item.mimeType = getString(cursor, MediaStore.Files.FileColumns.MIME_TYPE);
        item.width = getLong(cursor, MediaStore.Files.FileColumns.WIDTH);
        item.height = getLong(cursor, MediaStore.Files.FileColumns.HEIGHT);
        item.duration = getLong(cursor, MediaStore.MediaColumns.DURATION);
        item.folderName = getString(cursor, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
        // A null MIME type is treated as "", which falls through to mediaType 0 and the generic
        // files collection.
        String mime = item.mimeType != null ? item.mimeType : "";
        if (mime.startsWith("image/")) {
            item.mediaType = 1;
        } else if (mime.startsWith("audio/")) {
            item.mediaType = 2;
        } else if (mime.startsWith("video/")) {
            item.mediaType = 3;
        } else {
            item.mediaType = 0;
        }
        Uri collection;
        switch (item.mediaType) {
            case 1:
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case 2:
                collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            case 3:
                collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                collection = MediaStore.Files.getContentUri("external");
                break;
        }
        // Example: a video row with id 42 and no given uri gets the video collection uri with 42
        // appended.
        item.uri = uri != null ? uri : ContentUris.withAppendedId(collection, item.mediaId);
        // Album art is only set for audio rows whose cursor carries an ALBUM_ID column.
        if (item.mediaType == 2 && cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID) >= 0) {
            item.albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                    getLong(cursor, MediaStore.Audio.AudioColumns.ALBUM_ID));
        }
        return item;
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // An absent column gives null instead of the exception that getString would throw for
        // index -1.
        return index >= 0 ? cursor.getString(index) : null;
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // An absent column reads as 0, which buildItem's size check and numeric fields then treat
        // as a real value.
        return index >= 0 ? cursor.getLong(index) : 0L;
    }
}
