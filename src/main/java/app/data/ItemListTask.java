/*
 * Runs one of two jobs chosen by the constructor. Kind 0 reads a draft's PlayPoints through the
 * DAO under the view model's lock. It hands them to ListDispatchAltTask kind 0 on the UI thread,
 * which posts them to tracksLiveData. Kind 1 walks a set of CallbackRegistry entries and invokes
 * an ExoPlayer ListenerSet event on each entry's item.
 */
package app.data;

import android.app.Activity;
import android.content.Context;

import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;
import com.google.android.exoplayer2.util.ListenerSet;
import util.CallbackRegistry;

 public final class ItemListTask implements Runnable {
     public final int kind;
     public final Object target,extra;
     public final int value;
     public ItemListTask(MediaViewModel viewModel, Context context, int draftId){
         kind = 0;
         this.target = viewModel;
         this.extra = context;
         this.value = draftId;
     }

    @Override
    public void run() {
        switch (kind){
            case 0:
                MediaViewModel viewModel = (MediaViewModel) this.target;
                Context context = (Context) this.extra;
                int draftId = this.value;
                DraftDao repository = AppDatabase.getInstance(context).getDao();
                try {
                    synchronized (viewModel) {
                        List<PlayPoint> result = repository.getPlayPointsByDraftId(draftId);
                        ((Activity) context).runOnUiThread(new ListDispatchAltTask<PlayPoint>(
                                viewModel, result, 0));
                    }
                } catch (ConcurrentModificationException ignored) {
                }
                break;
            default:

                // A CopyOnWriteArraySet iterates over a snapshot, so entries added or removed
                // while events run do not disturb this loop; the removed flag is still checked for
                // each entry.
                CopyOnWriteArraySet<CallbackRegistry.Entry>
                        callbacks = (CopyOnWriteArraySet<CallbackRegistry.Entry>) this.target;
                int method = this.value;
                ListenerSet.Event notification = (ListenerSet.Event) this.extra;

                for (CallbackRegistry.Entry callback : callbacks) {
                    if (!callback.removed) {
                        // With -1 nothing is added to the entry's listener; any other value is
                        // added before notified is set and the event is invoked.
                        if (method != -1) {
                            callback.listener.add(method);
                        }
                        callback.notified = true;
                        notification.invoke(callback.item);
                    }
                }
                break;
        }
    }

    public ItemListTask(CopyOnWriteArraySet callbacks, int method, ListenerSet.Event notification){
        kind = 1;
        this.target = callbacks;
        this.value = method;
        this.extra = notification;
    }
}
