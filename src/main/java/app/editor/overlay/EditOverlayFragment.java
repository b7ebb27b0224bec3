/*
 * Shared behaviour for the edit-tool fragments: onAttach takes the EditorFlowController from the
 * hosting context with its playback adjuster and preview holder, and onViewCreated resolves the
 * active EditTool from the host's selected index, titles the screen and wires the close and ok
 * buttons. The adjuster keeps one flag per editor kind plus a list of editors registered for it.
 * applyPendingOperations rolls each flagged kind back through the first editor in its list,
 * confirmPendingOperations commits through the last, and both then reset flags and lists, return
 * the host to its main screen and re-enable the clicked button 600 ms later.
 */
package app.editor.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.EnumValues;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.playback.PlaybackController;
import app.playback.PreviewPlayer;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditAdjustFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditTrimFragment;

import app.editor.BackgroundPanel;
import app.editor.CropController;
import app.editor.EffectController;
import app.editor.EffectPanel;
import app.editor.EqualizerPanel;
import app.editor.OpacityViews;
import app.editor.SpeedController;
import app.editor.TrimController;

import app.callbacks.ActivityResultListener;
import app.callbacks.ChangeListener;
import app.callbacks.Dismissable;
import app.callbacks.FactoryProvider;

import app.editor3.EditorFlowController;

import app.util.ArrayUtils;

import app.filter2.ClipManager;
import app.filter2.MediaUtils;
import app.filter2.PreviewHolder;

import app.data.MediaViewModel;

import app.model.BackgroundInfo;
import app.model.CanvasInfo;
import app.model.CropInfo;
import app.model.PlaybackAdjuster;
import app.model.TrimCutSplitInfo;

import app.editor.model.EditTool;
import app.editor.model.SplitMode;

import app.draft.db.PlayPoint;

import app.trim.SegmentChangeObserver;
import app.trim.SegmentObserver;
import app.trim.TrimTimeHelper;

import app.billing.TaskRunner;

import app.player.VideoPreviewController;

import app.filter.BitmapDrawer;

import app.timeline.ItemPayload;

import app.volume.VolumePanel;
import app.effects.RenderState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class EditOverlayFragment extends Fragment implements Dismissable, ChangeListener, ActivityResultListener {
    /**
     * editHost and attachedHost both hold the host from onAttach; attachedHost is the one checked
     * for null before setup.
     */
    public EditorFlowController editHost;
    public EditorFlowController attachedHost;
    public EditTool editMode;
    public Handler mainHandler;
    public PreviewHolder cropView;
    public int editType;
    public ImageButton okButton;
    public ImageButton closeButton;
    public LinearLayout doubleButtonContainer;
    /**
     * pending is raised by markPendingClick and dropped as soon as an apply or confirm pass ends;
     * finished turns true only when clearPending runs.
     */
    public boolean pending = false;
    public boolean finished = false;
    /**
     * Holds the per-editor flags and editor lists read by the apply and confirm passes; taken from
     * the host activity in onAttach.
     */
    public PlaybackAdjuster operationQueue;
    /**
     * The button disabled by markPendingClick and re-enabled by clearPending.
     */
    public View pendingButton;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Disables the tapped button so it takes no further clicks while an apply or confirm pass is
     * under way, and records it so clearPending can turn it back on.
     */
    public static void markPendingClick(EditOverlayFragment fragment, View btn) {

        btn.setEnabled(false);
        fragment.pendingButton = btn;
        fragment.pending = true;
        fragment.finished = false;
    }

    /**
     * Runs 600 ms after each apply or confirm pass through mainHandler; a null pendingButton is
     * skipped, so it also works when no click was recorded.
     */
    public final void clearPending() {

        if (pendingButton != null) {

            pendingButton.setEnabled(true);
        }

        pending = false;
        finished = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context must implement FactoryProvider or this cast throws; a null factory leaves
        // every field unset and onViewCreated then does nothing.
        attachedHost = ((FactoryProvider) context).getFactory();
        if (attachedHost == null) {
            return;
        }
        editHost = attachedHost;
        operationQueue = attachedHost.activity.playbackAdjuster;
        cropView = attachedHost.activity.previewHolder;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (attachedHost == null) {
            return;
        }
        // Apply and confirm post clearPending through this handler, so they rely on onViewCreated
        // having run with a host.
        mainHandler = new Handler(Looper.getMainLooper());
        // cropView can still be null if the activity had no preview holder at attach time, so it
        // is read again here.
        if (cropView == null) {
            cropView = attachedHost.activity.previewHolder;
        }
        // The last tool whose index matches the selection wins
        EditTool selectedTool = null;
        for (EditTool editTool : EditTool.values()) {
            if (editTool.index == attachedHost.selectedIndex) {
                selectedTool = editTool;
            }
        }
        editMode = selectedTool;
        closeButton = view.findViewById(R.id.close_button);
        if (closeButton != null) closeButton.setOnClickListener(new TimelineTapListener(this));
        okButton = view.findViewById(R.id.ok_button);
        // The canvas tool shows the double-tick icon on its ok button.
        if (editMode == EditTool.CANVAS)
            okButton.setImageResource(R.drawable.double_tick_update);
        if (okButton != null) okButton.setOnClickListener(new PlaybackTapListener(this));
        TextView tv = view.findViewById(R.id.project_name_tv);
        String editName = "";
        // The title is the name of the first EnumValues value that decrements to the selected
        // index; index -1 or no match leaves the title empty.
        if (attachedHost.selectedIndex != -1) {
            for (int value : EnumValues.values()) {
                if (ArrayUtils.decrement(value) == attachedHost.selectedIndex) {
                    editName = EnumValues.nameOf(value);
                    break;
                }
            }
        }
        tv.setText(editName);

        // The host's listener is set only after the buttons are wired, so it never points to a
        // fragment whose setup returned early for a null host.
        attachedHost.listener = this;
        doubleButtonContainer = view.findViewById(R.id.double_button_container);
        // Only EditAdjustFragment instances show the double-ok button, wired to a
        // ToolbarToastListener; all others hide its container entirely.
        if (isAdjustMode()) {
            doubleButtonContainer.setVisibility(View.VISIBLE);
            view.findViewById(R.id.double_ok_button).setOnClickListener(new ToolbarToastListener(this));
        } else {
            doubleButtonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResultReceived(int resultCode, int resultBackType, Intent data) {

    }

    @Override
    public void dismiss() {

    }

    public boolean validateOrDismiss(Context context) {
        // Media permission is required. With no host, permission alone decides. With a host, its
        // preview must exist and its session must have started (exportRunning, set after startEditing).
        boolean valid = MediaUtils.hasMediaPermission(context) && (attachedHost == null || (attachedHost.activity.previewController != null && attachedHost.exportRunning));
        if (!valid) {
            // commit() only schedules the removal, so the fragment is still attached when false is
            // returned and the caller has to stop on its own.
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
        return valid;
    }

    // Reverts the changes of every editor that still has a pending operation
    public void applyPendingOperations() {
        // Flag i selects editor kind i: 0 and 1 effect panels, 2 equalizer, 3 crop, 4 transform
        // listeners, 5 effect controller, 6 background, 7 opacity views holding clip volume, 8
        // speed, 9 trim. Rollback goes through element 0 of each list, the first editor
        // registered, whereas confirmPendingOperations uses the last.
        boolean[] flags = operationQueue.flags;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                switch (i) {
                    case 0:
                        // Each set flag needs at least one editor in its list, since get(0) on an
                        // empty list throws.
                        operationQueue.effectPanels.get(0).revertChanges();
                        operationQueue.effectPanels.clear();
                        break;
                    case 1:
                        operationQueue.effectPanelsAlt.get(0).revertChanges();
                        operationQueue.effectPanelsAlt.clear();
                        break;
                    case 2:
                        // The equalizer is reset by syncing it back from its project with the
                        // shared player state.
                        operationQueue.equalizerPanels.get(0).syncWithProject(operationQueue.equalizerPanels.get(0).project, operationQueue.playerState, true);
                        operationQueue.equalizerPanels.clear();
                        break;
                    case 3: {
                        CropController cropController = operationQueue.cropControllers.get(0);
                        // The crop mode chosen on entry is written back as the selected position,
                        // then the saved clip and rect states are copied into the clip's crop info
                        // before scale type and crop are pushed to the player.
                        cropController.clip.getCropInfo().selectedPosition = cropController.mode;
                        cropController.copyClipState();
                        cropController.copyRect(cropController.rectState, cropController.clip.getCropInfo());
                        CanvasInfo canvasInfo = ClipManager.getInstance().setProject();
                        ((PlaybackController) cropController.listener).applyScaleType(canvasInfo, cropController.scale);
                        CropInfo cropInfo = cropController.clip.getCropInfo();
                        ((PlaybackController) cropController.listener).applyCrop(cropInfo);
                        // The saved states are dropped only after being copied back, so the next
                        // crop session starts without them.
                        cropController.cropState = null;
                        cropController.rectState = null;
                        operationQueue.cropControllers.clear();
                        break;
                    }
                    case 4:
                        operationQueue.transformListeners.get(0).onApply();
                        operationQueue.transformListeners.clear();
                        break;
                    case 5: {
                        EffectController effectController = operationQueue.effectControllers.get(0);
                        // Writes the controller's effect type and selected index back into the
                        // canvas state and re-applies them with its current value.
                        CanvasInfo state = effectController.state;
                        state.cropItemType = effectController.effect;
                        int selection = state.scalingValue = effectController.selectedIndex;
                        effectController.applyEffect(state, effectController.currentValue, selection);
                        operationQueue.effectControllers.clear();
                        break;
                    }
                    case 6: {
                        BackgroundPanel backgroundPanel = operationQueue.backgroundPanels.get(0);
                        BackgroundInfo revertState = backgroundPanel.selectedState;
                        // The saved selection position is restored as alpha before the change type
                        // is worked out from the saved and current states.
                        backgroundPanel.alpha = revertState.bgInfoSelectedPosition;
                        // The ordinal of what changed selects the re-apply: 1 color, 2 gradient, 3
                        // pattern, 4 picked image. 5 loads imagePath when there is one. Any other
                        // value re-applies only the blur level.
                        int changeType = ArrayUtils.decrement(backgroundPanel.applyState(revertState, backgroundPanel.currentState));
                        if (changeType == 1) {
                            backgroundPanel.setColor(backgroundPanel.currentState.constantColor);
                        } else if (changeType == 2) {
                            backgroundPanel.setGradientColors(backgroundPanel.currentState.getGradientColor());
                        } else if (changeType == 4) {
                            backgroundPanel.setImagePath(backgroundPanel.currentState.drawableSrc);
                        } else if (changeType == 3) {
                            backgroundPanel.setPatternPath(backgroundPanel.currentState.drawableSrc);
                        } else if (changeType == 5) {
                            BackgroundInfo currentState = backgroundPanel.currentState;
                            String imagePath = currentState.drawableSrc;
                            // With an image path, a thumbnail of that path is decoded into the
                            // active slot's image source, which takes its aspect ratio from the
                            // player's scale type and rebuilds its matrix.
                            if (imagePath != null) {
                                int blurLevel = currentState.blurDownSamplingUnit;
                                PreviewPlayer player = (PlaybackController) backgroundPanel.host;
                                Bitmap bitmap = MediaUtils.loadDefaultThumbnail(player.playerView.getContext(), imagePath);
                                BitmapDrawer drawer = player.activeSlot.imageSource;
                                drawer.sourceBitmap = bitmap;
                                drawer.aspectRatio = player.playerView.getPlayerScaleType().ratio;
                                player.activeSlot.imageSource.updateMatrix();
                                // The blur level becomes the player's scale mode, and slot feature
                                // 3 is on only for levels above 1: level 1 turns it off, level 4
                                // turns it on.
                                player.scaleMode = blurLevel;
                                RenderState previewController = player.activeSlot;
                                previewController.setFeature(3, blurLevel > 1);
                            } else {
                                backgroundPanel.setDuration(backgroundPanel.currentState.blurDownSamplingUnit);
                            }
                        } else {
                            backgroundPanel.setDuration(backgroundPanel.currentState.blurDownSamplingUnit);
                        }
                        // selectedState is cleared here as in the confirm pass, so neither path
                        // leaves a saved state behind.
                        backgroundPanel.selectedState = null;
                        operationQueue.backgroundPanels.clear();
                        break;
                    }
                    case 7: {
                        OpacityViews opacityPanel = operationQueue.opacityViews.get(0);
                        // Both the slider and the clip's volume go back to lastValue.
                        new VolumePanel(opacityPanel.arc).slider.setValue(opacityPanel.lastValue);
                        opacityPanel.clip.volume = opacityPanel.lastValue;
                        operationQueue.opacityViews.clear();
                        break;
                    }
                    case 8: {
                        SpeedController speedController = operationQueue.speedControllers.get(0);
                        speedController.applySpeed(speedController.listener, speedController.currentValue);
                        operationQueue.speedControllers.clear();
                        break;
                    }
                    case 9: {
                        TrimController trimController = operationQueue.trimControllers.get(0);
                        trimController.refresh();
                        // The adapter field holds the saved TrimCutSplitInfo; when present, its
                        // previous type, start and end are copied back onto the clip, and when
                        // null the clip keeps its times.
                        TrimCutSplitInfo savedTrim = trimController.adapter;
                        if (savedTrim != null) {
                            PlayPoint clip = trimController.clip;
                            clip.filterType = savedTrim.prevSelectedType;
                            clip.setStartTime(savedTrim.prevStartPositionScrub);
                            trimController.clip.setEndTime(trimController.adapter.prevEndPositionScrub);
                        }
                        // Detaching the move listener and clearing the static active flag stop the
                        // scrubber from driving the trim editor; the music fragment's scrub
                        // controller is emptied by loading null.
                        trimController.scrubber.moveListener = null;
                        TrimController.active = false;
                        trimController.options.activity.pagerAdapter.musicFragment.scrubController.loadItems(null);
                        // The scrubber is reset to the clip's filter type after that type may have
                        // been restored above.
                        trimController.scrubber.setTrimCategoryType(trimController.clip.filterType);
                        trimController.updateTrimSelection();
                        operationQueue.trimControllers.clear();
                        break;
                    }
                    default:
                        break;
                }
                // The flag is reset even for indexes above 9, which have no action.
                flags[i] = false;
            }
        }
        // pending drops now, but the button stays disabled until clearPending runs 600 ms later on
        // the main looper.
        editHost.returnToMain();
        pending = false;

        mainHandler.postDelayed(this::clearPending, 600L);
    }

    // Commits the changes of every editor that still has a pending operation
    public void confirmPendingOperations() {


        // Same flag layout as applyPendingOperations, but each kind commits through the last
        // editor in its list, the most recently registered.
        boolean[] flags = operationQueue.flags;
        for (int i = 0; i < flags.length; i++) {
            boolean isSet = flags[i];
            if (isSet) {

                switch (i) {
                    case 0:
                        ArrayList<EffectPanel> effectPanels = operationQueue.effectPanels;
                        EffectPanel effectPanel = effectPanels.get(effectPanels.size() - 1);
                        effectPanel.saveCurrent();
                        operationQueue.effectPanels.clear();
                        break;
                    case 1:
                        ArrayList<EffectPanel> filterPanels = operationQueue.effectPanelsAlt;
                        EffectPanel filterPanel = filterPanels.get(filterPanels.size() - 1);
                        filterPanel.saveCurrent();
                        operationQueue.effectPanelsAlt.clear();
                        break;
                    case 2:
                        ArrayList<EqualizerPanel> equalizerPanels = operationQueue.equalizerPanels;
                        EqualizerPanel equalizerPanel = equalizerPanels.get(equalizerPanels.size() - 1);
                        equalizerPanel.saveToProject(operationQueue.playerState);
                        operationQueue.equalizerPanels.clear();
                        break;
                    case 3:
                        ArrayList<CropController> cropControllers = operationQueue.cropControllers;
                        CropController cropController = cropControllers.get(cropControllers.size() - 1);
                        cropController.applyCrop();
                        operationQueue.cropControllers.clear();
                        break;
                    case 4:
                        // Transform listeners need no commit step; their list is only emptied.
                        operationQueue.transformListeners.clear();
                        break;
                    case 5:
                        ArrayList<EffectController> effectControllers = operationQueue.effectControllers;
                        EffectController effectController = effectControllers.get(effectControllers.size() - 1);
                        // The effect is applied with the clip's zoomUnit as selection; for an
                        // effect whose type id is 0, its value is also stored as the state's
                        // freeAspect.
                        effectController.applyEffect(effectController.state, effectController.getCurrentValue(), effectController.clip.zoomUnit);
                        CanvasInfo state = effectController.state;
                        int itemType = state.cropItemType.id;
                        if (itemType == 0) {
                            float valueForEffect = effectController.valueForEffect(itemType);
                            state.freeAspect = valueForEffect;
                        }
                        operationQueue.effectControllers.clear();
                        break;
                    case 6:
                        ArrayList<BackgroundPanel> backgroundPanels = operationQueue.backgroundPanels;
                        BackgroundPanel backgroundPanel = backgroundPanels.get(backgroundPanels.size() - 1);
                        // The current background is kept; only the saved revert state is dropped.
                        backgroundPanel.selectedState = null;
                        operationQueue.backgroundPanels.clear();
                        break;
                    case 7:
                        ArrayList<OpacityViews> opacityPanels = operationQueue.opacityViews;
                        OpacityViews opacityPanel = opacityPanels.get(opacityPanels.size() - 1);
                        // The clip's volume takes the panel's current opacity value.
                        opacityPanel.clip.volume = opacityPanel.getOpacity();
                        operationQueue.opacityViews.clear();
                        break;
                    case 8:
                        ArrayList<SpeedController> speedControllers = operationQueue.speedControllers;
                        SpeedController speedController = speedControllers.get(speedControllers.size() - 1);

                        // Project state is adjusted only when the chosen speed differs from the
                        // stored rate by more than 0.001, so 1.0 against 1.0005 is left alone.
                        if (Math.abs(speedController.currentValue - speedController.project.speedRate) > 0.001f) {
                            PlaybackAdjuster.adjustState(speedController.project);
                        }
                        operationQueue.speedControllers.clear();
                        break;
                    case 9:
                        ArrayList<TrimController> trimControllers = operationQueue.trimControllers;
                        TrimController trimController = trimControllers.get(trimControllers.size() - 1);
                        // valid starts true and each check below can only lower it; the three
                        // categories differ, so a single category value matches at most one check.
                        boolean valid = true;
                        SplitMode oldVal = SplitMode.TRIM;
                        trimController.refresh();
                        trimController.scrubber.moveListener = null;
                        TrimController.active = false;

                        // Each operation needs at least one second on both sides of the selection
                        if (SplitMode.CUT.equals(trimController.scrubber.getTrimCategoryType())) {
                            // For a cut, the part before the start and the part after the end must
                            // each last one second: in a 10000 ms clip, start 500 fails, while
                            // start 2000 with end 8500 passes.
                            valid = trimController.timeHelper.getStartTimeMs() >= 1000L && trimController.timeHelper.getDurationMs() - trimController.timeHelper.getEndTimeMs() >= 1000L;
                            if (!valid) {
                                Toast.makeText(trimController.context, "Cut operation failed. Please select cutting duration greater than 1 sec.", Toast.LENGTH_LONG).show();
                            }
                        }
                        if (oldVal.equals(trimController.scrubber.getTrimCategoryType())) {
                            // For a trim, the kept range itself must reach one second, so start
                            // 2000 and end 2800 give 800 and fail.
                            valid = valid && Math.abs(trimController.timeHelper.getStartTimeMs() - trimController.timeHelper.getEndTimeMs()) >= 1000L;

                            if (!valid) {
                                Toast.makeText(trimController.context, "Trim operation failed. Please select trim duration greater than 1 sec.", Toast.LENGTH_LONG).show();
                            }
                        }

                        if (SplitMode.SPLIT.equals(trimController.scrubber.getTrimCategoryType())) {
                            // For a split, both pieces must reach one second, so in a 10000 ms
                            // clip a split at 9500 leaves 500 and fails.
                            valid = valid && Math.abs(trimController.timeHelper.getSplitTimeMs()) >= 1000L && Math.abs(trimController.timeHelper.getDurationMs() - trimController.timeHelper.getSplitTimeMs()) >= 1000L;

                            if (!valid) {
                                Toast.makeText(trimController.context, "Split operation failed. Please select split greater than 1 sec.", Toast.LENGTH_LONG).show();
                            }
                        }

                        // A failed check puts the scrubber back on the clip's own type; either way
                        // the trim list and flag are cleared below.
                        if (!valid) {
                            trimController.scrubber.setTrimCategoryType(trimController.clip.filterType);
                            trimController.updateTrimSelection();
                        } else {
                            TrimTimeHelper time = trimController.timeHelper;
                            SplitMode segment = time.scrubber.getTrimCategoryType();
                            PlayPoint currentSegment = time.segment;
                            // The type is cleared before cloning, and only the trim branch sets it
                            // again, so cut and split pieces both keep NONE.
                            currentSegment.filterType = SplitMode.NONE;
                            if (segment == SplitMode.TRIM) {

                                long startTimeMs = time.getStartTimeMs();
                                // trimStart / 10000 is added to both scrubber times: trimStart
                                // 50000000 adds 5000, so start 2000 and end 6000 become 7000 and
                                // 11000.
                                time.segment.setStartTime(startTimeMs + (time.segment.trimStart / 10000L));

                                long endTimeMs = time.getEndTimeMs();
                                time.segment.setEndTime(endTimeMs + (time.segment.trimStart / 10000L));

                                time.segment.filterType = SplitMode.TRIM;
                                PlaybackAdjuster.adjustState(time.segment);

                            } else if (segment == SplitMode.CUT) {
                                try {
                                    // A cut keeps two pieces and drops the middle: the original
                                    // segment becomes the head and this clone, placed in the next
                                    // window, becomes the tail.
                                    PlayPoint cutSegment = currentSegment.clone();
                                    cutSegment.windowIndex = time.trimIndex + 1;

                                    long trimStart = time.segment.trimStart / 10000L;
                                    long trimEnd = time.segment.trimEnd / 10000L;
                                    long startMs = time.getStartTimeMs();
                                    long endMs = time.getEndTimeMs();

                                    // With trimStart 0, trimEnd 10000, start 3000 and end 6000
                                    // after the division, the head spans 0 to 3000 and the tail
                                    // 6000 to 10000.
                                    time.segment.setStartTime(trimStart);
                                    time.segment.setTrimStart(trimStart);
                                    time.segment.setEndTime(startMs + trimStart);
                                    time.segment.setTrimEnd(startMs + trimStart);

                                    cutSegment.setStartTime(endMs + trimStart);
                                    cutSegment.setTrimStart(endMs + trimStart);
                                    cutSegment.setEndTime(trimEnd);
                                    cutSegment.setTrimEnd(trimEnd);

                                    List<PlayPoint> playPoints = ClipManager.getInstance().clips;
                                    // The tail is inserted right after the original in the shared
                                    // clip list before trims are applied, so trimIndex + 1 refers
                                    // to the new piece.
                                    playPoints.add(time.trimIndex + 1, cutSegment);
                                    time.applyTrim(playPoints, time.trimIndex);
                                    time.applyTrim(playPoints, time.trimIndex + 1);

                                    MediaViewModel pipeline = ((TrimController) time.host).pipeline;
                                    Context context = time.context;
                                    Objects.requireNonNull(pipeline);
                                    LiveData liveData = new MutableLiveData<>();
                                    // A TaskRunner in mode 5 runs on the pipeline's executor with
                                    // a fresh LiveData, which a SegmentChangeObserver bound to the
                                    // new tail observes with the trim controller's activity as
                                    // lifecycle owner.
                                    pipeline.executor.execute(new TaskRunner(context, liveData, 5));
                                    liveData.observe(((TrimController) time.host).options.activity, new SegmentChangeObserver(time, cutSegment));

                                    // The head's transition selection is reset to 0 once the
                                    // pieces exist.
                                    time.segment.getTransitionInfo().selectedIndex = 0;
                                    PlaybackAdjuster.adjustState(cutSegment);
                                } catch (CloneNotSupportedException | NullPointerException ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // Any category other than TRIM or CUT takes this split path: the
                                // clone, placed in the next window, starts exactly where the
                                // original now ends, so no time is removed.
                                try {
                                    PlayPoint splitSegment = currentSegment.clone();
                                    splitSegment.windowIndex = time.trimIndex + 1;

                                    long splitTimeMs = time.getSplitTimeMs();
                                    long trimStart = time.segment.trimStart / 10000L;
                                    long trimEnd = time.segment.trimEnd / 10000L;

                                    time.segment.setStartTime(trimStart);
                                    time.segment.setTrimStart(trimStart);
                                    // With trimStart 0, trimEnd 10000 and a split at 4000, the
                                    // original spans 0 to 4000 and the new piece 4000 to 10000.
                                    time.segment.setEndTime(splitTimeMs + trimStart);
                                    time.segment.setTrimEnd(splitTimeMs + trimStart);

                                    splitSegment.setStartTime(splitTimeMs + trimStart);
                                    splitSegment.setTrimStart(splitTimeMs + trimStart);
                                    splitSegment.setEndTime(trimEnd);
                                    splitSegment.setTrimEnd(trimEnd);

                                    List<PlayPoint> playPoints = ClipManager.getInstance().clips;
                                    playPoints.add(time.trimIndex + 1, splitSegment);
                                    time.applyTrim(playPoints, time.trimIndex);
                                    time.applyTrim(playPoints, time.trimIndex + 1);

                                    MediaViewModel pipeline = ((TrimController) time.host).pipeline;
                                    Context context = time.context;

                                    Objects.requireNonNull(pipeline);
                                    LiveData liveData = new MutableLiveData<>();
                                    pipeline.executor.execute(new TaskRunner(context, liveData, 5));
                                    // Same as the cut path, but observed by a SegmentObserver for
                                    // the new piece.
                                    liveData.observe(((TrimController) time.host).options.activity, new SegmentObserver(time, splitSegment));
                                    time.segment.getTransitionInfo().selectedIndex = 0;
                                    PlaybackAdjuster.adjustState(splitSegment);
                                } catch (CloneNotSupportedException | NullPointerException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            trimController.updateTrimSelection();
                        }

                        // The trim list and flag are cleared whether or not the checks passed.
                        operationQueue.trimControllers.clear();
                        break;
                    default:
                        break;
                }
                flags[i] = false;
            }
        }

        // As in the apply pass, the button re-enables 600 ms after the return to the main screen.
        editHost.returnToMain();
        pending = false;

        mainHandler.postDelayed(this::clearPending, 600L);
    }

    public String getAppliedMessage() {
        // Zero selects the all-videos wording.
        return buildAppliedMessage(0);
    }

    /**
     * Needs editMode set by onViewCreated. The label and suffix are lowercased and the first
     * character is capitalised: label CROP with 0 gives Crop applied to all videos., and with 3
     * gives Crop applied to 3 videos..
     */
    public final String buildAppliedMessage(int selectedCount) {
        String videoSuffix = selectedCount < 1
                ? " APPLIED TO ALL VIDEOS."
                : " APPLIED TO " + selectedCount + " VIDEOS.";
        String base = (editMode.label.toLowerCase(Locale.ROOT) + videoSuffix.toLowerCase(Locale.ROOT));
        return base.replaceFirst("" + base.charAt(0), "" + Character.toUpperCase(base.charAt(0)));
    }

    public boolean isAdjustMode() {
        // True only when this instance is an EditAdjustFragment or a subclass of it, which decides
        // whether the double-ok container is shown.
        return this instanceof EditAdjustFragment;
    }

    public void onEditChanged() {

    }
}
