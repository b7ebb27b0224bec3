/*
 * Carries one of two jobs chosen by kind, which each constructor fixes. Kind 0 stamps a creation
 * time on a list of AudioInfo rows and inserts them through the draft DAO while holding the view
 * model's lock. It then hands the returned ids and the rows to a BackgroundTask run on the
 * activity's UI thread. Kind 1 adds music strips to an AudioPageFragment's presenter, either one
 * per MediaItem or a single one built from an ImportedMusic. target, extra and items hold
 * different types per kind, so run casts them back before use.
 */
package app.data;

import android.app.Activity;
import android.content.Context;

import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ConcurrentModificationException;
import java.util.List;

import app.audio.AudioTrackController;
import app.billing.BackgroundTask;
import app.data.music.ImportedMusic;
import app.draft.db.DraftDao;
import app.editor.model.MediaType;
import app.editor2.AudioPageFragment;
import app.model.AudioInfo;
import media.MediaItem;

public final class AddItemsTask implements Runnable {
    public final int kind;
    public final Object target, extra;
    public final List items;
    public final long createdTime;

    public AddItemsTask(MediaViewModel viewModel, Context context, List<AudioInfo> items, long createdTime) {
        kind = 0;
        this.target = viewModel;
        this.extra = context;
        this.items = items;
        this.createdTime = createdTime;
    }
    public AddItemsTask(AudioPageFragment fragment, List<MediaItem> items, long createdTime, ImportedMusic type) {
        kind = 1;
        this.target = fragment;
        this.items = items;
        this.createdTime = createdTime;
        this.extra = type;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MediaViewModel viewModel = (MediaViewModel) this.target;
                List<AudioInfo> items = this.items;
                long createdTime = this.createdTime;
                // Kind 0 later casts this context to Activity to reach the UI thread, so an
                // Activity must be passed, not just any Context.
                Context context = (Context) this.extra;
                DraftDao repository = AppDatabase.getInstance(context).getDao();
                try {
                    synchronized (viewModel) {
                        // Every row gets the same createdTime before insertion, so one batch
                        // shares a single timestamp; the caller's AudioInfo objects are changed in
                        // place.
                        for (AudioInfo item : items)
                            item.createdTime = createdTime;
                        List<Long> ids = repository.insertAudioInfos(items);

                        ((Activity) context).runOnUiThread(new BackgroundTask(
                                viewModel, ids,  items, 2));
                    }
                } catch (ConcurrentModificationException ignored) {
                }
                break;
            default:
                AudioPageFragment fragment = (AudioPageFragment) this.target;
                List<MediaItem> list = this.items;
                long time = this.createdTime;
                ImportedMusic musicType = (ImportedMusic) extra;



                MediaType mediaType = MediaType.MUSIC;
                AudioTrackController controller = fragment.presenter;
                // A non-null list wins even when it is empty, in which case no strip is added and
                // musicType is ignored; with both null nothing happens.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        controller.addStripView(controller.createStrip(list.get(i), null, mediaType, time), false, false);
                    }
                } else if (musicType != null) {
                    controller.addStripView(controller.createStrip(null, musicType, mediaType, time), false, false);

                }
                break;
        }
    }
}
