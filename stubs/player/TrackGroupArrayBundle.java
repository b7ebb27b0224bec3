// Stand-in for the private keyForField(int) helper of ExoPlayer's Tracks.Group (com.google.android.exoplayer2.Tracks.Group).
package player;

/**
 * Holds the key helper for the track-group entries of a Tracks Bundle.
 */
public final class TrackGroupArrayBundle {

    /**
     * Gives the Bundle key under which a Tracks.Group field is stored.
     */
    public static final class Entry {
        /** The key of field number field: the number in base 36. */
        public static String keyForField(int field) {
            return Integer.toString(field, Character.MAX_RADIX);
        }
    }
}
