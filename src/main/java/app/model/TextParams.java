/*
 * Parameter set that adds a text string to the BaseParams fields.
 */
package app.model;

public final class TextParams extends BaseParams {
    public String text;
}
