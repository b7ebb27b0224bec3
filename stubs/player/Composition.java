// Stand-in for the private keyForField(int) helpers of ExoPlayer's MediaItem.LiveConfiguration and MediaItem.RequestMetadata.
package player;

/**
 * Holds the key helpers for the parts of a MediaItem Bundle.
 */
public final class Composition {

    /**
     * Gives the Bundle key under which a MediaItem.LiveConfiguration field is stored.
     */
    public static final class Timing {
        /** The key of field number field: the number in base 36. */
        public static String keyForField(int field) {
            return Integer.toString(field, Character.MAX_RADIX);
        }
    }

    /**
     * Gives the Bundle key under which a MediaItem.RequestMetadata field is stored.
     */
    public static final class Config {
        /** The key of field number field: the number in base 36. */
        public static String keyForField(int field) {
            return Integer.toString(field, Character.MAX_RADIX);
        }
    }
}
