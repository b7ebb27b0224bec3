/*
 * Holds one mutable value of type V, starting as null.
 */
package app.holder;

public abstract class Cell<V> {
    public V value = null;
}
