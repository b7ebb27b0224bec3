/*
 * Carries the fixed details of one audio track: text tags, file path, URI text, MIME type, cover
 * path, duration in milliseconds and a player media source. All fields are final and public.
 */
package app.snapshot;

import com.google.android.exoplayer2.source.MediaSource;

public final class TrackInfo {

    public final String title;
    public final String artist;
    public final String album;
    public final String path;
    public final MediaSource source;
    public final String uri;
    public final int durationMs;
    public final String mimeType;
    public final String coverPath;

    /**
     * Note the order: mimeType and coverPath come before durationMs, unlike the field order.
     */
    public TrackInfo(
            String title,
            String artist,
            String album,
            String path,
            MediaSource source,
            String uri,
            String mimeType,
            String coverPath,
            int durationMs
    ) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.source = source;
        this.uri = uri;
        this.mimeType = mimeType;
        this.coverPath = coverPath;
        this.durationMs = durationMs;
    }
}
