package app.callbacks;

/**
 * Receives clicks on the rows of a list.
 */
public interface ClickListener {
    void onItemClicked(int position);
}
