/*
 * Base type holding an enabled flag, a kind and an order for parameter subclasses.
 */
package app.model;

public class BaseParams {
    public boolean enabled;
    public int kind;
    public int order;
}
