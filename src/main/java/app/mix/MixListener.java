package app.mix;

import android.net.Uri;

/**
 * Hears from an audio mix run (MusicClipManager's players): the share of the mix done so far and,
 * at the end, the mixed file's path and its content Uri. A run without an output file (live
 * playback) ends with ("", null).
 */
public interface MixListener {

    void onProgress(float progress);

    void onComplete(String output, Uri uri);
}
