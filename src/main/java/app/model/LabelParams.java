/*
 * Parameter set that adds a text label to the BaseParams fields.
 */
package app.model;

public final class LabelParams extends BaseParams {
    public String label;
}
