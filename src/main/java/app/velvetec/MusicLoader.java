/*
 * Keeps the song list cached as JSON in MusicPrefs and fetches it from the server through
 * ApiManager. fetchMusicList enqueues the request, stores the serialized body on a 200 response
 * and then runs onSuccess. loadMusicList uses the cache when present and otherwise waits for that
 * fetch.
 */
package app.velvetec;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.ApiManager;

import com.galdafen.welvatix.models.SongListRootModel;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MusicLoader {

    public static void fetchMusicList(
            @NonNull Context context,
            @Nullable Runnable onSuccess,
            @Nullable Runnable onFailure
    ) {
        ApiManager apiManager = ApiManager.getInstance();

        apiManager.getService()
                .getSongList()
                .enqueue(new Callback<SongListRootModel>() {
                    @Override
                    public void onResponse(Call<SongListRootModel> call, Response<SongListRootModel> response) {
                        int code = response.raw().code();

                        // Only 200 and 500 are handled. A 200 with no body, or any other status,
                        // runs neither callback. A 500 also shows a message.
                        if (code == 200) {
                            if (response.body() != null) {
                                // The body is serialized again with Gson, so the cache holds
                                // Gson's form of the parsed model.
                                String json = new Gson().toJson(response.body());
                                MusicPrefs prefs = new MusicPrefs(context);
                                prefs.setMusicJson(json);
                                if (onSuccess != null) onSuccess.run();
                            }
                        } else if (code == 500) {
                            MediaFilters.showMessage(context, "ServerError!\nPlease wait");
                            if (onFailure != null) onFailure.run();
                        }
                    }

                    @Override
                    public void onFailure(Call<SongListRootModel> call, Throwable t) {
                        // Network and conversion errors run onFailure without showing a message.
                        if (onFailure != null) onFailure.run();
                    }
                });
    }

    public static void loadMusicList(@NonNull Context context) {
        // With a cached list, use it right away and refresh it in the background;
        // otherwise fetch the list first
        MusicPrefs prefs = new MusicPrefs(context);
        String musicJson = prefs.getMusicJson();

        Runnable updateMusicList = new androidx.core.widget.a_2(context, 14);

        // getMusicJson returns an empty string when nothing is stored, so the empty check is what
        // detects a missing cache.
        if (musicJson != null && !musicJson.isEmpty()) {
            updateMusicList.run();
            // update in background
            new SongListFetchTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // No failure action is given, so a failed first fetch leaves updateMusicList unrun.
            fetchMusicList(context, updateMusicList, null);
        }
    }
}
