/*
 * Edits the transition from the clip shown in the preview into the clip after it. onViewCreated
 * builds a TransitionController tied to the host's preview, playback and animation objects, and
 * saves the clip's transition info into defaultSegment. It then loops preview playback over the
 * transition range, loads categories from a raw JSON list into two lists, and builds duration
 * labels and a seek bar limited by both clips' lengths. applyPendingOperations copies
 * defaultSegment back and resets the selection, while confirmPendingOperations drops it and runs
 * the controller's pending task. onEditChanged copies the current transition to the other clips,
 * and while the controller is busy these three methods only clear pending work.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.MixedCallbackHandler;
import app.billing.DispatchTask;
import callbacks.FinishListener;
import app.draft.db.PlayPoint;
import app.editor.ProgressCallback;
import app.editor.SeekProgressListener;
import app.editor.TransitionController;
import app.editor.overlay.EditOverlayFragment;
import app.editor3.EditorFlowController;
import app.filter2.ClipManager;
import app.filter2.MediaFiles;
import app.filter2.MediaUtils;
import app.model.FilterCategory;
import app.model.PlaybackAdjuster;
import app.model.PlaybackInfo;
import app.model.AudioFilter;
import app.playback.PlaybackController;
import app.playback2.DualPlayerController;
import app.player.VideoPreviewController;
import adapter.ScrollTask;
import transition.CategoryAdapter;
import transition.TransitionAdapter;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class EditTransitionFragment extends EditOverlayFragment {

    public RecyclerView transitionList, categoryRv;
    public TransitionController transitionController;
    public SeekBar durationSeekBar;
    public VideoPreviewController editState;
    public PlaybackController projectHolder;

    @Override
    public final boolean isAdjustMode() {
        return true;
    }

    @Override
    public final void onEditChanged() {
        // While the controller is busy the pending edit is cleared and nothing is copied. The same
        // guard opens confirmPendingOperations and applyPendingOperations.
        if (transitionController.isBusy) {
            clearPending();
            return;
        }
        ClipManager manager = ClipManager.getInstance();
        if (manager == null)
            return;
        List<PlayPoint> clips = manager.clips;
        int pos = editState.player.currentIndex;
        PlaybackInfo transInfo = clips.get(pos).getTransitionInfo();
        int skip = 0;
        // The loop stops before the last clip, which has no clip after it, and skips the current
        // clip that supplies transInfo.
        for (int i = 0; i < clips.size() - 1; i++) {
            if (i == pos)
                continue;

            PlayPoint clip = clips.get(i);
            PlaybackInfo ti = clip.getTransitionInfo();
            transitionController.copySegment(transInfo, ti);
            // Each updated clip is readjusted right after the copy, and a clip whose selectedIndex
            // ends up below 1 is counted in skip.
            PlaybackAdjuster.adjustState(clip);
            if (ti.selectedIndex < 1)
                skip++;
        }
        // With 6 clips and 2 counted, editType is 6 - (2 + 1) = 3. When none are counted it is 0.
        if (skip != 0)
            editType = (clips.size() - (skip + 1));
        else
            editType = 0;
    }

    @Override
    public final void confirmPendingOperations() {
        if (transitionController.isBusy) {
            clearPending();
            return;
        }
        // The preview is stopped and defaultSegment released before transition mode ends with
        // false. The finish listener, which onViewCreated sets to null, is only called if
        // something assigned it later.
        transitionController.pendingRefresh = true;
        transitionController.stopPreview();
        transitionController.defaultSegment = null;
        transitionController.endTransitionMode(false);
        FinishListener listener = transitionController.finishListener;
        if (listener != null) {
            int selected = transitionController.currentSegment.selectedIndex;
            listener.onFinish();
        }
        // The controller's pending task runs before super.confirmPendingOperations.
        transitionController.runPendingTask();
        super.confirmPendingOperations();
    }

    @Override
    public final void applyPendingOperations() {
        if (transitionController.isBusy) {
            clearPending();
            return;
        }
        transitionController.pendingRefresh = true;
        // taskQueue is the host EditorFlowController assigned in onViewCreated; it is marked busy
        // before the saved segment is copied back.
        transitionController.taskQueue.busy = true;
        transitionController.stopPreview();
        // defaultSegment, filled from the clip's info in onViewCreated, is copied back into
        // currentSegment. The active category and pending position are then reset from that
        // restored info.
        transitionController.copySegment(transitionController.defaultSegment, transitionController.currentSegment);
        PlaybackInfo info = transitionController.currentSegment;
        transitionController.activeCategory = info.selectedCategory;
        transitionController.pendingPosition = info.selectedItem;
        // Setting the current track's window to 0–0 replaces the loop range set in onViewCreated
        // before transition mode ends with true.
        transitionController.player.player.setClipWindow(transitionController.trackIndex, 0L, 0L);
        transitionController.endTransitionMode(true);
        super.applyPendingOperations();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        MainActivity mainActivity = attachedHost.activity;
        editState = mainActivity.previewController;
        projectHolder = mainActivity.playbackController;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registers projectHolder as a listener of the preview player each time the fragment
        // starts, so onAttach must have set both fields.
        editState.player.addListener(projectHolder);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_transition, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!validateOrDismiss(getContext())) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        transitionController = new TransitionController(view.getContext());
        durationSeekBar = view.findViewById(R.id.seekBar);
        transitionList = view.findViewById(R.id.recyclerView);
        categoryRv = view.findViewById(R.id.transition_category_rv);

        TransitionController controller = transitionController;
        EditorFlowController host = attachedHost;
        controller.jsonResId = R.raw.transitionlist;
        controller.taskQueue = host;
        MainActivity mainActivity = host.activity;
        // trackIndex is the preview player's current index, so the edited transition belongs to
        // that clip and the one after it.
        controller.trackIndex = (controller.player = mainActivity.previewController).player.currentIndex;
        controller.timeline = mainActivity.playbackController;
        controller.transitionAnimator = mainActivity.previewHolder;
        controller.finishListener = null;
        PlaybackInfo info = (controller.project = ClipManager.getInstance().getClip(controller.player.player.currentIndex)).getTransitionInfo();
        controller.currentSegment = info;
        int selectedIndex = info.selectedIndex;
        boolean defaultEnabled = false;
        // With selectedIndex 0 the item position is reset to 0 before the info is saved.
        if (selectedIndex == 0) {
            info.selectedItem = 0;
        }
        // The starting transition info is saved into defaultSegment here, and
        // applyPendingOperations copies it back to discard edits.
        controller.copySegment(info, controller.defaultSegment);
        PlaybackInfo current = controller.currentSegment;
        // computeOffset derives timestamp from the interval; the loop window and the seek position
        // below both start from it.
        current.timestamp = controller.computeOffset(current.interval);
        // getClip(trackIndex + 1) needs a clip after the current one. That clip's speedRate and
        // volume are passed to setVolumes.
        PlayPoint nextClip = ClipManager.getInstance().getClip(controller.trackIndex + 1);
        controller.player.player.setRepeatMode(0);
        DualPlayerController player = controller.player.player;
        player.preparing = true;
        int clipIndex = controller.trackIndex;
        PlaybackInfo rangeInfo = controller.currentSegment;
        // The window runs from timestamp over the interval scaled by the clip's speedRate, so
        // timestamp 8000, interval 1000 and speed 2.0 give 8000 to 10000.
        long startTime = rangeInfo.timestamp;
        // loop the preview over the transition part of the current clip
        player.setClipWindow(clipIndex, startTime, (long) (rangeInfo.interval * controller.project.speedRate + startTime));
        controller.player.player.setVolumes(nextClip.speedRate, nextClip.volume);
        // The seek target is 350 before the window start, with the clip's scaled start time
        // subtracted, so playback begins just ahead of the loop range.
        controller.player.seekTo(controller.trackIndex, controller.currentSegment.timestamp - 350L - controller.project.getScaledStartTime(), false, 1, null);
        PlaybackInfo selection = controller.currentSegment;
        controller.categoryIndex = selection.selectedCategory;
        controller.pendingPosition = selection.selectedItem;
        controller.applyChanges(true, false, false);
        int selectedGroup = controller.categoryIndex;
        // Categories are parsed only once per controller, one per JSON entry's group-name, and the
        // entry at the selected index is marked selected. A JSONException is printed and leaves
        // whatever entries were added before it.
        if (controller.categories == null) {
            controller.categories = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(MediaFiles.readRawResource(controller.context.getResources(), controller.jsonResId));
                for (int i = 0; i < array.length(); i++) {
                    String groupName = array.getJSONObject(i).getString("group-name");
                    FilterCategory category = new FilterCategory();
                    category.name = groupName;
                    if (i == selectedGroup) {
                        category.selected = true;
                    }
                    controller.categories.add(category);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int categoryIndex = controller.categoryIndex;
        controller.loadCategory(categoryIndex, categoryIndex, controller.pendingPosition);
        // After loadCategory, the chosen category's item at pendingPosition is marked selected and
        // becomes selectedTransition, and the previous one's selected flag is cleared.
        controller.categories.get(controller.categoryIndex).items.get(controller.pendingPosition).selected = true;
        int group = controller.activeCategory = controller.categoryIndex;
        AudioFilter item = controller.categories.get(group).items.get(controller.pendingPosition);
        AudioFilter previous = controller.selectedTransition;
        if (previous != null) {
            previous.selected = false;
        }
        controller.selectedTransition = item;

        // Each list gets its own LinearLayoutManager and a scroll pager from MediaUtils. The
        // scroll tasks are posted to the views, so they run after this method returns.
        LinearLayoutManager categoryManager = new LinearLayoutManager(categoryRv.getContext(), 0, false);
        MixedCallbackHandler categoryScroller = MediaUtils.createScrollPager(categoryRv, categoryManager);
        categoryRv.setLayoutManager(categoryManager);
        categoryRv.setAdapter(new CategoryAdapter(controller.categories, new ProgressCallback(controller), categoryScroller, controller.categoryIndex));
        categoryRv.post(new ScrollTask(controller, categoryScroller, 2));

        controller.transitionList = transitionList;
        LinearLayoutManager itemManager = new LinearLayoutManager(transitionList.getContext(), 0, false);
        MixedCallbackHandler itemScroller = MediaUtils.createScrollPager(transitionList, itemManager);
        List<AudioFilter> items = controller.categories.get(controller.categoryIndex).items;
        TransitionAdapter adapter = new TransitionAdapter(items, itemScroller, controller.pendingPosition);
        controller.adapter = adapter;
        transitionList.setLayoutManager(itemManager);
        transitionList.setAdapter(adapter);
        // The controller becomes the adapter's listener and already holds references to both the
        // adapter and the list.
        adapter.listener = controller;
        transitionList.post(new DispatchTask(controller, transitionList, 5));

        ViewGroup durationContainer = view.findViewById(R.id.transition_duration_container);
        controller.durationSeekBar = durationSeekBar;
        // enableLevel is the shorter duration divided by 2000, minus 1, clamped to 0–3. So 5000
        // gives 1, 3000 gives 0 and 10000 gives 3.
        PlayPoint clip = controller.project;
        PlayPoint followingClip = ClipManager.getInstance().getClip(controller.trackIndex + 1);
        // one step per second, limited by the shorter of both clips
        controller.enableLevel = Math.min(Math.max((int) (Math.min(clip.getDuration(), followingClip.getDuration()) / 2000L - 1L), 0), 3);
        int step = 0;
        int maxStep;
        // One label per step from 0 to enableLevel, reading step + 1 followed by "s". When
        // enableLevel is 0, a blank label is added before the single "1s" label.
        while (true) {
            maxStep = controller.enableLevel;
            if (step > maxStep) {
                break;
            }
            if (step == 0 && maxStep == 0) {
                TextView label = (TextView) ((Activity) controller.context).getLayoutInflater()
                        .inflate(R.layout.layout_duration_textview, durationContainer, false);
                label.setText("");
                durationContainer.addView(label);
            }
            TextView label = (TextView) ((Activity) controller.context).getLayoutInflater()
                    .inflate(R.layout.layout_duration_textview, durationContainer, false);
            int next = step + 1;
            label.setText(next + "s");
            // The first label gets one alignment when there are several steps, and inner labels
            // get another when enableLevel is at least 2. The last label keeps the layout's
            // default.
            if (step == 0 && controller.enableLevel != 0) {
                label.setTextAlignment(5);
            } else {
                int max = controller.enableLevel;
                if (max >= 2 && step != max) {
                    label.setTextAlignment(4);
                }
            }
            durationContainer.addView(label);
            step = next;
        }
        // With a single step the bar is disabled and pinned at 1 of 1. Otherwise its max is
        // enableLevel and its progress is the interval in seconds minus 1, so 2000 gives 1, under
        // the "2s" label.
        if (maxStep == 0) {
            durationSeekBar.setEnabled(false);
            durationSeekBar.setMax(1);
            durationSeekBar.setProgress(1);
        } else {
            durationSeekBar.setEnabled(true);
            durationSeekBar.setMax(controller.enableLevel / 1);
            durationSeekBar.setProgress((int) (controller.currentSegment.interval / 1000L) - 1);
        }
        int currentSelection = controller.currentSegment.selectedIndex;
        // This call overrides the enabling above: the bar stays enabled only when selectedIndex is
        // not 0 and enableLevel is not 0.
        controller.durationSeekBar.setEnabled(currentSelection != 0 && controller.enableLevel != 0 ? true : defaultEnabled);
        durationSeekBar.setOnSeekBarChangeListener(new SeekProgressListener(transitionController));
    }

    @Override
    public final String getAppliedMessage() {
        return buildAppliedMessage(editType);
    }

}
