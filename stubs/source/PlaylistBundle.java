// Stand-in for the private keyForField(int) helper of ExoPlayer's TrackGroup (com.google.android.exoplayer2.source.TrackGroup).
package source;

/**
 * Gives the Bundle key under which a TrackGroup field is stored.
 */
public final class PlaylistBundle {
    /** The key of field number field: the number in base 36. */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
