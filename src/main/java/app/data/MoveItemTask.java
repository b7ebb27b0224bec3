package app.data;

import android.content.Context;

import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ConcurrentModificationException;

import app.draft.db.DraftDao;

/**
 * Deletes the AudioInfo row audioInfoId of draft draftId, then posts audioInfoId to
 * updatedIndexLiveData.
 */
public final class MoveItemTask implements Runnable {
    public final Context context;
    public final long draftId, audioInfoId;
    public final MediaViewModel viewModel;

    public MoveItemTask(MediaViewModel viewModel, Context context, long draftId, long audioInfoId) {
        this.viewModel = viewModel;
        this.context = context;
        this.draftId = draftId;
        this.audioInfoId = audioInfoId;

    }


    @Override
    public void run() {
        DraftDao repository = AppDatabase.getInstance(context).getDao();
        try {
        synchronized (viewModel){
            // Both ids are narrowed to int; values beyond int range wrap.
            repository.deleteAudioInfo((int)draftId,(int)audioInfoId);

        }}catch (ConcurrentModificationException ignored){}
        // Posted after the catch, so it is sent even when the delete was skipped.
        viewModel.updatedIndexLiveData.postValue((int)audioInfoId);
    }

}
