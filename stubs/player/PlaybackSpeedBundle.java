// Stand-in for the private keyForField(int) helper of ExoPlayer's PercentageRating (com.google.android.exoplayer2.PercentageRating).
package player;

/**
 * Gives the Bundle key under which a PercentageRating field is stored.
 */
public final class PlaybackSpeedBundle {
    /** The key of field number field: the number in base 36. */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
