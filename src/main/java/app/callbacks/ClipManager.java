package app.callbacks;

/**
 * Host of the draft list that opens, renames and removes drafts.
 */
public interface ClipManager extends GlideListener {
}
