/*
 * Holds the edit panel's views and switches its ConstraintLayout between a compact arrangement and
 * an expanded editing one. Layout changes follow a fixed order: cloneConstraints copies rootLayout
 * into constraints, connectConstraint and applyEdgeConnections edit that copy, and
 * applyConstraints writes it back. The export listener gates sharing behind purchase state and an
 * export count. releaseSession unhooks the timeline player and playback controls that
 * PreviewToggleListener creates.
 */
package app.ralletia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;

import com.dorsavia.droid.bclcoverage.R;
import com.galdafen.addmusictovideo.activities.SalesActivity;
import com.galdafen.droid.mp4composition.player.GPUPlayerView;
import com.edmodo.cropper.CropImageView;

import app.callbacks.EditorHost;
import app.callbacks.ToggleListener;
import app.dialog.ShareSettingsDialog;
import app.editor3.EditorFlowController;
import app.filter2.ClickThrottle;
import app.filter2.ClipManager;
import app.filter2.MediaUtils;
import app.filter2.PreviewHolder;
import app.filter2.PurchaseManager;
import app.player.PlaybackControls;
import app.player.VideoPreviewController;
import app.ui.action.EditCropCallbacks;
import app.ui.timeline.VideoTimelinePlayer;

public final class EditPanelController {

    // UI 节点
    public ConstraintLayout rootLayout;
    public ConstraintLayout previewLayout;
    public ConstraintLayout headerLayout;
    public ConstraintLayout editLayout;
    public ConstraintLayout featureLayout;
    public ImageButton closeButton;
    public TextView titleText;
    public CropImageView cropView;
    public GPUPlayerView playerView;
    public SeekBar seekBar;
    public ImageButton leftButton;
    public ImageButton rightButton;
    /**
     * Put back on confirmButton when preview mode returns, and given to the playback controls as
     * their click listener.
     */
    public View.OnClickListener confirmClickListener;
    public ImageButton confirmButton;

    // 控制器与回调
    public EditCropCallbacks sessionCallback;
    public ToggleListener playbackSource;
    public PlaybackControls timelineControl;
    /**
     * Assigned when editing starts in PreviewToggleListener; it is null before that, and
     * releaseSession allows for null.
     */
    public VideoTimelinePlayer sessionController = null;

    // 状态
    public boolean expanded = false;
    /**
     * Null until the first cloneConstraints, so connectConstraint and applyConstraints need that
     * call first.
     */
    public ConstraintSet constraints;
    public Activity activity;
    public app.editor3.EditorFlowController presenter;
    public PreviewHolder controller;
    public ResultHolder pendingResult;
    /**
     * True while the editing layout is shown. PreviewToggleListener sets it and clears it.
     */
    public boolean previewing = false;


    /**
     * Result waiting to be delivered; it defaults to RESULT_OK with request code 0 and no data.
     */
    public static final class ResultHolder {
        public int resultCode = Activity.RESULT_OK;
        public int requestCode = 0;
        public Intent data = null;
    }

    /* ================= 点击监听 ================= */

    public ClickThrottle exportClickListener = new ClickThrottle() {
        @Override
        public void onClick(View v) {
            if (isClickAllowed()) {
                // Throttled clicks do nothing while the editor is visible; otherwise playback
                // pauses before anything else.
                if(presenter.editorVisible) return;

                presenter.activity.previewController.pausePlayback();
                if(presenter.shareIntentHandler != null) presenter.shareIntentHandler.loadProjectState();
                // The export count comes from video_editing_prefs and is 0 when never stored.
                // Without a purchase, a count of 10 or more opens the sales screen: 10 leads to
                // sales, 9 to the share dialog. A purchase always leads to the dialog.
                final int exportCount = presenter.activity.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE).getInt("KEY_EXPORT_COUNT", 0);
                if (!PurchaseManager.getInstance().isPurchased() && exportCount >= 10) {
                    Intent saleIntent = new Intent(activity, SalesActivity.class);
                    activity.startActivity(saleIntent);
                    activity.overridePendingTransition(R.anim.slide_from_bottom, com.galdafen.addmusictovideo.R.anim.no_animation);
                } else {
                    ShareSettingsDialog dialogFragment = new ShareSettingsDialog();
                    Bundle bundle = new Bundle();
                    // The dialog receives, under current_canvas_ratio, the aspect ratio nearest to
                    // the project's.
                    bundle.putFloat("current_canvas_ratio", MediaUtils.nearestAspectRatio(ClipManager.getInstance().setProject()));
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "ShareSettingDialog");
                }
            }
        }
    };

    public EditPanelController(Activity activity) {
        this.activity = activity;
    }

    /* ================= 布局工具 ================= */

    public void cloneConstraints() {
        // Copies rootLayout's current constraints. Later edits change only this copy until
        // applyConstraints.
        constraints = new ConstraintSet();
        constraints.clone(rootLayout);
    }

    public void applyConstraints() {
        // Writes the copy back, so a cloneConstraints call must come first.
        constraints.applyTo(rootLayout);
    }


    public void releaseSession() {
        // Removes the timeline player from the preview's frame listeners and clears its callbacks,
        // items and animation. Then unhooks the seek bar and play button and clears the controls'
        // listeners. Each part is skipped when its object is null, and both fields keep their
        // objects.
        if (sessionController != null) {
            EditorHost hostRef = sessionController.timeline;
            if (hostRef != null && ((VideoPreviewController) hostRef).player != null) ((VideoPreviewController) hostRef).player.removeFrameListener(sessionController);
            sessionController.listener = null;
            sessionController.callback = null;
            sessionController.items.clear();
            sessionController.cancelAnimator();
        }

        // 播放控制器
        if (timelineControl != null) {
            if (timelineControl.seekBar != null)
                timelineControl.seekBar.setOnSeekBarChangeListener(null);
            if (timelineControl.playButton != null) timelineControl.playButton.setOnClickListener(null);
            timelineControl.seekListener = null;
            timelineControl.clickListener = null;
            timelineControl.progressListener = null;
        }
    }

    // ---------------- 设置约束 ----------------
    public void applyEdgeConnections(int edgeTop) {
        // When expanded, the view spans from the parent's top to the feature layout, and the
        // feature module sits under the edit page. When compact, the view and the module are
        // placed against the start and end guidelines. Callers clone before this and apply after
        // it.
        if (expanded) {
            connectConstraint(edgeTop, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            connectConstraint(edgeTop, ConstraintSet.BOTTOM, com.galdafen.addmusictovideo.R.id.feature_layout, ConstraintSet.TOP);
            connectConstraint(com.galdafen.addmusictovideo.R.id.feature_module_layout, ConstraintSet.TOP, com.galdafen.addmusictovideo.R.id.edit_feature_page_layout, ConstraintSet.BOTTOM);
        } else {
            connectConstraint(edgeTop, ConstraintSet.TOP, com.galdafen.addmusictovideo.R.id.start_guideline, ConstraintSet.BOTTOM);
            connectConstraint(com.galdafen.addmusictovideo.R.id.feature_module_layout, ConstraintSet.TOP, com.galdafen.addmusictovideo.R.id.end_guideline, ConstraintSet.TOP);
            connectConstraint(edgeTop, ConstraintSet.BOTTOM, com.galdafen.addmusictovideo.R.id.end_guideline, ConstraintSet.BOTTOM);
        }
    }

    public void connectConstraint(int view, int side, int anchor, int anchorSide) {
        // Every connection uses a margin of 0.
        constraints.connect(view, side, anchor, anchorSide, 0);
    }

    /* ================= 模式切换 ================= */

    public void enterEditMode(boolean suppress) {
        closeButton.setVisibility(View.GONE);

        // Moves the feature module under the edit page and applies that at once, then marks the
        // panel expanded and hides and disables both arrow buttons.
        cloneConstraints();
        connectConstraint(com.galdafen.addmusictovideo.R.id.feature_module_layout, ConstraintSet.TOP, com.galdafen.addmusictovideo.R.id.edit_feature_page_layout, ConstraintSet.BOTTOM);
        applyConstraints();

        expanded = true;
        rightButton.setEnabled(false);
        leftButton.setEnabled(false);

        rightButton.setVisibility(View.INVISIBLE);
        leftButton.setVisibility(View.INVISIBLE);

        featureLayout.setVisibility(View.VISIBLE);

        // A task is posted 500 ms later only when a playback source exists and suppress is false.
        if(playbackSource != null && !suppress) {
            playerView.postDelayed(new androidx.core.widget.b_2(this, 5), 500L);
        }
    }

    public void connectVideoLayout(){
        // Places the video layout between the edit page's top and the preview container, and puts
        // the shield's bottom at the container. It applies but does not clone, so the caller must
        // clone first.
        connectConstraint(com.galdafen.addmusictovideo.R.id.video_layout, ConstraintSet.TOP, com.galdafen.addmusictovideo.R.id.edit_feature_page_layout, ConstraintSet.TOP);
        connectConstraint(com.galdafen.addmusictovideo.R.id.video_layout, ConstraintSet.BOTTOM, com.galdafen.addmusictovideo.R.id.videoPreviewContainer, ConstraintSet.TOP);
        connectConstraint(com.galdafen.addmusictovideo.R.id.shield_layout, ConstraintSet.BOTTOM, com.galdafen.addmusictovideo.R.id.videoPreviewContainer, ConstraintSet.TOP);
        applyConstraints();
    }
}
