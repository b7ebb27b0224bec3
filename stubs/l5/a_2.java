/* Stands in for ExoPlayer's BinarySearchSeeker under its R8 name: its SeekTimestampConverter is
 * protected in ExoPlayer 2.19.1, so the app cannot implement the real one. */
package l5;

/** The binary search seeker. */
public final class a_2 {
    private a_2() {
    }

    /** Converts a seek time in microseconds to the target value that the search compares. */
    public interface d_2 {
        long b(long timeUs);
    }
}
