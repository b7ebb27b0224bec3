/*
 * Plain item record: id, label, extra JSON data and a selected flag.
 */
package app.model;

import org.json.JSONObject;

public final class ItemInfo {
    public String id;
    public String label;
    public JSONObject extra;
    public boolean selected;
}
