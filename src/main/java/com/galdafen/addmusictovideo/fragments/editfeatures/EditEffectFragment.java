/*
 * Edit panel for video effects. onViewCreated builds an EffectPanel over the R.raw.effectlist
 * data, wires its group and item lists, and registers it with operationQueue. onEditChanged copies
 * the panel's current selection to every clip but the current one, and onPause saves the current
 * state.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.PlaybackController;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;

import app.editor.EffectPanel;

import app.editor.overlay.EditOverlayFragment;

import app.player.VideoPreviewController;

import java.util.List;

import app.filter2.ClipManager;

import app.draft.db.PlayPoint;

public class EditEffectFragment extends EditOverlayFragment {

    public RecyclerView filterCategoryRecycler;
    public RecyclerView effectRecycler;
    public EffectPanel effectController;
    public View intensityLayout;
    public VideoPreviewController editSession;
    public PlaybackController editor;
    @Override
    public final void onEditChanged() {
        ClipManager clipManager=ClipManager.getInstance();
        if(clipManager==null)return;
        List<PlayPoint> clips=clipManager.clips;
        // editSession must have been set by onAttach; the current clip is skipped.
        int current=editSession.player.currentIndex;
        for(int i=0;i<clips.size();i++)
        {
            if(i==current)continue;
            PlayPoint item=clips.get(i);
                // Every other clip gets the same json, group index, item index and value.
                effectController.saveState(item, effectController.currentJson, effectController.groupIndex,effectController.itemIndex, effectController.value);
        }

    }

    @Override
    public final boolean isAdjustMode() {
        return true;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        MainActivity activity = attachedHost.activity;
        this.editor=activity.playbackController;
        this.editSession=activity.previewController;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_edit_filter, container, false);
    }

  @Override
    public final void onPause() {
        super.onPause();
        // Null when validateOrDismiss failed in onViewCreated, in which case nothing is saved.
        if(effectController!=null)effectController.saveCurrent();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(!validateOrDismiss(getContext()))return;
        super.onViewCreated(view, savedInstanceState);

         filterCategoryRecycler=view.findViewById(R.id.filter_category_rv);
        effectRecycler=view.findViewById(R.id.recyclerView);
            intensityLayout=view.findViewById(R.id.edit_page_filter_intensity_layout);
            // The intensity layout starts hidden and is handed to the item list below.
            intensityLayout.setVisibility(View.GONE);


                effectController=new EffectPanel(getContext(),"effect");
                // Binding to both controllers and the effect list comes before the list setup
                // calls.
                effectController.bind(editor,editSession, R.raw.effectlist);
                effectController.setupGroupList(filterCategoryRecycler);
                effectController.setupItemList(effectRecycler,intensityLayout);

                // Registered in effectPanelsAlt, and flag 1 marked, after setup.
                operationQueue.effectPanelsAlt.add(effectController);
               operationQueue.markFlag(1);
    }

    @Override
    public final void applyPendingOperations() {
        super.applyPendingOperations();
    }
    @Override
    public final void confirmPendingOperations() {
        super.confirmPendingOperations();
    }

}
