package info;

/**
 * Stands in for Firebase's library-version component (firebase-common): its Mapper reads one
 * version value from the Context.
 */
public final class Sequence {

    public interface Mapper {
        String map(Object context);
    }
}
