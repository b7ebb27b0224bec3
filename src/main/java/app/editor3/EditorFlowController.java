/*
 * Drives the main editing screen of MainActivity: picking an editing tool or a transition, backing
 * out to the main tabs, the modal processing dialog, resetting export state and leaving for the
 * landing screen. It holds almost no views itself and instead works through the activity's preview
 * controller, navigator and edit panel. selectTool detaches the activity's playbackController
 * listener and sets repeat mode 1. returnToMain reattaches the listener, sets repeat mode 0,
 * clears selectedIndex to -1 and restores the tab and panel views. Public flags such as
 * transitionActive, busy and pendingAction are shared with other classes through
 * activity.flowController.
 */
package app.editor3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.LandingActivity;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.services.ExportService;
import com.galdafen.droid.mp4composition.player.GPUPlayerView;

import app.ralletia.RalleTiaNavigator;
import app.ralletia.EditPanelController;
import app.audio2.MusicClipManager;
import app.callbacks.ActivityResultListener;
import app.callbacks.EditorCallback;
import app.callbacks.EditorHost2;
import app.callbacks.ExportProgressListener;
import app.callbacks.MediaSource;
import app.callbacks.ToggleListener;
import app.data.MediaViewModel;
import app.editor.model.EditTool;
import app.filter2.EditorPrefs;
import app.player.VideoPreviewController;
import app.playback2.DualPlayerController;
import app.transcode.CodecUtil;
import app.transcode.VideoCodecInfo;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class EditorFlowController implements EditorHost2, EditorCallback {
    @Override
    public boolean isDialogShowing() {
        return processingDialog != null && processingDialog.isShowing();
    }

    public final ExecutorService executor;
    @NonNull public final MainActivity activity;

    // ── Preview state ──────────────────────────────────────────────
    public boolean transitionMode = false;
    /**
     * Set by selectTransition once its checks pass. returnToMain reads and clears it, hides the
     * preview when it was set, and uses it with busy to decide whether restoring the main view
     * waits.
     */
    public boolean transitionActive = false;

    public EditorFlowController(@NonNull MainActivity activity, @Nullable ExecutorService executor) {
        this.activity = activity;
        this.executor = executor;
    }

    /**
     * Puts export bookkeeping back to idle. It resets ExportService's static state, clears the
     * stored process content, in-processing content, item offset, activation time and cursor
     * position, marks exportRunning false, and zeroes frameRateBonus on each codec returned by
     * CodecUtil.getVideoCodecs().
     */
    public void resetExport(){
        ExportService.resetExportState();
        EditorPrefs fileHelper = new EditorPrefs(activity);
        fileHelper.saveCurrentProcessContent(null);
        fileHelper.saveContentInProcessing(null);
        fileHelper.clearEditPageItemOffset();
        fileHelper.saveActivationTime(null);
        fileHelper.saveVideoCursorPos(null);
        this.exportRunning = false;
        List<VideoCodecInfo> codecs = CodecUtil.getVideoCodecs();
        for (VideoCodecInfo info : codecs) {
            info.frameRateBonus = 0;
        }
    }

    public boolean selectedItemExist = true;
    /**
     * -1 means no tool is selected. selectTool and returnToMain write it through
     * activity.flowController.
     */
    public int selectedIndex = -1;
    /**
     * Each showProcessingDialog call replaces this, and dismissDialog and setDialogMessage act
     * only on the latest one.
     */
    public Dialog processingDialog;

    public boolean cancelled = false;
    /**
     * When returnToMain leaves a transition while busy is true, it stores the tab-restoring
     * DelayedTabTask here instead of running it.
     */
    public Runnable pendingAction;
    public boolean busy;
    public boolean exportRequested = false;
    public boolean exportRunning = false;

    /* ================= BACK ================= */

    public void returnToMain() {
        // Returns from a tool or transition to the main tab view. It pauses playback, navigates
        // up, restores the edit panel and footer, clears the active tab, reconnects the player,
        // and then restores the main view now or later.
        activity.previewController.pausePlayback();

        EditorFlowController fc = activity.flowController;

        boolean wasTransition =
                fc.transitionActive;

        // Only leaving a transition hides the preview, which selectTransition had seeked to the
        // chosen clip.
        if (wasTransition) {

            fc.transitionActive = false;

            activity.previewController.hide();
        }

        RalleTiaNavigator h =
                activity.navigator;

        h.navController.navigateUp();
        h.firstNavigation = true;
        h.tabContainer.setVisibility(View.VISIBLE);

        EditPanelController panel = activity.editPanel;
        ToggleListener toggleListener = panel.playbackSource;
        if (toggleListener != null) {
            toggleListener.onToggleOn(true);
        }
        panel.cloneConstraints();
        // 3 is the top side of both views
        panel.connectConstraint(R.id.feature_module_layout, 3, R.id.end_guideline, 3);
        // Fades the feature module from transparent to opaque once, over 500 ms, while the
        // constraint set re-anchors it.
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(500L);
        animation.setRepeatCount(0);
        panel.rootLayout.findViewById(R.id.feature_module_layout).startAnimation(animation);
        panel.applyConstraints();
        panel.expanded = false;
        panel.closeButton.setVisibility(View.VISIBLE);
        panel.rightButton.setVisibility(View.VISIBLE);
        panel.closeButton.setEnabled(true);
        panel.rightButton.setEnabled(true);
        panel.leftButton.setVisibility(View.VISIBLE);
        panel.featureLayout.setVisibility(View.VISIBLE);
        activity.getFooterLayout().setVisibility(View.VISIBLE);

        activity.flowController.selectedIndex = -1;

        View activeTab = h.indicatorView;
        View activeItem = h.selectedLabel;
        // Expects a tab to be active. The indicator and label are deactivated first, and only then
        // are both references cleared.
        activeTab.setActivated(false);
        activeItem.setActivated(false);
        h.selectedLabel = null;
        h.indicatorView = null;

        // Reverses selectTool: the playbackController listener it removed is added back, and
        // repeat mode goes from 1 back to 0.
        activity.previewController.player.addListener(activity.playbackController);
        activity.previewController.player.setRepeatMode(0);
        VideoPreviewController preview = activity.previewController;
        DualPlayerController player = preview.player;
        if (player != null) {
            // A player that is still playing is paused again before the current item is refreshed.
            if (player.playing) {
                preview.pausePlayback();
            }
            preview.itemController.refreshCurrent();
        }

        Runnable restoreMain = new DelayedTabTask(activity, 0);

        // The restore is deferred only when a transition was open and busy is true. In every other
        // case it runs at once.
        if (wasTransition && fc.busy) {
            fc.pendingAction = restoreMain;
        } else {
            restoreMain.run();
        }
    }

    public boolean fullAccess;
    /**
     * True from initViews until startEditing has set the editor up; back presses and the export
     * button do nothing meanwhile.
     */
    public boolean editorVisible;

    public void dismissDialog() {
        // Does nothing when no dialog was built or it is already hidden.
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
    }

    public MediaViewModel getViewModel() {
        // Creates the view model lazily through an AndroidViewModelFactory scoped to the activity
        // and caches it on activity.mediaViewModel, so later calls return that same instance.
        if(activity.mediaViewModel==null){
            ViewModelProvider.AndroidViewModelFactory viewModelProvider = new ViewModelProvider.AndroidViewModelFactory(
                    activity.getApplication());
            activity.mediaViewModel = new ViewModelProvider(activity,viewModelProvider).get(MediaViewModel.class);
        }
        return activity.mediaViewModel;
    }

    public void showProcessingDialog() {
        // Builds a new dialog on every call. The dialog can't be cancelled by back or by an
        // outside touch and has no title and a transparent window background.
        processingDialog = new Dialog(activity, com.dorsavia.droid.bclcoverage.R.style.no_application_alert_dialog);
        processingDialog.setCancelable(false);
        processingDialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after the content is set.
        processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(processingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processingDialog.setContentView(R.layout.processing_dialog);
        processingDialog.show();
    }

    @Override
    public void deliverPendingResult(@NonNull ActivityResultListener listener) {
        // Forwards the edit panel's stored request code, result code and data to the listener.
        // With no stored result, the listener is not called.
        EditPanelController.ResultHolder holder = activity.editPanel.pendingResult;
        if (holder != null) {
            listener.onResultReceived(
                    holder.requestCode,
                    holder.resultCode,
                    holder.data
            );
        }
    }

    public void selectTool(int index) {
        // When a MediaSource is ready, this call only releases it and selects nothing, so the tool
        // is picked on a later call.
        if(this.playback!=null && this.playback.isReady()){
            this.playback.release();
            return;
        }
        // the transition tool works on the clip under the cursor
        if (index == 8) {
            selectTransition(index, activity.
                    previewController.
                    player.
                    currentIndex);
            return;
        }
        EditTool tool = null;
        // All EditTool values are scanned without stopping, so if two share an index the last one
        // wins. tool stays null when none matches.
        for (EditTool candidate : EditTool.values()) {
            if (candidate.index == index) {
                tool = candidate;
            }
        }
        String message = activity.transitionChecker.validateTransition(tool);
        // An empty message means the tool passes the activity's checks. Any other text is shown as
        // a long toast and stops the selection.
        if (!message.equals("")) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            return;
        }
        activity.previewController.pausePlayback();
        activity.previewController.clearSurface();
        activity.flowController.selectedIndex = index;

        activity.navigator.selectTab(index);
        // Only tool index 2 also hides the footer; returnToMain shows it again.
        if (index == 2) {
            activity.getFooterLayout().setVisibility(View.GONE);
        }
        activity.editPanel.enterEditMode(false);
        // While a tool is open, the playbackController listener is detached and repeat mode is 1.
        activity.previewController.player.removeListener(activity.playbackController);
        activity.previewController.player.setRepeatMode(1);
        activity.previewController.attachToPlayer();
        activity.pagerAdapter.getFragmentAt(1).setActive(false);
    }

    public void selectTransition(int index, int itemIndex) {
        // A negative item index returns at once, before even the MediaSource check below.
        if (itemIndex < 0) return;
        if(this.playback!=null && this.playback.isReady()){
            this.playback.release();
            return;
        }
        // The item index is stored on the checker before validateTransition runs.
        activity.transitionChecker.selectedIndex = itemIndex;
        String message = activity.transitionChecker.validateTransition(EditTool.TRANSITION);
        {
            if (!message.equals("")) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Only a stored string that Boolean.parseBoolean reads as true, such as "true" or "TRUE",
        // lets the transition open. A missing key yields "" and shows the unsupported toast.
        String availability = activity.
                getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE)
                .getString("transition_availability", "");
        if (availability.isEmpty() || !Boolean.parseBoolean(availability)) {
            Toast.makeText(
                    activity,
                    R.string.unsupported_transition,
                    Toast.LENGTH_LONG
            ).show();
            return;
        }

        activity.previewController.pausePlayback();
        activity.previewController.clearSurface();

        activity.flowController.transitionActive = true;
        VideoPreviewController preview = activity.previewController;
        // lastSeekTime is reset to -1 before seeking to position 0 of item itemIndex.
        // MediaPickerCallback receives the tool index.
        preview.lastSeekTime = -1L;
        preview.seekTo(itemIndex, 0L, false, 1, new MediaPickerCallback(activity, index));
        activity.pagerAdapter.getFragmentAt(1).setActive(false);
    }

    @Override
    public void goToLanding() {
        // Dismisses any dialog and clears export state, then starts LandingActivity with flags
        // that clear the current task, passes landing_screen_draft as false, and finishes this
        // activity.
        dismissDialog();
        resetExport();
        Intent intent = new Intent(activity, LandingActivity.class);
        intent.putExtra("landing_screen_draft", Boolean.FALSE);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void setDialogMessage(String message) {
        // Updates only a dialog that is showing. If its layout lacks textView2, the message is
        // dropped.
        if (processingDialog != null && processingDialog.isShowing()) {
            TextView textView2 = processingDialog.findViewById(R.id.textView2);
            if (textView2 != null) textView2.setText(message);
        }
    }

    public MusicClipManager musicClipManager;
    public ShareIntentHandler shareIntentHandler;
    /**
     * When ready, selectTool and selectTransition release it instead of doing their work.
     */
    public MediaSource playback;

    public ExportProgressListener listener;

    @Nullable
    @Override
    public GPUPlayerView getPlayerView() {
        return activity.getPlayerView();
    }

    public boolean released;

    public boolean tracksEnabled = true;
    public boolean previewEnabled = true;
}
