package app.callbacks;

/**
 * Receives clicks on a draft row.
 */
public interface DraftClickListener {
}
