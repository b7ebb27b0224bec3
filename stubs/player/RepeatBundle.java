// Stand-in for the private keyForField(int) helper of ExoPlayer's HeartRating (com.google.android.exoplayer2.HeartRating).
package player;

/**
 * Gives the Bundle key under which a HeartRating field is stored.
 */
public final class RepeatBundle {
    /** The key of field number field: the number in base 36. */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
