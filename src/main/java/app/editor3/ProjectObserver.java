/*
 * Handles project-related LiveData results in one of two ways, chosen by mode. Mode 0 treats the
 * value as a clip list and runs a ClipCheckTask on the UI thread with the index and mediaKey. Any
 * other mode stores the value as ClipManager's project. It then starts a MultiTask on the view
 * model's executor for the same index and observes the items it yields with a FilteredListObserver
 * that uses mediaKey as its filter.
 */
package app.editor3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

import app.data.MediaViewModel;
import app.data.MultiTask;
import app.filter2.ClipManager;
import app.model.CanvasInfo;

import java.util.List;

public final class ProjectObserver implements Observer{

    public final int mode;
    public final ShareIntentHandler presenter;
    public final int index;
    public final String mediaKey;
    public ProjectObserver(ShareIntentHandler presenter, int index, String mediaKey, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.index = index;
        this.mediaKey = mediaKey;
    }


    @Override
    public void onChanged(Object o) {
        switch (mode){
            case 0:
                presenter.host.activity.runOnUiThread(
                            new ClipCheckTask(
                                    presenter,
                                    (List) o,
                                    index,
                                    mediaKey));
                break;
            default:
                ClipManager.getInstance().project = (CanvasInfo) o;
                MediaViewModel viewModel = presenter.host.getViewModel();
                MainActivity activity = presenter.host.activity;
                // A fresh LiveData is assigned before the task starts and the observer attaches,
                // so all three refer to the same new instance rather than an earlier one.
                viewModel.itemsLiveData = new MutableLiveData<>();
                MultiTask task = new MultiTask(viewModel, activity, index, 0);
                viewModel.executor.execute(task);
                viewModel.itemsLiveData.observe(presenter.host.activity, new FilteredListObserver(presenter, mediaKey));
                break;
        }
    }



}
