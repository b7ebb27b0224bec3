package app.callbacks;

/**
 * An adapter whose selected item can be set.
 */
public interface SelectionTarget extends AdapterListener {
    @Override
    void setSelectedIndex(int index);
}
