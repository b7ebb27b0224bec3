/*
 * Runs one deferred job chosen by kind, with up to three untyped arguments cast per branch. The
 * jobs are: update export progress, load a thumbnail, save or duplicate draft records, finish an
 * audio extraction, reapply media to a session, deliver a stream frame, or write bytes. The caller
 * picks the thread. The database and thumbnail branches block, and they return results through
 * LiveData.postValue or a main-looper Handler, so they can run off the UI thread. The progress
 * branch touches views directly and so must run on the UI thread. The two database branches lock
 * the view model instance, so work on the same view model is serialised.
 */
package app.ui.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.galdafen.addmusictovideo.activities.ExportActivity;
import com.galdafen.addmusictovideo.database.AppDatabase;

import app.audio2.MusicClipManager;
import com.google.android.exoplayer2.util.Util;
import app.data.MediaViewModel;
import app.dialog.AudioExtractCallback;
import app.draft.DraftItem;
import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;
import app.filter2.MediaUtils;
import com.google.android.exoplayer2.Format;
import media.MediaItem;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import app.model.AudioInfo;
import app.model.CanvasInfo;
import app.model.TitleParams;
import app.session.MediaSession;
import app.stream.StreamFrame;
import app.stream.StreamSession;
import app.ui.adapter.BlurImageHolder;
import app.ui.adapter.TaskRunnable;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Objects;

/**
 * Fields are final; extra is unused by the kinds that take only two arguments.
 */
public final class DeferredTask implements Runnable {
    public final Object extra;
    public final Object value;
    public final Object target;
    public final int kind;

    public DeferredTask(Object target, Object value, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ExportActivity exportActivity = (ExportActivity)this.target;
                String progress = (String)this.value;
                String label = (String)this.extra;
                if (exportActivity.progressText != null) {
                    // progress must be a decimal integer string, or parseInt throws
                    // NumberFormatException; the progressText null check guards both view updates.
                    exportActivity.progressBar.setProgress(Integer.parseInt(progress));
                    exportActivity.progressText.setText(label);
                }
                break;
            case 1:
                Context thumbnailContext = (Context)this.target;
                TitleParams params = (TitleParams)this.value;
                BlurImageHolder holder = (BlurImageHolder)this.extra;
                int defaultViewType = BlurImageHolder.DEFAULT_VIEW_TYPE2;

                // The thumbnail loads on whichever thread runs this task. Only the view update is
                // posted to the main looper, and it is dropped if the holder has been bound to
                // another item meanwhile.
                Bitmap thumbnail = MediaUtils.loadDefaultThumbnail(thumbnailContext, params.tag);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (holder.item == params) new TaskRunnable(holder.image, thumbnail, thumbnail, 0).run();
                });
                break;
            case 2:
                MediaViewModel saveViewModel = (MediaViewModel)this.target;
                Context saveContext = (Context)this.value;
                List playPointList = new ArrayList((List)this.extra);
                Objects.requireNonNull(saveViewModel);
                // The insert holds the view model's monitor, so it cannot interleave with a draft
                // copy locking the same instance; a ConcurrentModificationException is swallowed
                // and the saved flag is still posted.
                DraftDao saveDao = AppDatabase.getInstance(saveContext).getDao();
                try {
                    synchronized (saveViewModel) {
                        saveDao.insertPlayPoints(playPointList);
                    }
                } catch (ConcurrentModificationException ignore) { }
                // The insert walks a copy, so a change to the caller's list on the UI thread does
                // not cut it short. postValue may be called from any thread.
                saveViewModel.tracksSavedLiveData.postValue(Boolean.TRUE);
                break;
            case 3:
                MediaViewModel copyViewModel = (MediaViewModel)this.target;
                Context copyContext = (Context)this.value;
                DraftItem original = (DraftItem)this.extra;
                DraftItem clonedItem;
                Objects.requireNonNull(copyViewModel);
                DraftDao dao = AppDatabase.getInstance(copyContext).getDao();
                // The clone takes the next id after the current maximum, e.g. max 41 gives 42; the
                // id is read outside the lock.
                clonedItem = original.clone();
                clonedItem.draftId = dao.getMaxDraftId() + 1;
                try {
                    synchronized (copyViewModel) {
                        // Update PlayPoints
                        int oldDraftId = original.draftId;
                        int newDraftId = clonedItem.draftId;
                        List<PlayPoint> playPoints = dao.getPlayPointsByDraftId(oldDraftId);
                        // Play points are renumbered upward from the current maximum, e.g. max 10
                        // with three points gives 11, 12 and 13, each pointing to the new draft.
                        int ppDefaultId = dao.getMaxPlayPointId();
                        for (PlayPoint playPoint : playPoints) {
                            playPoint.playPointId = ++ppDefaultId;
                            playPoint.draftCreatorId = newDraftId;
                        }
                        // Update CanvasInfo
                        int oldDraftId2 = original.draftId;
                        int newDraftId2 = clonedItem.draftId;
                        // The canvas row is dereferenced directly, so the original draft must have
                        // one or a NullPointerException ends the task before any insert.
                        CanvasInfo canvasInfo = dao.getCanvasByDraftId(oldDraftId2);
                        // The canvas gets max canvas id plus one, the same scheme as the draft id.
                        canvasInfo.canvasId = dao.getMaxCanvasId() + 1;
                        canvasInfo.draftCreatorId = newDraftId2;
                        // Update AudioInfo
                        int oldDraftId3 = original.draftId;
                        int newDraftId3 = clonedItem.draftId;
                        List<AudioInfo> audioInfos = dao.getAudioInfosByDraftId(oldDraftId3);
                        int audioDefaultId = dao.getMaxAudioInfoId();
                        for (AudioInfo audioInfo : audioInfos) {
                            audioInfo.databaseId = ++audioDefaultId;
                            // Each audio info's createdTime receives the new draft id.
                            audioInfo.createdTime = newDraftId3;
                        }
                        // save all
                        dao.insertDraft(clonedItem);
                        dao.insertCanvas(canvasInfo);
                        dao.insertPlayPoints(playPoints);
                        dao.insertAudioInfos(audioInfos);
                    }
                } catch (ConcurrentModificationException ignore) { }
                // The clone is posted even when the locked block was cut short by a
                // ConcurrentModificationException.
                copyViewModel.editLiveData.postValue(clonedItem);
                break;
            case 4:
                AudioExtractCallback extractCallback = (AudioExtractCallback)this.target;
                MusicClipManager clipManager = (MusicClipManager)this.value;
                MediaItem mediaItem = (MediaItem)this.extra;
                Objects.requireNonNull(extractCallback);
                // The clip manager is released before the progress dialog closes and the media
                // item is returned with a null second argument.
                clipManager.release();
                extractCallback.dialog.progressDialog.dismiss();
                extractCallback.dialog.finishWithResult(mediaItem, null);
                break;
            case 5:
                MediaSession.Callback stateCallback = (MediaSession.Callback)this.target;
                Format bundle = (Format)this.value;
                DecoderReuseEvaluation mediaInfo = (DecoderReuseEvaluation)this.extra;
                int flag = Util.SDK_INT;
                // Session state is cleared before the format and decoder reuse evaluation are
                // applied, so nothing from earlier media carries over.
                stateCallback.session.clearState();
                stateCallback.session.applyMedia(bundle, mediaInfo);
                break;
            case 6:
                StreamSession.Callback callback = (StreamSession.Callback)this.target;
                StreamSession streamSession = (StreamSession)this.value;
                StreamFrame streamFrame = (StreamFrame)this.extra;
                // The frame is forwarded with the callback's session id and tag, so the session
                // can route it.
                streamSession.deliver(callback.sessionId, callback.tag, streamFrame);
                break;
            default:
                com.google.android.exoplayer2.source.rtsp.g_2.f_2 writer = (com.google.android.exoplayer2.source.rtsp.g_2.f_2)this.target;
                byte[] data = (byte[])this.value;
                Objects.requireNonNull(writer);
                // Any exception from the write is caught, so run never throws from this branch;
                // the handler only null-checks a field of the enclosing object.
                try {
                    writer.a.write(data);
                } catch (Exception e) {
                    if (!writer.this$0.f) {
                        Objects.requireNonNull(writer.this$0.a);
                    }
                }
                break;
        }
    }
}
