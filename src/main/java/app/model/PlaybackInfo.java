/*
 * Room-mapped record of a transition selection: duration, start time, chosen indices and the
 * transition's JSON object.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

import org.json.JSONObject;

/**
 * Both copy() and clone() are shallow, so the copy shares transitionObj with the original.
 * interval starts at 1000.
 */
public final class PlaybackInfo implements Cloneable {
   /**
    * Column names differ from field names: interval is stored as duration, timestamp as
    * transitionStartTime and selectedIndex as transitionId.
    */
   @ColumnInfo(name = "duration")
   public long interval = 1000L;
   @ColumnInfo(name = "transitionStartTime")
   public long timestamp;
   @ColumnInfo(name = "transitionId")
   public int selectedIndex = 0;
   @ColumnInfo(name = "selectedItem")
   public int selectedItem = 0;
   @ColumnInfo(name = "selectedCategoryItem")
   public int selectedCategory = 0;
   @ColumnInfo(name = "transitionObj")
   public JSONObject transitionObj;

    /**
     * Same result as clone(), but typed as PlaybackInfo, so callers need no cast.
     */
    @NonNull
    public final PlaybackInfo copy() throws CloneNotSupportedException {
        return (PlaybackInfo) super.clone();
    }

    @NonNull
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (PlaybackInfo) super.clone();
    }


}
