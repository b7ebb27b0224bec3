package app.callbacks;

/**
 * The edit session that the preview player reports to.
 */
public interface SessionHandle {
}
