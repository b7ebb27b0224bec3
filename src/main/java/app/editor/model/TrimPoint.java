package app.editor.model;

/**
 * Identifies a point on the trim timeline.
 */
public enum TrimPoint {
    /**
     * Plain constants with no fields; only name() and ordinal() identify them.
     */
    START,
    END,
    SPLIT,
    CURRENT;
}
