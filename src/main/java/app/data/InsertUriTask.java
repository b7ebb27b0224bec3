/*
 * Writes a new duration and source Uri onto an existing draft row, then signals completion by
 * posting true to insertedLiveData.
 */
package app.data;

import android.content.Context;
import android.net.Uri;

import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ConcurrentModificationException;

import app.draft.db.DraftDao;

public final class InsertUriTask implements Runnable {
    public final Context context;
    public final Uri uri;
    public final long draftId;
    public final long duration;
    public final MediaViewModel viewModel;

    public InsertUriTask(MediaViewModel viewModel, Context context, long duration, Uri uri, long draftId) {
        this.viewModel = viewModel;
        this.context = context;
        this.draftId = draftId;
        this.uri = uri;
        this.duration = duration;

    }

    @Override
    public void run() {
        MediaViewModel viewModel = this.viewModel;
        Context context = this.context;
        long id = this.draftId;
        Uri uri = this.uri;
        long duration = this.duration;
        // Here the context only opens the database and is never cast to Activity, unlike the tasks
        // that dispatch to the UI thread.
        DraftDao repository = AppDatabase.getInstance(context).getDao();
        try {
        synchronized (viewModel) {
            repository.updateDraftDurationAndUri(duration, uri, id);

        }}catch (ConcurrentModificationException ignored){}
        // Posted outside the lock and after the catch, so the signal is sent even when a
        // ConcurrentModificationException cut the update short; postValue may be called from this
        // worker thread.
        viewModel.insertedLiveData.postValue(true);
    }


}
