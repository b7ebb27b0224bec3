/*
 * A throttled click handler that switches the edit panel between preview and editing, following
 * the shared ImageToggle, and then flips the toggle. When toggled, it pauses playback, rearranges
 * the layout in two clone-and-apply rounds around loading the preview, releases the editing
 * session and restores the confirm listener. Otherwise it builds new PlaybackControls and a
 * VideoTimelinePlayer, connects the seek bar and confirm button to them, and shows the editing
 * layout.
 */
package app.ralletia;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.galdafen.addmusictovideo.R;

import app.editor3.EditorFlowController;
import app.filter2.ClickThrottle;
import app.filter2.ClipManager;
import app.filter2.ImageToggle;
import app.player.PlaybackControls;
import app.player.SeekBarListener;
import app.player.VideoPreviewController;
import app.ui.action.ActionClickListener;
import app.ui.timeline.VideoTimelinePlayer;

public final class PreviewToggleListener extends ClickThrottle {
    public final EditPanelController editor;
    public final ImageToggle state;
    public PreviewToggleListener(final EditPanelController editor, final ImageToggle state) {
        this.editor = editor;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed()) return;

        if (state.isToggled) {
            VideoPreviewController player = editor.presenter.activity.previewController;
            if (player != null) {
                player.pausePlayback();
            }

            // The first round places the header and shield at the start guideline. It then
            // connects the shield's edges for the current expanded state.
            editor.cloneConstraints();
            editor.connectConstraint(R.id.header, ConstraintSet.BOTTOM, R.id.start_guideline, ConstraintSet.TOP);
            editor.connectConstraint(R.id.shield_layout, ConstraintSet.TOP, R.id.start_guideline, ConstraintSet.BOTTOM);
            editor.applyEdgeConnections(R.id.shield_layout);
            editor.applyConstraints();

            // The preview loads between the two rounds. The second round places the video layout
            // at the same guideline.
            editor.controller.load();

            editor.editLayout.setVisibility(View.GONE);
            editor.previewLayout.setVisibility(View.VISIBLE);

            editor.cloneConstraints();
            editor.connectConstraint(R.id.video_layout, ConstraintSet.TOP, R.id.start_guideline, ConstraintSet.BOTTOM);
            editor.applyEdgeConnections(R.id.video_layout);
            editor.applyConstraints();

            editor.controller.previewImage.post(new androidx.core.widget.c_2(editor, 4));

            // Editing objects from the other branch are released before the confirm button gets
            // its own listener back.
            editor.releaseSession();
            editor.presenter.previewEnabled = true;

            if (editor.confirmClickListener != null) editor.confirmButton.setOnClickListener(editor.confirmClickListener);

            if (editor.sessionCallback != null) editor.sessionCallback.updateCropView();

            editor.previewing = false;
        }else {
            EditorFlowController editorPresenter = editor.presenter;
            // Without full access, the preview loads and playback pauses before the controls are
            // built.
            if (!editorPresenter.fullAccess && editorPresenter.activity.previewController != null) {
                editor.controller.load();
                editor.presenter.activity.previewController.pausePlayback();
            }
            editor.presenter.previewEnabled = false;
            editor.timelineControl = new PlaybackControls(editor.presenter, !editor.presenter.fullAccess);
            editor.timelineControl.playButton = editor.confirmButton;
            editor.timelineControl.timeLabel = editor.titleText;
            editor.timelineControl.seekBar = editor.seekBar;
            // The seek listener is also stored on the controls, so releaseSession can find it and
            // clear it.
            editor.seekBar.setOnSeekBarChangeListener(editor.timelineControl.seekListener = new SeekBarListener(editor.timelineControl));
            editor.timelineControl.playButton.setOnClickListener(new ActionClickListener(editor.timelineControl, 2));
            editor.timelineControl.clickListener = editor.confirmClickListener;
            // The timeline player gets the current clips, the preview controller and the controls
            // in both listener roles. It then becomes the controls' progress listener.
            editor.sessionController = new VideoTimelinePlayer(ClipManager.getInstance().clips,editor.presenter.activity.previewController,editor.timelineControl, editor.timelineControl);
            editor.timelineControl.progressListener = editor.sessionController;
            editor.previewLayout.setVisibility(View.INVISIBLE);
            editor.editLayout.setVisibility(View.VISIBLE);
            editor.rightButton.setEnabled(false);
            editor.leftButton.setEnabled(false);

            editor.rightButton.setVisibility(View.INVISIBLE);
            editor.leftButton.setVisibility(View.INVISIBLE);

            editor.cloneConstraints();
            editor.connectConstraint(R.id.shield_layout, ConstraintSet.TOP, R.id.edit_feature_page_layout, ConstraintSet.TOP);
            editor.connectConstraint(R.id.shield_layout, ConstraintSet.BOTTOM, R.id.videoPreviewContainer, ConstraintSet.TOP);
            editor.applyConstraints();

            // Without full access, a task posted on the preview image does the next step; with
            // full access, the video layout is connected directly.
            if (!editor.presenter.fullAccess) {
                editor.controller.load();
                editor.controller.previewImage.post(new DeferredTaskRunnable(editor, 0));
            }else{
                editor.cloneConstraints();
                editor.connectVideoLayout();
            }
            if (editor.sessionCallback != null) editor.sessionCallback.updateCropView();
            editor.previewing = true;
        }
        // The toggle flips after either branch, so the next click takes the other branch.
        state.toggle();
    }
}
