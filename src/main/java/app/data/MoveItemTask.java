package app.data;

import android.content.Context;

import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ConcurrentModificationException;

import app.draft.db.DraftDao;

/**
 * Deletes AudioInfo rows through deleteAudioInfo(from, to) and then posts to to
 * updatedIndexLiveData.
 */
public final class MoveItemTask implements Runnable {
    public final Context context;
    public final long from, to;
    public final MediaViewModel viewModel;

    public MoveItemTask(MediaViewModel viewModel, Context context, long from, long to) {
        this.viewModel = viewModel;
        this.context = context;
        this.from = from;
        this.to = to;

    }


    @Override
    public void run() {
        MediaViewModel viewModel = this.viewModel;

        Context context = this.context;
        long from = this.from;
        long to = this.to;
        DraftDao repository = AppDatabase.getInstance(context).getDao();
        try {
        synchronized (viewModel){
            // from and to are narrowed to int; values beyond int range wrap.
            repository.deleteAudioInfo((int)from,(int)to);

        }}catch (ConcurrentModificationException ignored){}
        // Posted after the catch, so it is sent even when the delete was skipped.
        viewModel.updatedIndexLiveData.postValue((int)to);
    }

}
