/*
 * Drives the transitions panel: category items are parsed lazily from a raw JSON resource into the
 * categories list, a tap records the chosen transition in currentSegment, and the preview restarts
 * by seeking the dual player to just before the transition point. A selection flows through
 * onTransitionSelected, applyChanges and startTransition, and then binds this controller as the
 * timeline's source. Each preview replaces the player's eventListener, and helpers such as
 * ProgressCallback, DelayedAction and SeekProgressListener clear isBusy, read pendingRefresh and
 * call back into runPendingTask, computeOffset and applyChanges. player, categories, project,
 * timeline and currentSegment are assigned from outside and must be set before any selection or
 * preview.
 */
package app.editor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SeekParameters;

import transition.TransitionAdapter;
import callbacks.FinishListener;
import app.callbacks.SeekCallback;
import app.callbacks.TransitionCallback;
import app.billing.MultiCallbackAdapter;
import app.draft.db.PlayPoint;
import app.filter2.MediaFiles;
import app.filter2.PreviewHolder;
import app.model.AudioFilter;
import app.model.FilterCategory;
import app.model.PlaybackInfo;
import app.player.VideoPreviewController;
import app.playback.PlaybackController;
import app.playback2.DualPlayerController;
import app.playback2.SeekCompletion;
import app.editor3.EditorFlowController;

import callbacks.TimeListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transitions panel — loads the transition categories from a bundled JSON
 * resource, tracks the selected transition and drives the transition
 * preview on the player.
 */

public final class TransitionController  implements TransitionCallback, SeekCallback {
    public final Context context;
    public VideoPreviewController player;
    public TransitionAdapter adapter;
    public RecyclerView transitionList;
    public PreviewHolder transitionAnimator;
    public ArrayList<FilterCategory> categories;
    public PlayPoint project;
    public AudioFilter selectedTransition;
    public FinishListener finishListener;
    public PlaybackController timeline;
    public EditorFlowController taskQueue;

    /**
     * Raw resource that loadCategory reads; its top level is a JSON array with one object per
     * category.
     */
    public int jsonResId;
    public int  trackIndex;
    public int categoryIndex;
    public int activeCategory ;
    /**
     * -1 means nothing has been picked yet; onTransitionSelected uses that to pass flushStores =
     * true only on the first pick.
     */
    public int selectedPosition = -1;
    public int pendingPosition;
    /**
     * The duration seek bar is enabled only while this is nonzero and the chosen transition's id
     * is nonzero.
     */
    public int  enableLevel;
    public PlaybackInfo currentSegment;
    public PlaybackInfo defaultSegment;
    /**
     * Volatile because DelayedAction and ProgressCallback read and clear it from callbacks.
     */
    public volatile boolean isBusy = false;
    public boolean needsReload = true;
    /**
     * ProgressCallback.setTimestamp runs runPendingTask only while this is true.
     */
    public boolean pendingRefresh ;
    /**
     * Null until assigned; onTransitionSelected dereferences it, so it must be set before the
     * first selection.
     */
    public SeekBar durationSeekBar = null;

    public TransitionController(Context context) {
        this.pendingRefresh= false;
        this.context = context;
        this.enableLevel = 0;
        this.defaultSegment = new PlaybackInfo();
    }

    /**
     * Selects the transition at {@code position} of the current category,
     * stores it in the current segment and replays the preview.
     */
    @Override
    public void onTransitionSelected(int position) {
        // Tapping the already chosen item in the same category does nothing, so the preview is not
        // restarted.
        if (activeCategory == categoryIndex && selectedPosition == position) {
            return;
        }
        stopPreview();
        // Looks up the item in the displayed category, so position must index a list that
        // loadCategory has already filled.
        AudioFilter item = categories.get(categoryIndex).items.get(position);
        int category = activeCategory = categoryIndex;
        pendingPosition = position;
        PlaybackInfo segment = this.currentSegment;
        segment.selectedIndex = item.type;
        segment.selectedCategory = category;
        segment.selectedItem = position;
        segment.transitionObj = item.extraJson;
        // selectedPosition still holds the old value here; it is updated only after the preview is
        // restarted.
        applyChanges(selectedPosition == -1, true, true);
        selectedPosition = position;
        int transitionId = item.type;
        // For example, an item whose transition_id is 0 always disables the duration bar.
        durationSeekBar.setEnabled(transitionId != 0 && enableLevel != 0);
        // Only the old item's flag is cleared here; the new item's selected flag is left
        // unchanged.
        AudioFilter previous = selectedTransition;
        if (previous != null) {
            previous.selected = false;
        }
        selectedTransition = item;
    }

    /**
     * If the flow is busy with a queued action, runs it and clears the busy
     * flag; if it is busy with nothing queued, retries on the main thread.
     */
    public void runPendingTask() {
        EditorFlowController flow = taskQueue;
        // Without a task queue there is nothing to run or retry.
        if (flow == null) return;
        boolean busy = flow.busy;
        if (busy) {
            Runnable action = flow.pendingAction;
            if (action != null) {
                // The action runs before the queue slot and the busy flag are cleared.
                action.run();
                flow.pendingAction  = null;
                flow.busy = false;
                return;
            }
        }
        // Busy with no queued action: posts DelayedAction kind 0, which calls this method again on
        // the main thread, so it keeps retrying until an action arrives or busy is cleared.
        if (busy) {
            new Handler(Looper.getMainLooper()).post(new DelayedAction(this, 0));
        }
    }

    /**
     * Loads the items of category [categoryIndex] from the bundled JSON once and
     * marks the selected one; on later calls only updates the selection.
     */
    public void loadCategory(int categoryIndex, int selectedCategory, int selectedItem) {
        // The JSON is parsed when the list, the category entry or its items are missing or empty;
        // otherwise only the selection flags are reset.
        if (categories == null || categories.get(categoryIndex) == null || categories.get(categoryIndex).items.isEmpty()) {
            ArrayList<AudioFilter> category = new ArrayList<>();
            JSONArray trimTransitionsArray = null;
            try {
                trimTransitionsArray = new JSONArray(MediaFiles.readRawResource(context.getResources(), jsonResId));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                // Each item object must provide name, transition_icon, transition_id and
                // transition_color; the first missing key throws, which ends the loop while
                // keeping the items parsed so far.
                JSONArray jsonArray = trimTransitionsArray.getJSONObject(categoryIndex).getJSONArray("items");
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jSONObject = jsonArray.getJSONObject(index);
                    AudioFilter filterA = new AudioFilter();
                    // The name is read but not stored, so a missing name still stops parsing at
                    // that item.
                    jSONObject.getString("name");
                    filterA.extraJson = jSONObject;
                    filterA.title = jSONObject.getString("transition_icon");
                    filterA.type = jSONObject.getInt("transition_id");
                    filterA.path = jSONObject.getString("transition_color");
                    category.add(filterA);
                    // Only the item at selectedItem in the matching category is marked
                    // selected.
                    if (selectedCategory == categoryIndex && index == selectedItem) {
                        filterA.selected = true;
                    }
                }
            } catch (JSONException e12) {
                e12.printStackTrace();
            }
            // If categories is null, the parsed list is dropped and nothing is cached.
            if (categories != null && categories.get(categoryIndex) != null) {
                categories.get(categoryIndex).items = category;
            }
        } else {
            for(AudioFilter item : categories.get(categoryIndex).items){
                item.selected= false;
                // The selection is matched by the item's position in the cached list, so exactly
                // the item at selectedItem is re-marked.
                if( selectedCategory ==  categoryIndex&&  categories.get(categoryIndex).items.indexOf(item) == selectedItem)
                    item.selected = true;
            }
        }

    }

    public void stopPreview() {
        // Pauses only when the dual player reports playback; otherwise it is a no-op.
        if (player.player.playing ) {
            player.pausePlayback();
        }
    }

    /**
     * Stops the preview, restarts the transition preview when
     * {@code applyTransition} is set (otherwise marks it for reload) and
     * binds this controller to the timeline.
     */
    public void applyChanges(boolean flushStores, boolean applyTransition, boolean applyTransitionRotation) {
        stopPreview();
        if (applyTransition) {
            // The start point comes from the segment's current duration, so the interval must be
            // set before this call.
            long timeMs = computeOffset(currentSegment.interval);
            startTransition(trackIndex, timeMs, applyTransitionRotation);
        } else {
            needsReload = true;
        }
        // The flushStores flag is forwarded unchanged to the timeline binding.
        this.timeline.bindSource(this, flushStores, true);
    }

    /**
     * Leaves transition mode: clears the player's preparing flag, resets the
     * clip window when no transition is selected, optionally re-applies the
     * transition, and unbinds from the timeline.
     */
    public void endTransitionMode(boolean resumePlayback) {
        DualPlayerController dualPlayer = player.player;
        dualPlayer.preparing = false;
        // selectedIndex 0 means no transition, so the track's clip window is reset to 0..0.
        if (currentSegment.selectedIndex == 0) {
            dualPlayer.setClipWindow(trackIndex, 0L, 0L);
        }
        if (resumePlayback) {
            // Passes applyTransitionRotation = false, so startTransition installs a
            // ProgressCallback instead of loading the animator.
            applyChanges(true, true, false);
        }
        this.timeline.bindSource(null, false, false);
    }

    /**
     * Restarts the transition preview on track {@code index}. When requested
     * and an animator exists, hides the player and loads the animator. If the
     * player is ready, both engines are seeked to 350 ms before
     * {@code startTimeMs}, less the project's start time.
     */
    public void startTransition(int index, long startTimeMs, boolean resumeRequested) {
        stopPreview();
        if (resumeRequested && transitionAnimator != null) {
            player.hide();
            // Animator path: the player view is hidden and a different event listener waits for
            // the animator.
            player.player.eventListener = new MultiCallbackAdapter(this, 4);
            transitionAnimator.load();
        } else {
            // ProgressCallback removes itself from the player on its first timestamp, making it a
            // one-shot listener.
            TimeListener transitionCallback = new ProgressCallback(this);
            player.player.eventListener = transitionCallback;
        }
        DualPlayerController player = this.player.player;
        long selectedStartMs = startTimeMs;
        long endMs1 = selectedStartMs - 350;
        // Example: startTimeMs 5000 with a scaled project start of 1000 seeks to 5000 - 350 - 1000
        // = 3650.
        long startTimeMs1 = endMs1 - this.project.getScaledStartTime();


        // When the player is not ready, only the listener swap above takes effect and no seek is
        // issued.
        if (player.isReady()) {
            // The current listener and both engines' seek parameters are captured before being
            // overwritten and passed to SeekCompletion.
            TimeListener eventListener = player.eventListener;
            ExoPlayer engineA = player.playerA;
            SeekParameters sinkA = engineA.getSeekParameters();
            ExoPlayer engineB = player.playerB;
            SeekParameters sinkB = engineB.getSeekParameters();
            player.playerA.setVideoFrameMetadataListener(player.stateCallback);
            player.playerB.setVideoFrameMetadataListener(player.helper);
            ExoPlayer engine = player.playerA;
            // In ExoPlayer, SeekParameters.DEFAULT means an exact seek, so the preview lands on
            // the computed frame.
            SeekParameters diVar = SeekParameters.DEFAULT;
            engine.setSeekParameters(diVar);
            player.playerB.setSeekParameters(diVar);
            player.eventListener = new SeekCompletion(player, eventListener, sinkA, sinkB, index, startTimeMs1);
            player.seekPending = true;
            // Seeking happens with playback held off; playWhenReady stays false until something
            // else starts it.
            player.playWhenReady = false;
            player.activePlayer.stop();
            // Switching tracks detaches and stops both engines before the engine for index is
            // selected and reattached.
            if (player.currentIndex != index) {
                player.detachPlayer(player.playerA);
                player.detachPlayer(player.playerB);
                player.playerA.stop();
                player.playerB.stop();
                player.selectActivePlayer(index);
                player.currentIndex = index;
                player.attachPlayer(player.activePlayer);
            }
            player.activePlayer.setVideoSurface(player.outputSurface);
            player.activePlayer.prepare();
        }
    }

    public long computeOffset(long timeMs) {
        PlayPoint project = this.project;
        // Example: endTime 50,000,000 gives 5000; with interval 2000 and speedRate 1.5 the offset
        // is (5000 - 2000) * 1.5 = 4500.
        return (long) ((project.endTime / 10000 - timeMs) * project.speedRate);
    }


    public void copySegment(PlaybackInfo oldValue, PlaybackInfo newValue) {
        // Either side null makes this a no-op.
        if (oldValue == null || newValue == null) {
            return;
        }
        newValue.timestamp = oldValue.timestamp;
        newValue.selectedIndex = oldValue.selectedIndex;
        newValue.selectedItem = oldValue.selectedItem;
        newValue.interval = oldValue.interval;
        // Copies the transitionObj reference, so both segments then share the same object.
        newValue.transitionObj = oldValue.transitionObj;
        newValue.selectedCategory = oldValue.selectedCategory;
    }

}
