package patch;

import java.io.IOException;

/**
 * Stands in for the error of Play Core's patch applier when a patch is malformed.
 */
public class PatchException extends IOException {
    public PatchException(String message) {
        super(message);
    }
}
