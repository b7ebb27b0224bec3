package tasks;

import android.content.Context;

import com.galdafen.addmusictovideo.database.AppDatabase;

import app.data.MediaViewModel;
import app.draft.DraftItem;

/**
 * Saves a changed draft row on the view model's executor and posts the draft to
 * {@code draftLiveData} when it is written. Kind 1 (a rename) is the one the app queues.
 */
public final class DraftSaveTask implements Runnable {
    public final MediaViewModel viewModel;
    public final Context context;
    public final DraftItem draft;
    public final int kind;

    public DraftSaveTask(MediaViewModel viewModel, Context context, DraftItem draft, int kind) {
        this.viewModel = viewModel;
        this.context = context;
        this.draft = draft;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppDatabase.getInstance(context).getDao().updateDraft(draft);
        if (viewModel.draftLiveData != null) {
            viewModel.draftLiveData.postValue(draft);
        }
    }
}
