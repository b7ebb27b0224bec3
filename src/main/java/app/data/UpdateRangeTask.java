package app.data;

import android.content.Context;

import com.galdafen.addmusictovideo.database.AppDatabase;

import range.RangeUpdater;
import com.google.android.exoplayer2.util.Util;

import java.util.ConcurrentModificationException;

import app.draft.db.DraftDao;

/**
 * Kind 0 deletes play point id end of draft id start, then posts end to updatedIndexLiveData. Other
 * kinds pass the range and event string to the request's RangeUpdater.
 */
public final class UpdateRangeTask implements Runnable {
    public final int kind;
    public final Object target, extra;
    public final long start, end;

    public UpdateRangeTask(Object target, Object extra, long start, long end, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MediaViewModel viewModel = (MediaViewModel) this.target;
                Context context = (Context) this.extra;
                long draftId = this.start;
                long playPointId = this.end;
                DraftDao repository = AppDatabase.getInstance(context).getDao();
                try {
                    synchronized (viewModel) {
                        // Both ids are narrowed to int for the DAO; values beyond int range wrap.
                        repository.deletePlayPoint((int) draftId, (int) playPointId);
                    }
                } catch (ConcurrentModificationException ignored) {
                }
                // Posted after the catch, so the index arrives even when a
                // ConcurrentModificationException skipped the delete.
                viewModel.updatedIndexLiveData.postValue((int) playPointId);
                break;
            default:
                RangeUpdater.Request request = (RangeUpdater.Request) this.target;
                String event = (String) this.extra;
                long from1 = this.start;
                long to1 = this.end;

                RangeUpdater updater = request.updater;
                int value = Util.SDK_INT;
                updater.applyRange(event, from1, to1);
                break;
        }

    }
}
