// Stand-in for an ExoPlayer RTSP media period internal (R8-renamed). The app plays no RTSP stream.
package com.google.android.exoplayer2.source.rtsp;

/**
 * An RTSP media period: its session d, whether its tracks are known (y), and the step f that
 * goes on once they are.
 */
public class f_2 {
    public final d_2 d = new d_2();
    public boolean y;

    /** Goes on with preparation once the tracks are known. */
    public void f() {
    }

    /** The session info that a reply fills in: its type c, of the period this$0. */
    public static class c_2 {
        public String c;
        public final f_2 this$0;

        public c_2(f_2 period) {
            this.this$0 = period;
        }
    }
}
