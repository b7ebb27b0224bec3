package app.velvetec;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import albums.MediaFolder;
import app.filter2.MediaUtils;
import media.MediaItem;

import java.util.List;

/**
 * Small shared helpers: the picker's tab and media-type tests (an all tab is a folder with no MIME
 * types, an image tab lists image/*, a video tab lists video/*), the one MediaPlayer that the
 * audio list previews with, duration text, index checks and short messages.
 */
public final class MediaFilters {

    public static final MediaFilters INSTANCE = new MediaFilters();

    /**
     * The audio list's preview player; releasePlayer() ends it.
     */
    public static MediaPlayer mediaPlayer;

    public static MediaFilters getInstance() {
        return INSTANCE;
    }

    public static MediaFilters getSettings() {
        return INSTANCE;
    }

    public static boolean isAllTab(int index, List<MediaFolder> folders) {
        return folders.get(index).mimeTypes.isEmpty();
    }

    public static boolean isImageTab(int index, List<MediaFolder> folders) {
        return folders.get(index).mimeTypes.contains("image/*");
    }

    public static boolean isVideoTab(int index, List<MediaFolder> folders) {
        return folders.get(index).mimeTypes.contains("video/*");
    }

    public static boolean isImage(int index, List<MediaItem> items) {
        return matches(items.get(index), "image/*");
    }

    public static boolean isVideo(int index, List<MediaItem> items) {
        return matches(items.get(index), "video/*");
    }

    /**
     * Counts the items that the tab at index shows: those of the given type ("video/*" or
     * "image/*") and those whose exact MIME type the tab lists.
     */
    public static int countByMime(int index, List<MediaFolder> folders, List<MediaItem> items, String mime) {
        List<String> tabTypes = folders.get(index).mimeTypes;
        int count = 0;
        for (MediaItem item : items) {
            if (matches(item, mime) || (item.mimeType != null && tabTypes.contains(item.mimeType))) {
                count++;
            }
        }
        return count;
    }

    /**
     * A wildcard type ("video/*") matches by prefix or by MediaStore media type (1 image, 3
     * video); any other type must be equal.
     */
    public static boolean matches(MediaItem item, String mime) {
        if (mime.endsWith("/*")) {
            String prefix = mime.substring(0, mime.length() - 1);
            if (item.mimeType != null && item.mimeType.startsWith(prefix)) {
                return true;
            }
            return ("image/".equals(prefix) && item.mediaType == 1)
                    || ("video/".equals(prefix) && item.mediaType == 3);
        }
        return mime.equals(item.mimeType);
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour up.
     */
    public static String formatDuration(long millis) {
        return MediaUtils.formatDurationClock(millis);
    }

    /**
     * Throws unless 0 <= index <= size; returns index.
     */
    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be between 0 and size (" + size + ")");
        }
        return index;
    }

    /**
     * Stops and releases the preview player, if one is set.
     */
    public static void releasePlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
        }
    }

    public static void showMessage(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String message) {
        showMessage(context, message);
    }
}
