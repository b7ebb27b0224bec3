package factory;

/**
 * Stands in for a library holder of factories; the app only keeps a Factory in a static field.
 */
public final class Factories {

    /** A factory the app stores but never calls. */
    public interface Factory {
    }
}
