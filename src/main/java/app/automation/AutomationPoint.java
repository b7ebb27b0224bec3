package app.automation;

/**
 * One point of a speed curve: the source time range it covers (range.x to range.y, in µs), the
 * playback speed inside that range and where the range starts in the output timeline (µs). The
 * transcoders read these to retime video frames and audio samples.
 */
public final class AutomationPoint {

    public final Range range;
    public final float speed;
    public final long outputStartUs;

    public AutomationPoint(long startUs, long endUs, float speed, long outputStartUs) {
        this.range = new Range(startUs, endUs);
        this.speed = speed;
        this.outputStartUs = outputStartUs;
    }

    /**
     * A source time range in µs: x is the start and y the end.
     */
    public static final class Range {
        public final long x;
        public final long y;

        public Range(long x, long y) {
            this.x = x;
            this.y = y;
        }
    }
}
