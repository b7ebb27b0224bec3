// Stand-in for the private keyForField(int) helper of ExoPlayer's DefaultTrackSelector.SelectionOverride (com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride).
package tracks;

/**
 * Holds the key helper for a track selection override of DefaultTrackSelector.
 */
public final class ColorInfoBundles {

    /**
     * Gives the Bundle key under which a SelectionOverride field is stored.
     */
    public static final class ColorInfo {
        /** The key of field number field: the number in base 36. */
        public static String keyForField(int field) {
            return Integer.toString(field, Character.MAX_RADIX);
        }
    }
}
