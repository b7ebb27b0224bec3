/*
 * Runs one of many unrelated actions chosen by a kind code, each case casting the two untyped
 * arguments to the types it needs, so callers must pair the kind with matching argument types.
 * Several cases pass work between threads. Draft pruning reads the database and hands the rest to
 * the UI thread; cursor scanning builds a media list and posts it to the main looper. Other cases
 * apply purchase states to the billing manager, run an export loop that publishes progress, and
 * forward decoder events to the player engine. Releasing an audio track also drops a reference to
 * the shared executor and shuts it down when the count reaches zero.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.EnumHelpers;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.database.AppDatabase;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditAdjustFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditCropFragment;
import com.galdafen.addmusictovideo.views.customseekbars.BothSidedSeekBar;
import com.galdafen.videotimeline.widget.VideoTimelineView;
import com.galdafen.droid.mp4composition.player.PlayerRenderer;

import app.audio.AudioTrackController;
import com.google.android.exoplayer2.util.ConditionVariable;
import app.bundle.Deliverer;
import app.bundle.Message;
import app.bundle.StreamBundle;
import app.bundle2.BundleRegistry;
import app.bundle2.DefaultBundle;
import app.common.AppLog;
import app.data.ListDispatchTask;
import app.data.MediaViewModel;
import app.draft.DraftItem;
import app.draft.db.DraftDao;
import app.editor.EffectPanel;
import app.editor.EqualizerPanel;
import app.editor.ModeClickListener;
import app.editor.TransitionController;
import app.billing.result.PurchaseError;
import app.events.Callbacks;
import app.media.transcode.ExportTask;
import app.media.transcode.SourceInput;
import media.MediaItem;
import app.media4.MediaLoaderCallbacks;
import app.model.CanvasInfo;
import app.model.CropInfo;
import app.player.VideoPreviewController;
import app.shared.PlayerEngine;
import app.shared.SharedExecutor;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import app.ui.timeline.TimelinePresenter;
import app.util.ArrayUtils;
import app.filter.GlFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public final class DispatchTask implements Runnable {
    /**
     * Selects the case in run; any value without a case of its own falls to the bundle
     * registration default.
     */
    public final int kind;
    public final Object arg1;
    public final Object arg2;

    /**
     * Flushes and then releases the track. The finally block opens the condition variable so
     * waiters wake even if flush or release throws. It also decrements the shared count under its
     * lock: with refCount 2 the count becomes 1 and nothing shuts down, while with 1 it reaches 0,
     * the executor is shut down and the field is nulled.
     */
    private void releaseTrack() {
        AudioTrack audioTrack = (AudioTrack) this.arg1;
        ConditionVariable session = (ConditionVariable) this.arg2;
        try {
            audioTrack.flush();
            audioTrack.release();
        } finally {
            session.open();
            // The shared executor is shut down once its last user is gone
            synchronized (SharedExecutor.lock) {
                if (--SharedExecutor.refCount == 0) {
                    SharedExecutor.executor.shutdown();
                    SharedExecutor.executor = null;
                }
            }
        }
    }

    /**
     * The kind comes last in the parameter list, after the two arguments, which is not the order
     * the fields are declared in.
     */
    public DispatchTask(Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                BillingConnector billingConnector = (BillingConnector)this.arg1;
                List purchases = (List)this.arg2;
                BillingManager billingManager = (BillingManager)billingConnector.billingManager;

                // Every purchase is passed to onItemSelected with its active flag and appended to
                // skuDetails, whatever its state.
                for (PurchaseError purchase : (List<PurchaseError>) purchases) {
                    // Only state 3 marks the purchase as active
                    boolean active;
                    if (billingManager.connector.getPurchaseState(purchase) == 3) {
                        active = true;
                    } else {
                        if (billingManager.connector.getPurchaseState(purchase) != 4 && billingManager.connector.getPurchaseState(purchase) != 1) {
                            billingManager.connector.getPurchaseState(purchase);
                        }
                        active = false;
                    }
                    billingManager.billingClient.onItemSelected(active, purchase);
                    billingManager.skuDetails.add(purchase);
                }
                break;
            }
            case 1: {
                MediaViewModel mediaViewModel = (MediaViewModel)this.arg1;
                Context context = (Context)this.arg2;
                // The drafts are loaded on the calling thread, so this case does database work
                // wherever the task is run.
                DraftDao draftDao = AppDatabase.getInstance(context).getDao();
                List<DraftItem> drafts = draftDao.getAllDrafts();

                try {
                    // The pruning is done while holding the view model's monitor, so it cannot
                    // overlap other code that synchronizes on the same model.
                    synchronized(mediaViewModel) {
                        // Walks from the end so that removing an entry does not shift the entries
                        // not yet visited; with 3 drafts the indexes are 2, 1, then 0.
                        for (int i = drafts.size(); i - 1 >= 0; i--) {
                            DraftItem draftItem = drafts.get(i - 1);
                            if (!draftItem.isVisible) {
                                // The id is read before the draft row is deleted, and is then used
                                // to delete the draft's canvas, play points and audio infos.
                                int draftId = draftItem.draftId;
                                draftDao.deleteDraft(draftItem);
                                draftDao.deleteCanvasByDraftId(draftId);
                                draftDao.deletePlayPointsByDraftId(draftId);
                                draftDao.deleteAudioInfosByDraftId(draftId);
                                drafts.remove(draftItem);
                            }
                        }

                        ((Activity)context).runOnUiThread(new ListDispatchTask(mediaViewModel, drafts, 1));
                    }
                    break;
                } catch (ConcurrentModificationException ignored) {
                    break;
                }
            }
            case 2: {
                MediaViewModel viewModel = (MediaViewModel)this.arg1;
                DraftItem draft = (DraftItem)this.arg2;
                // LiveData.setValue must be called on the main thread, unlike the postValue used
                // in kind 3, which can be called from any thread.
                viewModel.projectLiveData.setValue(draft);
                break;
            }
            case 3: {
                MediaViewModel viewModel = (MediaViewModel)this.arg1;
                CanvasInfo canvasInfo = (CanvasInfo)this.arg2;
                viewModel.currentItemLiveData.postValue(canvasInfo);
                break;
            }
            case 4: {
                EffectPanel effectPanel = (EffectPanel)this.arg1;
                ((MixedCallbackHandler)this.arg2).scrollToPosition(effectPanel.itemIndex);
                break;
            }
            case 5: {
                TransitionController transitionController = (TransitionController)this.arg1;
                ((RecyclerView)this.arg2).smoothScrollToPosition(transitionController.pendingPosition);
                break;
            }
            case 6: {
                AudioTrackController atc = (AudioTrackController)this.arg1;
                VideoTimelineView vtv = (VideoTimelineView)this.arg2;
                // The video is detached first; then the controller listens to the strip timeline
                // and becomes the view's seek listener.
                atc.detachVideo();
                atc.stripTimeline.listeners.add(atc);
                vtv.setSeekListener(atc);
                break;
            }
            case 7: {
                EditAdjustFragment fragment = (EditAdjustFragment)this.arg1;
                View rootBandSelection = (View)this.arg2;
                EqualizerPanel adjustController = fragment.adjustController;
                // The five band layouts in order, so band index i matches position i in
                // bandSelections.
                int[] levelLayouts = new int[]{
                        R.id.layout_a, R.id.layout_b, R.id.layout_c,
                        R.id.layout_d, R.id.layout_e
                };
                ArrayList bandSelections = new ArrayList();

                for(int i = 0; i < 5; ++i) {
                    bandSelections.add(rootBandSelection.findViewById(levelLayouts[i]));
                }

                for(int i = 0; i < bandSelections.size(); ++i) {
                    ImageView bandIv = ((ViewGroup)bandSelections.get(i)).findViewById(R.id.edit_item_iv);
                    TextView bandTv = ((ViewGroup)bandSelections.get(i)).findViewById(R.id.edit_item_tv);
                    // Takes the first mode whose decremented value equals the band index; if none
                    // matches, drawableRes stays 0.
                    int[] iconModes = ArrayUtils.copyPrefix(5);
                    int drawableRes = 0;
                    int iconCount = iconModes.length;
                    for(int j = 0; j < iconCount; j++) {
                        int mode = iconModes[j];
                        if (ArrayUtils.decrement(mode) == i) {
                            drawableRes = EnumHelpers.adjustIconRes(mode);
                            break;
                        }
                    }
                    bandIv.setImageResource(drawableRes);
                    int[] labelModes = ArrayUtils.copyPrefix(5);
                    // If no mode matches the band index, the label stays empty.
                    String labelRes = "";
                    int labelCount = labelModes.length;
                    for(int j = 0; j < labelCount; j++) {
                        int mode = labelModes[j];
                        if (ArrayUtils.decrement(mode) == i) {
                            labelRes = EnumHelpers.adjustLabel(mode);
                            break;
                        }
                    }
                    bandTv.setText(labelRes);
                    ViewGroup bandView = (ViewGroup)bandSelections.get(i);
                    BothSidedSeekBar seekBar = adjustController.bandSeekBar;
                    int selectedMode = 0;
                    int[] clickModes = ArrayUtils.copyPrefix(5);
                    // This loop has no break, unlike the icon and label loops, so the last
                    // matching mode wins; if none matches, it stays 0.
                    for (int mode : clickModes) {
                        if (ArrayUtils.decrement(mode) == i) {
                            selectedMode = mode;
                        }
                    }
                    bandView.setOnClickListener(new ModeClickListener(adjustController, bandIv, selectedMode, seekBar, bandTv));
                    // Clicking the first band runs its listener, which makes it the initial
                    // selection.
                    if (i == 0) {
                        ((ViewGroup)bandSelections.get(i)).performClick();
                    }
                }
                break;
            }
            case 8: {
                EditCropFragment crop = (EditCropFragment)this.arg1;
                CropInfo cropInfo = (CropInfo)this.arg2;
                // The crop view is set up before the stored crop rectangle is shown on it.
                crop.cropController.setupCropView();
                crop.cropController.showCropRect(cropInfo);
                break;
            }
            case 9: {
                TimelinePresenter timelinePresenter = (TimelinePresenter)this.arg1;
                Runnable afterRefresh = (Runnable)this.arg2;
                VideoPreviewController playerState = timelinePresenter.playerState;
                // Without a player nothing runs, including the afterRefresh callback.
                if (playerState != null && playerState.player != null) {
                    timelinePresenter.refreshCurrentItem();
                    if (afterRefresh != null) {
                        afterRefresh.run();
                    }

                    VideoPreviewController preview = timelinePresenter.playerState;
                    // Divides by 1000, so 12,500,000 becomes 12,500, and the same value serves as
                    // the music clip offset and the end threshold.
                    long timelineDuration = timelinePresenter.timelineView.getFinalVideoDurationUs() / 1000L;
                    preview.hostSession.musicClipManager.setTimelineOffset(timelineDuration);
                    preview.endThresholdMs = timelineDuration;
                }
                break;
            }
            case 10: {
                ExportTask exportTask = (ExportTask)this.arg1;
                SourceInput input = (SourceInput)this.arg2;
                input.start();
                long num = 0L;
                // The loop stops on cancellation or at the end of the input; started is set to
                // true afterwards in both cases.
                while(!exportTask.cancelled.get() && !input.isEnd()) {
                    input.advance();
                    ++num;
                    // Publishes the position only every tenth step
                    if (num % 10L == 0L) {
                        // Written under the task's monitor. After 25 advances, the timestamp is
                        // published at steps 10 and 20, and the last 5 steps are not published.
                        synchronized(exportTask) {
                            exportTask.lastTimestamp = input.currentTimestamp();
                        }
                    }
                }
                exportTask.started.set(true);
                break;
            }
            case 11: {
                PlayerRenderer renderer = (PlayerRenderer)this.arg1;
                GlFilter glFilter = (GlFilter)this.arg2;
                renderer.setFilter(glFilter);
                renderer.view.requestRender();
                break;
            }
            case 12: {
                MediaLoaderCallbacks mediaLoaderCallbacks = (MediaLoaderCallbacks)this.arg1;
                Cursor cr = (Cursor)this.arg2;
                ArrayList<MediaItem> tempList = new ArrayList<>();
                // A null cursor skips the scan, but an empty list is still posted below.
                if (cr != null) {
                    try {
                        if (!cr.isClosed() && cr.moveToFirst()) {
                            do {
                                try {
                                    MediaItem m = MediaLoaderCallbacks.buildItem(cr, mediaLoaderCallbacks.config, null);
                                    // A row is kept only if it builds a non-null item, its path
                                    // exists on disk and the callbacks accept it; a row that
                                    // throws is skipped.
                                    if (m != null && (new File(m.path)).exists() && mediaLoaderCallbacks.accept(m)) {
                                        tempList.add(m);
                                    }
                                } catch (Exception ignored) {
                                }
                                // Stops the scan if the cursor was closed while a row was being
                                // read, which prevents moveToNext on a closed cursor.
                                if (cr.isClosed()) {
                                    break;
                                }
                            } while(cr.moveToNext());
                        }
                    } catch (Exception ignored) {
                    }
                }
                (new Handler(Looper.getMainLooper())).post(new TaskRunner(mediaLoaderCallbacks, tempList, 13));
                break;
            }
            case 13: {
                Deliverer deliverer = (Deliverer)this.arg1;
                Message message = (Message)this.arg2;

                try {
                    // A StreamBundle failure is logged and rethrown unchecked, so it leaves run
                    // rather than being swallowed.
                    deliverer.dispatch(message);
                } catch (StreamBundle pe) {
                    AppLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", pe);
                    throw new RuntimeException(pe);
                }
                break;
            }
            case 14: {
                PlayerEngine.Callback cb = (PlayerEngine.Callback)this.arg1;
                String name = (String)this.arg2;
                PlayerEngine engine = cb.engine;
                // Each of kinds 14 to 16 forwards one event from the callback to its engine.
                engine.onDecoderReleased(name);
                break;
            }
            case 15: {
                PlayerEngine.Callback cb = (PlayerEngine.Callback)this.arg1;
                DecoderCounters packet = (DecoderCounters)this.arg2;
                // Empty block only acquires and releases the packet's lock
                synchronized(packet) {
                }

                PlayerEngine engine = cb.engine;
                engine.onDisabled(packet);
                break;
            }
            case 16: {
                PlayerEngine.Callback cb = (PlayerEngine.Callback)this.arg1;
                Exception ex = (Exception)this.arg2;
                PlayerEngine engine = cb.engine;
                engine.onError(ex);
                break;
            }
            case 17:
                // Both arguments must be an AudioTrack and a ConditionVariable, in that order.
                this.releaseTrack();
                break;
            case 18: {
                Callbacks.Entry entry = (Callbacks.Entry)this.arg1;
                ((Callbacks)this.arg2).dispatch(entry.key, entry.value);
                break;
            }
            default: {
                // Reached for every kind not handled above, including negative values.
                BundleRegistry.Listener listener = (BundleRegistry.Listener)this.arg1;
                DefaultBundle bundle = (DefaultBundle)this.arg2;
                BundleRegistry registry = listener.registry;
                registry.register(bundle);
            }
        }

    }
}
