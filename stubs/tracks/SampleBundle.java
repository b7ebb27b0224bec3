// Stand-in for the private keyForField(int) helper of ExoPlayer's TrackSelectionOverride (com.google.android.exoplayer2.trackselection.TrackSelectionOverride).
package tracks;

/**
 * Gives the Bundle key under which a TrackSelectionOverride field is stored.
 */
public final class SampleBundle {
    /** The key of field number field: the number in base 36. */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
