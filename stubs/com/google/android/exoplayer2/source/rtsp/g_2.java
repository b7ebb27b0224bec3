// Stand-in for an ExoPlayer RTSP message channel internal (R8-renamed). The app plays no RTSP stream.
package com.google.android.exoplayer2.source.rtsp;

import java.io.OutputStream;

/**
 * The message channel of an RTSP session: whether it is closed (f) and its listener (a).
 */
public class g_2 {
    public boolean f;
    public Object a;

    /** A parsed track description; no member is used. */
    public static class a_2 {
    }

    /** Writes messages to the channel's stream a. */
    public static class f_2 {
        public final OutputStream a;
        public final g_2 this$0;

        public f_2(g_2 channel, OutputStream stream) {
            this.this$0 = channel;
            this.a = stream;
        }
    }
}
