/*
 * Parameter set that adds a single int value to the BaseParams fields.
 */
package app.model;

public final class NumberParams extends BaseParams {
    public int value;
}
