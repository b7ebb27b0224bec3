// Stand-in for the private keyForField(int) helper of ExoPlayer's ThumbRating (com.google.android.exoplayer2.ThumbRating).
package player;

/**
 * Gives the Bundle key under which a ThumbRating field is stored.
 */
public final class ShuffleModeBundle {
    /** The key of field number field: the number in base 36. */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
