package app.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

import org.json.JSONObject;

/**
 * Holds a json object together with two offsets
 */
public final class JsonInfo implements Cloneable {
    @ColumnInfo(name = "effectFilterObj")
    public JSONObject json;
    @ColumnInfo(name = "selectedEffectPosition")
    public int startOffset;
    @ColumnInfo(name = "categoryPosition")
    public int endOffset;

    /**
     * The copy shares the same JSONObject, so changes made through either copy show in both, while
     * the offsets are copied independently.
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
