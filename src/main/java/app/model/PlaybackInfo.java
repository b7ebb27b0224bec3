package app.model;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Both copy() and clone() are shallow, so the copy shares the extras JSONObject with the original.
 * interval starts at 1000.
 */
public final class PlaybackInfo implements Cloneable {
   public long interval = 1000L;
   public long timestamp;
   public int selectedIndex = 0;
   public int categoryIndex = 0;
   public int retryCount = 0;
   public JSONObject extras;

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
