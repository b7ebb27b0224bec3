package app.timing;

/**
 * Marks a player that drives the preview timeline.
 */
public interface Player {
}
