package app.callbacks;

/**
 * Told when an item is selected.
 */
public interface SelectionCallback {
    void setSelectedIndex(int index);

    /** A holder was tapped: select its position. */
    default void onSelected(int position) {
        setSelectedIndex(position);
    }

    /** The add item was tapped: select its position. */
    default void onItemSelected(int position) {
        setSelectedIndex(position);
    }
}
