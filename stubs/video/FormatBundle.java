// Stand-in for the private keyForField(int) helper of ExoPlayer's ColorInfo (com.google.android.exoplayer2.video.ColorInfo).
package video;

/**
 * Gives the Bundle key under which a ColorInfo field is stored.
 */
public final class FormatBundle {
    /** The key of field number field: the number in base 36. */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
