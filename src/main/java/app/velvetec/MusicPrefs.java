/*
 * Reads and writes the cached song-list JSON under the key music_json in the private preferences
 * file video_editing_prefs.
 */
package app.velvetec;

import android.content.Context;
import android.content.SharedPreferences;

public final class MusicPrefs {
    private final Context context;

    public MusicPrefs(Context context) {
        this.context = context;
    }

    public final String getMusicJson() {
        SharedPreferences preferences = context
                .getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE);

        // A missing key yields an empty string, not null.
        return preferences.getString("music_json", "");
    }

    public final void setMusicJson(String json){
        SharedPreferences sharedPrefs = context
                .getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putString("music_json", json);
        // apply updates memory at once and writes to disk asynchronously, so a following
        // getMusicJson already sees the new value.
        editor.apply();
    }
}
