// Stand-in for an ExoPlayer RTSP session internal (R8-renamed): the tracks of a session by media id. The app plays no RTSP stream.
package com.google.android.exoplayer2.source.rtsp;

import android.util.SparseArray;

/**
 * The tracks of an RTSP session.
 */
public class d_2 {
    public final Tracks m = new Tracks();

    /** The tracks by media id. */
    public static final class Tracks {
        public final SparseArray<g_2.a_2> c = new SparseArray<>();
    }
}
