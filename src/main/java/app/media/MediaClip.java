/*
 * Mutable clip record with a URI, start and end times, an empty default label, and speed and
 * volume that both default to 1.
 */
package app.media;

import android.net.Uri;

public final class MediaClip {
    public Uri uri;
    public long startMs;
    public long endMs;
    public String label = "";
    public float speed = 1.0f;
    public float volume = 1.0f;
}
