/*
 * Receives the result of the background song-list fetch. It stores the body as JSON in the task's
 * MusicPrefs only when the server answers 200 with a body.
 */
package app.velvetec;

import com.galdafen.welvatix.models.SongListRootModel;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SongListCallback implements Callback<SongListRootModel> {
    public final SongListFetchTask task;

    public SongListCallback(SongListFetchTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(Call<SongListRootModel> call, Response<SongListRootModel> response) {
        if (response.raw().code() == 200 && response.body() != null) {
            task.prefs.setMusicJson(new Gson().toJson(response.body()));
        }
    }

    /**
     * Failures leave the existing cache unchanged.
     */
    @Override
    public final void onFailure(Call<SongListRootModel> call, Throwable t) { }
}
