/*
 * Refreshes the cached song list without touching the UI. doInBackground only enqueues the call,
 * so its returned text means the request was started, not that the cache was updated.
 */
package app.velvetec;

import android.content.Context;
import android.os.AsyncTask;

import api.ApiManager;

public final class SongListFetchTask extends AsyncTask<String, String, String> {
    public MusicPrefs prefs;

    public SongListFetchTask(Context context) {
        prefs = new MusicPrefs(context);
    }

    @Override
    public final String doInBackground(String... params) {
        ApiManager.getInstance().getService()
                .getSongList()
                .enqueue(new SongListCallback(this));
        return "Download Completed";
    }
}
