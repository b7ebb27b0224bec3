package app.editor.model;

/**
 * Clip editing modes, each with an id and a label.
 */
public enum SplitMode {
    /**
     * id equals ordinal, so NONE is last with id 3, not 0.
     */
    TRIM(0, "TRIM"),
    CUT(1, "CUT"),
    SPLIT(2, "SPLIT"),
    NONE(3, "NONE");

    public final int id;
    public final String label;

    SplitMode(int id, String label) {
        this.id = id;
        this.label = label;
    }
}
