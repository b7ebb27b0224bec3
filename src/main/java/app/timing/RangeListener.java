package app.timing;

/**
 * Receives start and end value updates.
 */
public interface RangeListener {

    void onTrim(long start, long end);

    void onSpan(long start, long end);
}
