/* Stands in for the library-internal interfaces (R8 names) that R8 merged into
 * app.media5.AnimationFactory: a priority and a constructor of empty maps. */
package registry;

/** Gives a priority and makes a new, empty map. */
public interface Registry {
    int getPriority();

    Object createMap();
}
