/*
 * Holds the LiveData channels through which this package's background tasks report results, plus
 * the executor that runs them. Each public method creates a fresh LiveData for its result, submits
 * a task, and returns that LiveData for the caller to observe. The task later posts to whatever
 * instance the field holds at that time.
 */
package app.data;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.draft.DraftItem;
import app.draft.db.PlayPoint;
import app.model.AudioInfo;
import app.model.CanvasInfo;
import app.ui.action.DeferredTask;
import app.ui.adapter.TaskRunnable;

public final class MediaViewModel extends ViewModel {
    /**
     * With one thread, tasks submitted here run one at a time in submission order.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);

    public MutableLiveData<DraftItem> editLiveData;
    public MutableLiveData<Boolean> insertedLiveData;
    public MutableLiveData<List<DraftItem>> projectsLiveData;
    public MutableLiveData<DraftItem> projectLiveData;

    public MutableLiveData<List<PlayPoint>> tracksLiveData;
    public MutableLiveData<List<AudioInfo>> itemsLiveData;

    public MutableLiveData<Boolean> tracksSavedLiveData;
    public MutableLiveData<Boolean> itemsSavedLiveData;

    public MutableLiveData<Integer> updatedIndexLiveData;
    public MutableLiveData<Long> lastIdLiveData; //get last saved item's id
    public MutableLiveData<Boolean> readyLiveData;
    public MutableLiveData<Boolean> loadedLiveData;
    public MutableLiveData<Integer> positionLiveData;

    public MutableLiveData<List<Long>> idsLiveData;
    public MutableLiveData<List<Long>> selectedIdsLiveData;

    public MutableLiveData<CanvasInfo> currentItemLiveData;

    public final MutableLiveData<Boolean> loadTracks(Context context, int draftId) {
        // The task reads readyLiveData when it finishes, so a second call made before the first
        // completes sends both results to the newer instance.
        readyLiveData = new MutableLiveData<>();
        ItemLoaderTask task = new ItemLoaderTask(this, context, draftId, 0);
        executor.execute(task);
        return readyLiveData;
    }

    public final MutableLiveData<Boolean> saveItems(Context context, List<AudioInfo> items) {
        itemsSavedLiveData = new MutableLiveData<>();
        TaskRunnable task = new TaskRunnable(this, context, items, 1);
        executor.execute(task);
        return itemsSavedLiveData;
    }

    public final MutableLiveData<Boolean> saveTracks(Context context, List<PlayPoint> items) {
        tracksSavedLiveData = new MutableLiveData<>();
        DeferredTask task = new DeferredTask(this, context, items, 2);
        executor.execute(task);
        return tracksSavedLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown refuses new submissions but lets tasks already queued run to completion.
        executor.shutdown();
    }
}
