/* Stands in for ExoPlayer's ProgressiveMediaSource under its R8 name, as the listener of
 * ProgressiveMediaPeriod (i6.b0_2), with onSourceInfoRefreshed as z. */
package i6;

/** Listener of a progressive media period's source facts. */
public class c0_2 implements b0_2.b_2 {

    /**
     * onSourceInfoRefreshed. The real source rebuilds its timeline here; no timeline is kept by
     * this stand-in, as the app's players use the library's own sources.
     */
    public void z(long durationUs, boolean isSeekable, boolean isLive) {
    }
}
