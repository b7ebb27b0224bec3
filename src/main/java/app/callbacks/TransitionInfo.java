package app.callbacks;

/**
 * The modes that a trim panel offers.
 */
public interface TransitionInfo {
}
