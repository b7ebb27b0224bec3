/*
 * Cloneable record of a static filter choice: the filter and category positions, the filter's JSON
 * object, and a speed stored in the intensity column that defaults to 1.0.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

import org.json.JSONObject;

public final class StaticFilterInfo implements Cloneable {
   public int selectedFilterPosition = 0;
   public JSONObject staticFilterObj;
   public int staticFilterInfoCategoryPosition = 0;
   @ColumnInfo(name = "intensity")
   public float speed = 1.0f;

    @NonNull
    public final StaticFilterInfo copy() throws CloneNotSupportedException {
        StaticFilterInfo staticFilterInfo = (StaticFilterInfo) super.clone();
        // super.clone already copied this reference, so the copy and the original share one
        // JSONObject; clone() below behaves the same way.
        staticFilterInfo.staticFilterObj = staticFilterObj;
        return staticFilterInfo;
    }

    @NonNull
    @Override
    public final Object clone() throws CloneNotSupportedException {
        StaticFilterInfo staticFilterInfo = (StaticFilterInfo) super.clone();
        if (staticFilterObj != null) {
           staticFilterInfo.staticFilterObj = staticFilterObj;
        }

        return staticFilterInfo;
    }

    @Override
    public final String toString() {
        // speed is left out, so two objects that differ only in speed print the same.
        return "StaticFilterInfo{" +
                "staticFilterObj=" + staticFilterObj +
                ", selectedFilterPosition=" + selectedFilterPosition +
                ", staticFilterInfoCategoryPosition=" + staticFilterInfoCategoryPosition +
                '}';
    }
}
