/*
 * Plain data for one filter entry, with a selection flag and extra JSON.
 */
package app.model;

import org.json.JSONObject;

public final class AudioFilter {
    public String title;
    public int type;
    public String path;
    public boolean selected;
    public JSONObject extraJson;
}
