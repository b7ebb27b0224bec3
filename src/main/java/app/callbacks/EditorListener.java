package app.callbacks;

/**
 * Marks an edit-tool fragment that listens to its controller.
 */
public interface EditorListener {
}
