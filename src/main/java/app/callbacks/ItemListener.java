package app.callbacks;

/**
 * Receives clicks on the items of a list.
 */
public interface ItemListener extends DraftClickListener {
}
