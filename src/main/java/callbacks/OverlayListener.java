package callbacks;

/**
 * The open edit overlay, which the editor closes when the user goes back.
 */
public interface OverlayListener {
}
