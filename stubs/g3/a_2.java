package g3;

/**
 * Stands in for Glide's GifDecoder under its R8 name, holding the R8-shrunk BitmapProvider that
 * app.image2.ByteArrayProvider implements.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Stands in for GifDecoder.BitmapProvider, with the one member its implementer has.
     */
    public interface a_3 {
        /**
         * Returns a byte array of at least size bytes.
         */
        byte[] a(int size);
    }
}
