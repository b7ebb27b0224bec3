/*
 * Parameter set that adds a level (default 1), a visibility flag and a tag.
 */
package app.model;

public final class TitleParams extends BaseParams {
    public int level = 1;
    public boolean visible;
    public String tag;
}
