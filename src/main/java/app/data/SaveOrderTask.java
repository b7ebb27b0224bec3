/*
 * Stores a list of PlayPoints as rows of one draft and passes the ids returned by the insert to
 * ListDispatchTask kind 0, which posts them to selectedIdsLiveData.
 */
package app.data;

import android.app.Activity;
import android.content.Context;

import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ConcurrentModificationException;
import java.util.List;

import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;

public final class SaveOrderTask implements Runnable {
    public final Context context;
    public final List<PlayPoint> items;
    public final int draftId;
    public final MediaViewModel viewModel;

    public SaveOrderTask(MediaViewModel viewModel, Context context, List<PlayPoint> items, int draftId) {
        this.viewModel = viewModel;
        this.context = context;
        this.items = items;
        this.draftId = draftId;
    }

    @Override
    public void run() {
        MediaViewModel viewModel = this.viewModel;
        Context context = this.context;
        List<PlayPoint> items = this.items;
        int draftId = this.draftId;
        DraftDao repository = AppDatabase.getInstance(context).getDao();
        try {
        synchronized (viewModel) {

            // The caller's PlayPoint objects are changed in place to carry the draft id before
            // insertion.
            for (PlayPoint item : items)
                item.draftCreatorId = draftId;
            // Unlike ItemLoaderTask.savePlayPoints, this does not delete the draft's existing rows
            // first and does not write the returned ids back onto the items.
            List<Long> ids = repository.insertPlayPoints(items);
            ((Activity) context).runOnUiThread(new ListDispatchTask<Long>(
                    viewModel,ids,0));
        }}catch (ConcurrentModificationException ignored){}
    }
}
