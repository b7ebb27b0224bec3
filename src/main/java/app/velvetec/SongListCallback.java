package app.velvetec;

import com.galdafen.welvatix.models.SongListRootModel;

import json.JsonSerializer;
import network.ApiCallback;
import network.ApiResponse;

public final class SongListCallback implements ApiCallback<SongListRootModel> {
    public final SongListFetchTask task;

    public SongListCallback(SongListFetchTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        // Only a 200 with a body overwrites the cached list; errors and failures leave the
        // previous cache in place.
        if (response.raw.code == 200 && response.body != null) {
            task.prefs.setMusicJson(new JsonSerializer().toJson(response.body));
        }
    }

    @Override
    public final void onFailure(Throwable t) { }
}
