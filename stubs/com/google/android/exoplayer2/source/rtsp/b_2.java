// Stand-in for an ExoPlayer RTSP client internal (R8-renamed; the exoplayer-rtsp module is not a dependency): a pending request and its listener. The app plays no RTSP stream.
package com.google.android.exoplayer2.source.rtsp;

/**
 * A pending RTSP request and the listener c that its reply goes to.
 */
public class b_2 {
    public final Object c;

    public b_2(Object listener) {
        this.c = listener;
    }

    /** A listener of RTSP replies; no member is used. */
    public interface a_2 {
    }
}
