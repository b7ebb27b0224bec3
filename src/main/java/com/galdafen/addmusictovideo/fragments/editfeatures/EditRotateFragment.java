/*
 * Builds the rotate panel for the clip shown in the preview. onViewCreated creates a PendingApply
 * tied to that clip and to the playback controller, seeded with the clip's rotate/flip matrix copy
 * and its canvas rotation. It then gives each of two option rows an icon, a title, a string tag
 * and touch and click listeners. Both rows' RotateClickListeners share that PendingApply, which is
 * added to operationQueue.transformListeners with flag 4 set.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.draft.db.PlayPoint;
import app.editor.PairAlphaTouchListener2;
import app.editor.PendingApply;
import app.editor.RotateClickListener;
import app.editor.overlay.EditOverlayFragment;
import app.filter2.ClipManager;
import app.playback.PlaybackController;
import app.player.VideoPreviewController;
import app.util.ArrayUtils;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;

import java.util.ArrayList;

public class EditRotateFragment extends EditOverlayFragment {

    public ConstraintLayout layoutA, layoutE;
    /**
     * Shared by both rows' click listeners and by the operationQueue. It is created in
     * onViewCreated, so it stays null when validation dismisses the view.
     */
    public PendingApply rotateController;
    public ArrayList<ConstraintLayout> items = new ArrayList<>();
    public PlaybackController projectHolder;
    public VideoPreviewController editState;
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_flip, container, false);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        MainActivity mainActivity = attachedHost.activity;
        editState = mainActivity.previewController;
        projectHolder = mainActivity.playbackController;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!validateOrDismiss(getContext())) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        getContext();
        PendingApply rotate = new PendingApply();
        rotateController = rotate;
        // The clip index comes from the preview player, so onAttach must have stored editState
        // first.
        PlayPoint clip = ClipManager.getInstance().getClip(editState.player.currentIndex);
        rotate.project = clip;
        rotate.target = projectHolder;
        rotate.values = clip.getRotateFlipMatrixCopy();
        // mode and endIndex both start from the clip's canvasRotation, so the two are equal until
        // a row is clicked.
        rotate.mode = rotate.endIndex = clip.canvasRotation;
        layoutA = view.findViewById(R.id.layout_a);
        layoutE = view.findViewById(R.id.layout_e);
        items.add(layoutA);
        items.add(layoutE);
        for (int index = 0; index < items.size(); index++) {
            ConstraintLayout item = items.get(index);
            ImageView icon = item.findViewById(R.id.edit_item_iv);
            TextView label = item.findViewById(R.id.edit_item_tv);
            // icon and title of the option whose ordinal matches this position
            int[] values = ArrayUtils.copyPrefix(2);
            int length = values.length;
            int j = 0;
            int iconRes;
            // The first value from copyPrefix(2) whose decrement equals the row index supplies the
            // icon. With no match the resource id is 0.
            while (true) {
                if (j >= length) {
                    iconRes = 0;
                    break;
                }
                int value = values[j];
                if (ArrayUtils.decrement(value) == index) {
                    iconRes = android.support.v4.media.a_2.rotateIconRes(value);
                    break;
                }
                j++;
            }
            icon.setImageResource(iconRes);
            int[] titleValues = ArrayUtils.copyPrefix(2);
            int titleLength = titleValues.length;
            int k = 0;
            String text;
            // The title uses the same search over a fresh copyPrefix(2) array and falls back to an
            // empty string.
            while (true) {
                if (k >= titleLength) {
                    text = "";
                    break;
                }
                int value = titleValues[k];
                if (ArrayUtils.decrement(value) == index) {
                    text = android.support.v4.media.a_2.rotateLabel(value);
                    break;
                }
                k++;
            }
            label.setText(text);
            // The row position is stored as a string tag on the label, which is the view
            // RotateClickListener receives.
            label.setTag("" + index);
            item.setOnTouchListener(new PairAlphaTouchListener2(icon, label));
            item.setOnClickListener(new RotateClickListener(rotateController, label));
        }
        // Registered last, after both rows have listeners. Flag 4 is the same flag
        // EditFlipFragment sets.
        operationQueue.transformListeners.add(rotateController);
        operationQueue.markFlag(4);
    }


    @Override
    public final void confirmPendingOperations() {
        super.confirmPendingOperations();
    }

    @Override
    public final void applyPendingOperations() {
        super.applyPendingOperations();
    }


}
