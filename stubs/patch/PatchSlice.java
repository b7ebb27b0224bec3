package patch;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for a slice of a patch source in Play Core's patch applier: the bytes from start to
 * end of the source.
 */
public class PatchSlice extends PatchSource {
    public final PatchSource source;
    public final long start;
    public final long end;

    public PatchSlice(PatchSource source, long offset, long length) {
        this.source = source;
        this.start = offset;
        this.end = offset + length;
    }

    @Override
    public InputStream openStream(long offset, long length) throws IOException {
        if (offset < 0 || length < 0 || start + offset + length > end) {
            throw new IOException("Invalid slice range");
        }
        return source.openStream(start + offset, length);
    }
}
