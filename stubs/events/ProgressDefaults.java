// Stand-in for an ExoPlayer-internal holder of a static setting that the d_2 lambda group reads; its real name is not known.
package events;

/**
 * Holds the mode that the callback reads.
 */
public final class ProgressDefaults {
    public static int mode;
}
