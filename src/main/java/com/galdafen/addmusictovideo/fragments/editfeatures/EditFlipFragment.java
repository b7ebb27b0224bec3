/*
 * Builds the flip panel for the clip currently shown in the preview. onViewCreated creates a
 * TransformUpdater that holds that clip, the playback controller, the clip's rotate/flip matrix
 * copy and its canvas rotation. It then fills two option rows with an icon and a label each and
 * connects their touch and click listeners. Both rows' FlipXClickListeners share the one updater,
 * which is added to operationQueue.transformListeners with flag 4 set.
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
import app.editor.FlipXClickListener;
import app.editor.PairAlphaTouchListener;
import app.editor.TransformUpdater;
import app.editor.overlay.EditOverlayFragment;
import app.filter2.ClipManager;
import app.playback.PlaybackController;
import app.player.VideoPreviewController;
import app.util.ArrayUtils;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;

import java.util.ArrayList;

public class EditFlipFragment extends EditOverlayFragment {

    public ConstraintLayout layoutA, layoutE;
    public TransformUpdater flipController;
    /**
     * Option rows in display order. A row's position in this list is the index used to pick its
     * icon and label, so layoutA must be added before layoutE.
     */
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
        TransformUpdater updater = new TransformUpdater();
        flipController = updater;
        // The clip is looked up by the preview player's current index, so editState must already
        // have been set by onAttach.
        PlayPoint clip = updater.clip = ClipManager.getInstance().getClip(editState.player.currentIndex);
        updater.host = projectHolder;
        updater.matrix = clip.getRotateFlipMatrixCopy();
        updater.rotation = updater.clip.canvasRotation;
        layoutA = view.findViewById(R.id.layout_a);
        layoutE = view.findViewById(R.id.layout_e);
        items.add(layoutA);
        items.add(layoutE);
        for (int index = 0; index < items.size(); index++) {
            ConstraintLayout item = items.get(index);
            ImageView icon = item.findViewById(R.id.edit_item_iv);
            TextView label = item.findViewById(R.id.edit_item_tv);
            String text = "";
            // The row's position is stored as a string tag on the label, which is the view later
            // passed to FlipXClickListener.
            label.setTag("" + index);
            // icon of the option whose ordinal matches this position
            int[] values = ArrayUtils.copyPrefix(2);
            int length = values.length;
            int j = 0;
            int iconRes;
            // Linear search: the first value from copyPrefix(2) whose decrement equals this row
            // index supplies the icon. When no value matches, resource id 0 is set.
            while (true) {
                if (j >= length) {
                    iconRes = 0;
                    break;
                }
                int value = values[j];
                if (ArrayUtils.decrement(value) == index) {
                    iconRes = androidx.activity.result.a_2.flipIconRes(value);
                    break;
                }
                j++;
            }
            icon.setImageResource(iconRes);
            // The label text follows the same match rule and stays empty when no value matches.
            for (int value : ArrayUtils.copyPrefix(2)) {
                if (ArrayUtils.decrement(value) == index) {
                    text = androidx.activity.result.a_2.flipLabel(value);
                    break;
                }
            }
            label.setText(text);
            item.setOnTouchListener(new PairAlphaTouchListener(icon, label));
            item.setOnClickListener(new FlipXClickListener(flipController, label));
        }
        // The updater is registered only after both rows are wired. Flag 4 is the same flag the
        // rotate panel sets.
        operationQueue.transformListeners.add(flipController);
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
