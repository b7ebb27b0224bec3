package patch;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for the data source of Play Core's patch applier: opens a stream over a range of its
 * bytes.
 */
public abstract class PatchSource {
    public abstract InputStream openStream(long offset, long length) throws IOException;
}
