package app.editor.model;

/**
 * Identifies how the user selected media.
 */
public enum PickSource {
    /**
     * Plain constants with no fields; only name() and ordinal() identify them.
     */
    CAPTURE_IMAGE,
    INSIDE_GALLERY,
    OUTSIDE_GALLERY,
    TAKE_VIDEO;
}
