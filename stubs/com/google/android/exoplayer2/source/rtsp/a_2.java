// Stand-in for an ExoPlayer RTSP reply internal (R8-renamed). The app plays no RTSP stream.
package com.google.android.exoplayer2.source.rtsp;

/**
 * A reply to an RTSP request: its media id and the track it describes, if any.
 */
public class a_2 {
    public final int mediaId;
    public final g_2.a_2 track;

    public a_2(int mediaId, g_2.a_2 track) {
        this.mediaId = mediaId;
        this.track = track;
    }

    /** The track the reply describes, or null. */
    public g_2.a_2 i() {
        return track;
    }

    /** The media id of the reply. */
    public int d() {
        return mediaId;
    }
}
