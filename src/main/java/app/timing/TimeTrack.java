package app.timing;

import java.util.ArrayList;

import app.automation.AutomationPoint;

/**
 * Time keys of a clip: output time against input time, for speed changes. Each key is a source
 * time (ms) and the speed from there to the next key; the transcoder reads them as a speed curve.
 */
public final class TimeTrack {
    /** When set, the speed between two keys is the mean of their speeds instead of the first's. */
    public final boolean interpolate;
    public final ArrayList<Long> keyTimes = new ArrayList<>();
    public final ArrayList<Float> keySpeeds = new ArrayList<>();

    public TimeTrack(boolean interpolate) {
        this.interpolate = interpolate;
    }

    /** Adds a key at source time timeMs; keys must come in time order. */
    public void addKey(long timeMs, float speed) {
        keyTimes.add(timeMs);
        keySpeeds.add(speed);
    }

    /**
     * The speed curve in µs: one point per pair of neighbouring keys, each placed after the output
     * time of what comes before it. With fewer than two keys, the whole track (0 to durationUs)
     * plays at the one key's speed, or at 1.
     */
    public ArrayList<AutomationPoint> toAutomationPoints(long durationUs) {
        ArrayList<AutomationPoint> points = new ArrayList<>();
        if (keyTimes.size() < 2) {
            float speed = keySpeeds.isEmpty() ? 1.0f : keySpeeds.get(0);
            points.add(new AutomationPoint(0L, durationUs, speed, 0L));
            return points;
        }
        // The part before the first key plays unscaled, so the first point starts there in the
        // output too.
        long outputUs = keyTimes.get(0) * 1000L;
        for (int i = 0; i + 1 < keyTimes.size(); i++) {
            long startUs = keyTimes.get(i) * 1000L;
            long endUs = keyTimes.get(i + 1) * 1000L;
            float speed = interpolate ? (keySpeeds.get(i) + keySpeeds.get(i + 1)) / 2.0f : keySpeeds.get(i);
            if (speed <= 0.0f) {
                speed = 1.0f;
            }
            points.add(new AutomationPoint(startUs, endUs, speed, outputUs));
            outputUs += (long) ((endUs - startUs) / speed);
        }
        return points;
    }
}
