/*
 * Inserts a CanvasInfo row for a draft on a worker thread and hands the new row id to PostLongTask
 * on the activity's UI thread, which posts it to lastIdLiveData.
 */
package app.data;

import android.app.Activity;
import android.content.Context;

import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ConcurrentModificationException;

import app.draft.db.DraftDao;
import app.model.CanvasInfo;

public final class InsertItemTask implements Runnable {
    public final Context context;

    public final CanvasInfo canvasInfo;
    public final int draftId;
    public final MediaViewModel viewModel;

    public InsertItemTask(MediaViewModel viewModel, Context context, CanvasInfo media, int draftId) {
        this.viewModel = viewModel;
        this.context = context;
        this.canvasInfo = media;
        this.draftId = draftId;


    }


    @Override
    public void run() {
        MediaViewModel viewModel = this.viewModel;
        Context context = this.context;
        CanvasInfo canvasInfo = this.canvasInfo;
        int draftId = this.draftId;
        DraftDao repository = AppDatabase.getInstance(context).getDao();
        try {
        // Holding the view model's monitor serialises this database work with the other tasks here
        // that synchronise on the same view model.
        synchronized (viewModel) {
            // The draft id is set before insertion so the stored row carries it; the caller's
            // CanvasInfo is changed in place.
            canvasInfo.draftCreatorId = draftId;
            long id = repository.insertCanvas(canvasInfo);
            ((Activity) context).runOnUiThread(new PostLongTask(
                    viewModel,id));
        }}catch (ConcurrentModificationException ignored){}
    }
}
