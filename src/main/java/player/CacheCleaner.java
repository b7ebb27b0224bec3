package player;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that previews a music file in the file picker's list, so that starting
 * another preview or leaving the row can release it.
 */
public final class CacheCleaner {

    /** The preview player; null when no preview is playing. */
    public static MediaPlayer mediaPlayer;

    private CacheCleaner() {
    }

    /**
     * Releases the preview player, if any, and clears the field. The field is cleared first, so a
     * running SeekBarUpdater sees that its player is gone.
     */
    public static void release() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            player.release();
        }
    }
}
