package app.trim;

/**
 * The controller that a trim panel and its helpers serve.
 */
public interface TrimHost {
}
