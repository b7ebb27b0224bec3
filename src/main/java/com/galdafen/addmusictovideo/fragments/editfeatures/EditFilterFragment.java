/*
 * Hosts the filter editing panel over the video preview. onAttach takes the playback and preview
 * controllers from the host activity. onViewCreated then builds an EffectPanel from the raw filter
 * list, wires its category list, item list, three buttons and intensity slider, and hands it to
 * the shared operationQueue. onPause persists the panel's state, and onEditChanged copies the
 * panel's current selection and value to the other clips. onAttach must run before onViewCreated,
 * because bind uses the two controllers it stores.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.EffectPanel;
import app.editor.SeekChangeListener;
import app.editor.ThumbTouchListener;
import app.editor.overlay.EditOverlayFragment;
import app.filter2.ClipManager;
import app.draft.db.PlayPoint;
import app.playback.PlaybackController;
import app.player.VideoPreviewController;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.views.customseekbars.BothSidedSeekBar;

import java.util.List;

public class EditFilterFragment extends EditOverlayFragment {

    public EffectPanel filterManager;

    public View intensityLayout;
    public RecyclerView filterRecyclerView;
    public RecyclerView filterCategoryRv;
    public PlaybackController projectHolder;
    public VideoPreviewController editState;
    @Override
    public final boolean isAdjustMode() {
        return true;
    }

    @Override
    public final void onEditChanged() {
        // With no ClipManager instance nothing changes. Otherwise the clip at the preview player's
        // current index is left alone, and every other clip gets the panel's current JSON, group,
        // item and value through saveState.
        ClipManager manager = ClipManager.getInstance();
        if (manager == null)
            return;
        List<PlayPoint> clips = manager.clips;
        int pos = editState.player.currentIndex;
        for (int i = 0; i < clips.size(); i++) {
            if (i == pos)
                continue;

            PlayPoint project = clips.get(i);
            filterManager.saveState(project, filterManager.currentJson, filterManager.groupIndex, filterManager.itemIndex, filterManager.value);
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        MainActivity mainActivity = attachedHost.activity;
        projectHolder = mainActivity.playbackController;
        editState = mainActivity.previewController;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // filterManager is only created after validateOrDismiss passes in onViewCreated, so it can
        // still be null here when the view was dismissed early.
        if (filterManager != null) filterManager.saveCurrent();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_filter,container,false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // When validation fails the method returns before super.onViewCreated, leaving
        // filterManager and every view field unset.
        if (!validateOrDismiss(getContext())) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        filterCategoryRv = view.findViewById(R.id.filter_category_rv);
        filterRecyclerView = view.findViewById(R.id.recyclerView);
        intensityLayout = view.findViewById(R.id.edit_page_filter_intensity_layout);


        filterManager = new EffectPanel(getContext(), "filter");
        filterManager.bind(projectHolder, editState, R.raw.filterlist);
        // The OK button is looked up in doubleButtonContainer, while the other two buttons come
        // from this fragment's inflated view. All three go into the panel's fields before
        // setupGroupList and setupItemList run.
        ImageButton okBtn = doubleButtonContainer.findViewById(R.id.double_ok_button);
        ImageButton okBtnF = view.findViewById(R.id.override_ok_btn);
        ImageButton resetBtn = view.findViewById(R.id.override_close_btn);
        filterManager.mainButton = okBtn;
        filterManager.flipHorizontalButton = okBtnF;
        filterManager.flipVerticalButton = resetBtn;
        filterManager.setupGroupList(filterCategoryRv);
        filterManager.setupItemList(filterRecyclerView, intensityLayout);
        filterManager.bindViews(intensityLayout);

        // intensity slider
        BothSidedSeekBar seekBar = intensityLayout.findViewById(R.id.seekBar);
        seekBar.setUseBothSideType(false);
        seekBar.setMax(3000);
        // The slider runs from 0 to 3000, and its start position comes from the panel's
        // toProgress. Because no listener is attached yet, this setProgress fires no change
        // callback.
        int progress = filterManager.toProgress();
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekChangeListener(filterManager));
        // The stored value is applied once directly, since SeekChangeListener was attached after
        // setProgress and only sees later slider changes.
        filterManager.applyValue(filterManager.value);
        seekBar.setOnTouchListener(new ThumbTouchListener(filterManager, seekBar));
        // The panel joins operationQueue.effectPanels and flag 0 is set on the queue, only after
        // the panel is fully wired.
        operationQueue.effectPanels.add(filterManager);
        operationQueue.markFlag(0);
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
