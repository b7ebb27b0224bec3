/*
 * Parameter set that adds an int array to the BaseParams fields.
 */
package app.model;

public final class ArrayParams extends BaseParams {
    public int[] values;
}
