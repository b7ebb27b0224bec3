package internal;

/**
 * Stands in for an object constructor (Gson's ObjectConstructor style): create() makes a new,
 * empty instance.
 */
public interface Registry {
    Object create();
}
