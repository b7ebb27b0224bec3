package app.callbacks;

/**
 * Marks an edit overlay that reacts to changes of the edited clip.
 */
public interface ChangeListener extends ExportProgressListener {
}
