/*
 * Edits the playback speed of the clip shown in the preview and can copy that speed to the other
 * clips. onViewCreated wires a SpeedController to the arc slider, label and minus/plus icons, caps
 * its multiplier by the clip's trimmed length, and registers it with the operationQueue.
 * onEditChanged then spreads the current clip's speedRate to every other clip long enough to take
 * it. getAppliedMessage reports the resulting count, stored in editType.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdafen.addmusictovideo.R;

import app.draft.db.PlayPoint;
import app.editor.SpeedArcListener;
import app.editor.SpeedController;
import app.editor.overlay.EditOverlayFragment;
import app.editor3.EditorFlowController;
import app.filter2.ClipManager;
import app.model.PlaybackAdjuster;
import app.player.VideoPreviewController;
import app.ui.adapter.ControlClickListener;

import java.util.List;

public class EditSpeedFragment extends EditOverlayFragment {

    public SpeedController speedController;
    public VideoPreviewController editState;
    public EditorFlowController mainHost;
    @Override
    public final boolean isAdjustMode() {
        return true;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mainHost = attachedHost;
        editState = mainHost.activity.previewController;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_speed,container,false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            if (!validateOrDismiss(getContext())) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        speedController = new SpeedController();
        View bottomLayout = view.findViewById(R.id.edit_page_background_bottom_layout);
        speedController.label = bottomLayout.findViewById(R.id.speed_tv);
        speedController.arc = bottomLayout.findViewById(R.id.seekBar);
        speedController.slowIcon = bottomLayout.findViewById(R.id.seek_minus_btn);
        speedController.fastIcon = bottomLayout.findViewById(R.id.seek_plus_btn);
        speedController.arc.setMax(1000);
        PlayPoint clip = ClipManager.getInstance().getClip(editState.player.currentIndex);
        speedController.project = clip;
        // The trimmed span is converted with toTimelineUnits and divided by 10000. The result is
        // the length unit that both this cap and the 1100 limit in onEditChanged use.
        long duration = clip.toTimelineUnits(clip.trimEnd - clip.trimStart) / 10000L;
        // The cap keeps the sped-up length at or above 1100 units. A length of 3300 limits the
        // multiplier to 3.0, while a longer clip keeps the controller's existing maximum if that
        // is smaller.
        speedController.maxMultiplier = Math.min(speedController.maxMultiplier, duration / 1100.0F);
        // currentValue is seeded from the clip's speedRate and converted to a position on the
        // 0–1000 arc.
        int progress = speedController.speedToProgress(speedController.currentValue = speedController.project.speedRate);
        speedController.arc.setProgress(progress);
        // Icons are dimmed to 0.5 near the ends of the arc: the slow icon below 4 and the fast
        // icon from 996 up.
        speedController.slowIcon.setAlpha(progress < 4 ? 0.5F : 1.0F);
        speedController.fastIcon.setAlpha(progress < 996 ? 1.0F : 0.5F);
        speedController.showSpeedLabel(speedController.currentValue);
        speedController.listener = editState;
        speedController.host = mainHost;
        speedController.arc.setOnSeekArcChangeListener(new SpeedArcListener(speedController, editState));
        View minusButton = speedController.slowIcon;
        // Both buttons get a ControlClickListener with the same controller and argument 2, each
        // passing its own view.
        minusButton.setOnClickListener(new ControlClickListener(speedController, minusButton, 2));
        View plusButton = speedController.fastIcon;
        plusButton.setOnClickListener(new ControlClickListener(speedController, plusButton, 2));
        operationQueue.speedControllers.add(speedController);
        operationQueue.markFlag(8);
    }

    @Override
    public final void onEditChanged() {
        ClipManager manager = ClipManager.getInstance();
        if (manager == null)
            return;

        List<PlayPoint> clips = manager.clips;
        // The speed source is the clip at the preview player's current index, which the loop then
        // skips.
        int pos = editState.player.currentIndex;

        float speed = clips.get(pos).speedRate;
        int step = 0;
        for (int i = 0; i < clips.size(); i++) {
            if (i == pos)
                continue;

            PlayPoint project = clips.get(i);

            float rate = project.speedRate;
            // clips that would get too short at this speed are skipped
            if ((long) (project.toTimelineUnits(project.trimEnd - project.trimStart) / 10000L / speed) >= 1100L) {
                project.changeSpeedRate(speed);
                // changeSpeedRate runs even when the rate is unchanged, but adjustState only runs
                // when the old rate differed by more than 0.001.
                if (Math.abs(rate - speed) > 0.001F)
                    PlaybackAdjuster.adjustState(project);
            } else {
                step++;
            }
        }
        // editType stays 0 when every clip took the speed. Otherwise it is clips.size() minus the
        // skipped count, so 5 clips with 2 skipped gives 3, a count that includes the current
        // clip.
        if (step != 0)
            editType = clips.size() - step;
        else
            editType = 0;
    }

    @Override
    public final void confirmPendingOperations() {
        super.confirmPendingOperations();
    }

    @Override
    public final void applyPendingOperations() {
        super.applyPendingOperations();
    }

    @Override
    public final String getAppliedMessage() {
        return super.buildAppliedMessage(editType);
    }
}
