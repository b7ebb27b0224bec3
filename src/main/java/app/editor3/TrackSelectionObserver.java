/*
 * Reacts to a newly created draft by starting two background saves for it. SaveOrderTask stores
 * the given tracks under the draft id, and InsertResultObserver watches its result. The draft id
 * is recorded as the current process content. InsertItemTask then saves ClipManager's current
 * project under the same id, and OffsetObserver copies the returned Long into that project's
 * canvasId.
 */
package app.editor3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

import java.util.List;

import app.data.InsertItemTask;
import app.data.MediaViewModel;
import app.data.SaveOrderTask;
import app.draft.DraftItem;
import app.filter2.ClipManager;
import app.model.CanvasInfo;

public final class TrackSelectionObserver implements Observer{

    public final ShareIntentHandler presenter;

    public final List tracks;
    public TrackSelectionObserver(ShareIntentHandler presenter, List tracks) {
        this.presenter = presenter;
        this.tracks = tracks;
    }

    @Override
    public void onChanged(Object o) {
        DraftItem item = (DraftItem) o;
        int draftId = item.draftId;
        MediaViewModel viewModel = presenter.host.getViewModel();
        MainActivity activity = presenter.host.activity;
        // Each LiveData is replaced before its task starts and its observer attaches, so both the
        // task and the observer use the new instance.
        viewModel.selectedIdsLiveData = new MutableLiveData<>();
        SaveOrderTask insertTask = new SaveOrderTask(viewModel, activity, tracks, draftId);
        viewModel.executor.execute(insertTask);
        viewModel.selectedIdsLiveData.observe(presenter.host.activity, InsertResultObserver.INSTANCE);
        presenter.settings.saveCurrentProcessContent(String.valueOf(item.draftId));
        MediaViewModel saveViewModel = presenter.host.getViewModel();
        MainActivity saveActivity = presenter.host.activity;
        int saveDraftId = item.draftId;
        // The CanvasInfo that setProject() returns here is the object OffsetObserver later updates
        // through the same call.
        CanvasInfo project = ClipManager.getInstance().setProject();
        saveViewModel.lastIdLiveData = new MutableLiveData<>();
        InsertItemTask saveTask = new InsertItemTask(saveViewModel, saveActivity, project, saveDraftId);
        saveViewModel.executor.execute(saveTask);
        saveViewModel.lastIdLiveData.observe(presenter.host.activity, OffsetObserver.INSTANCE);
    }

}
