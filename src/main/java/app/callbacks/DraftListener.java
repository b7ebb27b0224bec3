package app.callbacks;

/**
 * Told when the drafts list changes.
 */
public interface DraftListener extends DraftCallback {
}
