/*
 * A single Runnable that carries a target, two arguments and a kind code; run casts them to the
 * types that kind needs. Kind 0 puts a bitmap into an image view and may recycle a second bitmap.
 * Kinds 1 and 2 write to the draft database under the model's lock and then post a done flag to
 * LiveData. Kind 3 applies a clip to the playback controller, kind 4 hands a DeferredTask to the
 * audio-extract dialog, and any other kind updates RTSP session objects in the ExoPlayer package.
 * The creator must pair each kind with matching argument types.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import com.galdafen.addmusictovideo.database.AppDatabase;
import com.galdafen.addmusictovideo.views.customviews.RoundedCornersView;

import app.audio2.MusicClipManager;
import app.billing.TaggedCallbackDispatcher;
import app.data.MediaViewModel;
import app.dialog.AudioExtractCallback;
import app.dialog.ExtractAudioDialog;
import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;
import app.effects.RenderState;
import media.MediaItem;
import app.model.CanvasInfo;
import app.playback.PlaybackController;
import app.ui.action.DeferredTask;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public TaskRunnable(Object target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }



    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RoundedCornersView imageView = (RoundedCornersView) this.target;
                Bitmap originalBg = (Bitmap) this.firstArg;
                Bitmap bluredBg = (Bitmap) this.secondArg;

                // secondArg is recycled only when it is not equal to the shown bitmap and not yet
                // recycled, so passing the same bitmap twice keeps it usable.
                imageView.setImageBitmap(originalBg);
                if (!originalBg.equals(bluredBg) && !bluredBg.isRecycled()) {
                    bluredBg.recycle();
                }
                break;
            case 1:
                MediaViewModel dModel = (MediaViewModel) this.target;
                Context context = (Context) this.firstArg;
                List items = new ArrayList((List) this.secondArg);

                DraftDao dao = AppDatabase.getInstance(context).getDao();
                try {
                    // The insert is locked on the model, so it cannot overlap other code that
                    // locks the same model. It walks a copy, so a change to the caller's list on
                    // the UI thread does not cut it short.
                    synchronized (dModel) {
                        dao.insertAudioInfos(items);
                    }
                } catch (ConcurrentModificationException ignore) {
                }
                // The saved flag is posted even when the insert was cut short by a
                // ConcurrentModificationException; postValue may be called off the main thread.
                MutableLiveData<Boolean> itemsSavedLiveData = dModel.itemsSavedLiveData;
                itemsSavedLiveData.postValue(true);
                break;
            case 2:
                MediaViewModel mediaModel = (MediaViewModel) this.target;
                Context ctx = (Context) this.firstArg;
                CanvasInfo canvasInfo = (CanvasInfo) this.secondArg;

                DraftDao draftDao = AppDatabase.getInstance(ctx).getDao();
                try {
                    // This takes the same lock as kind 1, so a canvas update and an audio insert
                    // on one model never run at once.
                    synchronized (mediaModel) {
                        draftDao.updateCanvas(canvasInfo);
                    }
                } catch (ConcurrentModificationException ignore) {
                }
                // Posted whether or not the update finished normally.
                MutableLiveData<Boolean> loadedLiveData = mediaModel.loadedLiveData;
                loadedLiveData.postValue(true);
                break;
            case 3:
                ((PlaybackController) this.target).applyClip((PlayPoint) this.firstArg, (RenderState) this.secondArg);
                break;
            case 4:
                AudioExtractCallback callback = (AudioExtractCallback) this.target;
                MusicClipManager fragment = (MusicClipManager) this.firstArg;
                MediaItem selectedMedia = (MediaItem) this.secondArg;

                ExtractAudioDialog dialog = callback.dialog;
                // The task is stored on the dialog first. If the dialog is paused, the task stays
                // there as the pending action; otherwise it runs now and the slot is cleared.
                DeferredTask pendingAction = new DeferredTask(callback, fragment, selectedMedia, 4);
                dialog.pendingAction = pendingAction;

                if (!dialog.isPaused) {
                    pendingAction.run();
                    callback.dialog.pendingAction = null;
                }
                break;
            default:
                com.google.android.exoplayer2.source.rtsp.b_2 subscription =
                        (com.google.android.exoplayer2.source.rtsp.b_2) this.target;
                String type = (String) this.firstArg;
                com.google.android.exoplayer2.source.rtsp.a_2 reply =
                        (com.google.android.exoplayer2.source.rtsp.a_2) this.secondArg;

                com.google.android.exoplayer2.source.rtsp.f_2.c_2 sessionInfo =
                        (com.google.android.exoplayer2.source.rtsp.f_2.c_2) ((TaggedCallbackDispatcher) subscription.c).getTarget();

                // The session object reached through the target's dispatcher takes the type
                // string. A non-null value parsed from the reply is stored under the reply's id
                // and a flag is set, all before the final call.
                sessionInfo.c = type;

                com.google.android.exoplayer2.source.rtsp.g_2.a_2 parseTrack = reply.i();
                if (parseTrack != null) {
                    com.google.android.exoplayer2.source.rtsp.d_2 trackTiming =
                            sessionInfo.this$0.d;
                    int mediaId = reply.d();
                    trackTiming.m.c.put(mediaId, parseTrack);
                    sessionInfo.this$0.y = true;
                }
                sessionInfo.this$0.f();
                break;
        }
    }
}
