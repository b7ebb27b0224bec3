package app.callbacks;

/**
 * Marks an edit panel that reacts to its own lists.
 */
public interface PanelListener {
}
