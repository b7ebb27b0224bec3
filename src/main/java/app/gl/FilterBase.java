package app.gl;

import app.filter.GlFilter;

/**
 * A GL filter animated over time. The renderer sets {@link #progress} each frame (the fraction of
 * the clip played, or a phase handed down by a group) and, on export, {@link #progressPerSecond};
 * subclasses turn them into their own animation.
 */
public class FilterBase extends GlFilter {
    /** Position in the clip, 0 to 1. */
    public float progress;
    /** Strength or phase pushed down by an enclosing filter. */
    public float alpha;
    /** Cycle length in seconds set by an enclosing group; -1 means use {@link #intervalSecs}. */
    public float delayScale = -1f;
    /** Length in seconds of one animation period, when a caller knows it. */
    public float duration;
    /** Progress at which the animation may start. */
    public float startProgress;
    /** Seconds between two cycles of a repeating effect. */
    public float intervalSecs;
    /** Progress to wait before the first cycle. */
    public float baseDelay;
    /** How much progress one second of the clip adds; 0 while unknown. */
    public float progressPerSecond;

    public FilterBase() {
        super();
    }

    /** Uses the default vertex stage with the given fragment source, kept as given. */
    public FilterBase(String fragmentShader) {
        super(DEFAULT_VERTEX_SHADER, fragmentShader);
    }

    /**
     * Position in the current cycle, 0 to 1. A cycle lasts delayScale (when set) or intervalSecs
     * seconds once progressPerSecond is known; without it progress itself is the position.
     */
    public float cyclePhase() {
        float interval = delayScale > 0 ? delayScale : intervalSecs;
        float elapsed = progress - baseDelay;
        if (elapsed < 0) {
            return 0f;
        }
        if (progressPerSecond > 0 && interval > 0) {
            elapsed = elapsed / (progressPerSecond * interval);
        }
        return elapsed - (float) Math.floor(elapsed);
    }
}
