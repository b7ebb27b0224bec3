/*
 * Runs one of two draft jobs. Mode 0 replaces a draft's stored PlayPoints with the clips
 * ClipManager currently holds and then signals readyLiveData. Any other mode reads the draft's
 * CanvasInfo and passes it to DispatchTask kind 3 on the UI thread. Both paths hold the view
 * model's lock around database access.
 */
package app.data;

import android.app.Activity;
import android.content.Context;

import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import app.billing.DispatchTask;
import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;
import app.filter2.ClipManager;
import app.model.CanvasInfo;

public final class ItemLoaderTask implements Runnable {
    public final Context context;

    public final MediaViewModel viewModel;

    public final int itemId;
    public final int mode;

    public ItemLoaderTask(MediaViewModel viewModel, Context context, int itemId,int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.context = context;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        switch (mode){
            case 0:
                savePlayPoints();
                break;
            default:
                loadCanvas();
                break;
        }

    }
    public void savePlayPoints(){
        MediaViewModel viewModel = this.viewModel;
        Context context = this.context;
        int draftId = itemId;
        // The copy is shallow: the list is new, but the PlayPoint objects are ClipManager's own,
        // so the id changes below also show in ClipManager.clips.
        List<PlayPoint> playPoints = new ArrayList<>(ClipManager.getInstance().clips);
        for(int i = 0;i<playPoints.size();i++){
            playPoints.get(i).playPointId = 0L;
        }

        DraftDao repository = AppDatabase.getInstance(context).getDao();
        try {
        synchronized (viewModel) {
            // Deleting first and then inserting replaces the draft's whole set of rows rather than
            // appending to it.
            repository.deletePlayPointsByDraftId(draftId);
            List<Long> idsList = repository.insertPlayPoints(playPoints);
            // assign the generated ids back to the play points
            for(int i = 0;i<idsList.size();i++){
                playPoints.get(i).playPointId = idsList.get(i);
            }
        }}catch (ConcurrentModificationException ignored){}
        // Posted even if a ConcurrentModificationException was swallowed above.
        viewModel.readyLiveData.postValue(true);
    }
    public void loadCanvas(){
        MediaViewModel viewModel = this.viewModel;
        Context context = this.context;
        int draftId = itemId;
        DraftDao repository = AppDatabase.getInstance(context).getDao();
        try {
            synchronized (viewModel) {
                CanvasInfo result = repository.getCanvasByDraftId(draftId);
                ((Activity) context).runOnUiThread(new DispatchTask(
                        viewModel,result,3));
            }}catch (ConcurrentModificationException ignored){}
    }
}
