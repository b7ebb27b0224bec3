// Stand-in for the private keyForField(int) helper of ExoPlayer's CueGroup (com.google.android.exoplayer2.text.CueGroup).
package timed;

/**
 * Gives the Bundle key under which a CueGroup field is stored.
 */
public final class TimedDataBundle {
    /** The key of field number field: the number in base 36. */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
