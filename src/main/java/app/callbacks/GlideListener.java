package app.callbacks;

/**
 * Told when a draft thumbnail has loaded.
 */
public interface GlideListener extends DraftListener {
}
