package app.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

import org.json.JSONObject;

/**
 * Holds an effect's JSON object with the positions of the selected effect and its category
 */
public final class JsonInfo implements Cloneable {
    @ColumnInfo(name = "effectFilterObj")
    public JSONObject json;
    @ColumnInfo(name = "selectedEffectPosition")
    public int selectedEffectPosition;
    @ColumnInfo(name = "categoryPosition")
    public int categoryPosition;

    /**
     * The copy shares the same JSONObject, so changes made through either copy show in both, while
     * the positions are copied independently.
     */
    @NonNull
    public JsonInfo copy() throws CloneNotSupportedException {
        JsonInfo jsonInfo = (JsonInfo) super.clone();
        jsonInfo.json = this.json;
        return jsonInfo;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        JsonInfo jsonInfo = (JsonInfo) super.clone();
        jsonInfo.json = this.json;
        return jsonInfo;
    }
}
