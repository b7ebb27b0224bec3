/*
 * Creates a new draft row from the current timeline, using ClipManager's total duration and the
 * given clip's video uri, and can mark it hidden. After inserting it, the task reads the row back
 * by id. It then passes that row to DispatchTask kind 2 on the activity's UI thread.
 */
package app.data;

import android.app.Activity;
import android.content.Context;

import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ConcurrentModificationException;

import app.billing.DispatchTask;
import app.draft.DraftItem;
import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;
import app.filter2.ClipManager;

public final class PrepareEditTask implements Runnable {
    public final Context context;
   public final PlayPoint clip;
    public final boolean hide;
    public final MediaViewModel viewModel;

    public PrepareEditTask(MediaViewModel viewModel, Context context, PlayPoint clip, boolean hide) {
        this.viewModel = viewModel;
        this.context = context;
        this.clip = clip;
        this.hide = hide;
    }

    @Override
    public void run() {
        MediaViewModel viewModel = this.viewModel;
        Context context = this.context;
        PlayPoint clip = this.clip;
        boolean hide = this.hide;
        AppDatabase db = AppDatabase.getInstance(context);
        DraftItem draftItem = new DraftItem();

        DraftDao repository = db.getDao();
        try {
        synchronized (viewModel) {
            long duration = ClipManager.getInstance().getTotalDuration();
            draftItem.durationMs = duration;
            draftItem.uri = clip.videoInfo.videoUri;
            // When hide is false, isVisible keeps whatever value DraftItem's constructor gives it.
            if (hide)
                draftItem.isVisible = false;
            // The row is read back by the returned id so that the dispatched item is the stored
            // row, id included, rather than the local object.
            long id = repository.insertDraft(draftItem);
            //fetch the draft again with an id
            DraftItem result = repository.getDraftItemById(id);
            ((Activity) context).runOnUiThread(new DispatchTask(
                    viewModel,result,2));
        }}catch (ConcurrentModificationException ignored){}
    }
}
