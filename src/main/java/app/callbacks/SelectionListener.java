package app.callbacks;

/**
 * Selects an item of a panel list.
 */
public interface SelectionListener {
    void selectItem(int index);
}
