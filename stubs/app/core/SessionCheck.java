package app.core;

/**
 * Stands in for a check that Play Core's extractor session registry runs under its lock.
 */
public interface SessionCheck {
    Object check();
}
