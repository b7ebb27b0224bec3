// Stand-in for the private keyForField(int) helper of ExoPlayer's VideoSize (com.google.android.exoplayer2.video.VideoSize).
package video;

/**
 * Gives the Bundle key under which a VideoSize field is stored.
 */
public final class DefaultBundle {
    /** The key of field number field: the number in base 36. */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
