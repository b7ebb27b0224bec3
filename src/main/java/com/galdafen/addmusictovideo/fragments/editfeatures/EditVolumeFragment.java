/*
 * Shows a volume slider with minus and plus buttons for the clip at the preview player's current
 * index. onAttach caches the host's preview controller, and onViewCreated builds an OpacityViews
 * holder around the slider and buttons and opens it at the clip's stored volume. onEditChanged
 * copies the slider value onto every clip, while onPause writes it only to the selected clip, and
 * only if neither applyPendingOperations nor confirmPendingOperations has run.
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
import app.editor.OpacityArcListener;
import app.editor.OpacityViews;
import app.editor.overlay.EditOverlayFragment;
import app.filter2.ClipManager;
import app.filter2.MediaUtils;
import app.player.VideoPreviewController;
import app.ui.adapter.ControlClickListener;

import java.util.List;

public class EditVolumeFragment extends EditOverlayFragment {

    /**
     * Holds the slider, label and buttons; null until onViewCreated passes validation, which
     * onPause checks.
     */
    public OpacityViews speedController;
    /**
     * Set in onAttach, so it is available before onViewCreated hands it to the arc listener.
     */
    public VideoPreviewController editItem;
    public boolean wasStopped =false;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_edit_volume, container, false);
    }

    @Override
    public final boolean isAdjustMode() {
        return true;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        if (!validateOrDismiss(getContext())) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        getContext();
        OpacityViews views = new OpacityViews();
        speedController = views;
        views.arc = view.findViewById(R.id.seekBar);
        views.label = view.findViewById(R.id.speed_tv);
        views.leftIcon = view.findViewById(R.id.seek_minus_btn);
        views.rightIcon = view.findViewById(R.id.seek_plus_btn);
        // The slider runs from 0 to 3000, and the clip volume is mapped onto it with
        // MediaUtils.scaleByFactor.
        views.arc.setMax(3000);

        OpacityViews controller = speedController;
        VideoPreviewController preview = editItem;
        controller.cropArc = preview;
        controller.clip = ClipManager.getInstance().getClip(preview.player.currentIndex);
        controller.arc.setOnSeekArcChangeListener(new OpacityArcListener(controller, preview));
        // The arc stays disabled while its listener is attached and its first progress is set, and
        // is enabled only afterwards.
        controller.arc.setEnabled(false);
        View minusButton = controller.leftIcon;
        // Both buttons get a ControlClickListener with the same controller and mode value; only
        // the view passed in differs.
        minusButton.setOnClickListener(new ControlClickListener(controller, minusButton, 3));
        View plusButton = controller.rightIcon;
        plusButton.setOnClickListener(new ControlClickListener(controller, plusButton, 3));
        // lastValue starts at the clip's stored volume so the slider opens at the current setting.
        float volume = controller.lastValue = controller.clip.volume;
        controller.arc.setProgress(MediaUtils.scaleByFactor(volume));
        controller.arc.setEnabled(true);

        operationQueue.opacityViews.add(speedController);
        operationQueue.markFlag(7);
    }


    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        editItem = attachedHost.activity.previewController;

    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }


    @Override
    public final void applyPendingOperations() {
        super.applyPendingOperations();
        // Marks that the edit was handed to the base class, so onPause does not write the volume
        // again.
        wasStopped =true;
    }

    @Override
    public final void confirmPendingOperations() {
        super.confirmPendingOperations();
        wasStopped =true;
    }

    @Override
    public final void onEditChanged() {

        ClipManager clipManager = ClipManager.getInstance();
        if (clipManager == null) return;
        List<PlayPoint> clips = clipManager.clips;
        float newVolume = speedController.getOpacity();

        // Copies the slider's single value onto every clip in the manager, not just the one shown.
        for (int i = 0; i < clips.size(); i++) {

            clips.get(i).volume
                    = newVolume;

        }
    }
    @Override
    public final void onPause() {
        super.onPause();


        // The slider value is saved only when neither apply nor confirm ran, and then only to the
        // clip picked in onViewCreated.
        if(!wasStopped && speedController != null)speedController.clip.volume = speedController.getOpacity();
    }
}
