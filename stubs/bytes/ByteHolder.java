// Stand-in for ExoPlayer's ParsableByteArray (an R8-renamed internal) as the Matroska varint reader uses it: only its public buffer.
package bytes;

/**
 * A byte buffer of a fixed size.
 */
public final class ByteHolder {
    public byte[] data;

    public ByteHolder(int size) {
        this.data = new byte[size];
    }
}
