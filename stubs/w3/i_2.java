package w3;

/**
 * Stands in for an object constructor (Gson's ObjectConstructor style, R8 name): e() makes a new,
 * empty instance.
 */
public interface i_2<T> {
    T e();
}
