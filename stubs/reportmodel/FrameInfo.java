package reportmodel;

import java.util.List;

/**
 * Stands in for a thread of a Crashlytics crash report (firebase-crashlytics report model): its
 * name, importance and frames.
 */
public final class FrameInfo {
    public final String name;
    public final int importance;
    public final List<Object> frames;

    public FrameInfo(String name, int importance, List<Object> frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }

    /** Collects the fields while a report is read. */
    public static final class Builder {
        public String name;
        public int importance;
        public List<Object> frames;

        public FrameInfo build() {
            if (name == null || frames == null) {
                throw new IllegalStateException("Missing required properties: name, frames");
            }
            return new FrameInfo(name, importance, frames);
        }
    }
}
