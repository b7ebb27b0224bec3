/*
 * Edit panel for cropping the current clip. onViewCreated builds a CropController from the clip's
 * crop info, and onResume posts setupCropRatio. setupCropRatio stores the canvas settings, then
 * resets the canvas to no ratio and no scaling while cropping. dismiss applies the crop unless
 * cropApplied is already set, and onPause applies it unless apply or confirm has set
 * hiddenByLifecycle or cropApplied is set. onResume clears cropApplied.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.PlaybackController;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.droid.mp4composition.player.GPUPlayerView;
import com.edmodo.cropper.CropImageView;

import app.editor.CropController;
import app.ui.action.EditCropCallbacks;

import app.editor.overlay.EditCropStep;
import app.editor.overlay.EditOverlayFragment;

import app.player.VideoPreviewController;

import app.filter2.ClipManager;

import app.model.CanvasInfo;
import app.model.CropInfo;

import app.editor.model.CanvasRatio;

public class EditCropFragment extends EditOverlayFragment {
    public PlaybackController editor;
    public RecyclerView itemsRecyclerView;
    public GPUPlayerView player;
    public CropController cropController;
    public VideoPreviewController editSession;

    public static final int DEFAULT_INDEX=0;

    public boolean cropVisible=false;
    public CropImageView cropImageView;
    /**
     * Set by apply and confirm so that onPause does not apply the crop again.
     */
    public boolean hiddenByLifecycle =false;
    /**
     * Guards dismiss against applying twice; it is set by dismiss and cleared on each resume.
     */
    public boolean cropApplied=false;

    @Override
    public final void applyPendingOperations() {
        super.applyPendingOperations();
        hideCropView();
        hiddenByLifecycle =true;

    }

    @Override
    public final void confirmPendingOperations() {
        super.confirmPendingOperations();
        hideCropView();
        hiddenByLifecycle =true;

    }

    public final void hideCropView()
    {
        cropImageView.setVisibility(View.INVISIBLE);
        cropVisible =false;
    }

    public final void applyCrop()
    {
        // When the crop view is not loading, it is loaded first and applyCrop is posted to its
        // preview image, so it runs after work already queued there. When it is loading, the crop
        // is applied at once.
        if(!cropView.isLoading){
            cropView.load();
            cropView.previewImage.post(
                    ()->{
                        cropController.applyCrop();
                    }
            );
        }else{
            cropController.applyCrop();
        }
        hideCropView();
    }

    public final void setupCropRatio()
    {
        CanvasInfo canvasInfo=ClipManager.getInstance().setProject();
        // The current canvas settings are copied into cropController.cropState before being reset,
        // so the controller keeps the values that were in force before cropping.
        CanvasInfo backup=new CanvasInfo();
        cropController.cropState=backup;
        backup.progressUpperLimit=canvasInfo.progressUpperLimit;
        backup.progressLowerLimit=canvasInfo.progressLowerLimit;
        backup.scalingValue=canvasInfo.scalingValue;
        backup.cropItemType=canvasInfo.cropItemType;
        canvasInfo.cropItemType=CanvasRatio.RATIO_NONE;
        canvasInfo.scalingValue=0;
        ((PlaybackController)cropController.listener).applyScaleType(canvasInfo,0.0f);
        // Each change in player view size posts an EditCropStep with tag 1; onPause removes this
        // listener and the session callback.
        player.setViewSizeChangedListener(() -> player.post(new EditCropStep(this, 1)));
        attachedHost.activity.editPanel.sessionCallback = new EditCropCallbacks(this);
    }

    @Override
    public final void dismiss() {
        if(!cropApplied)
        {cropApplied=true;
        applyCrop();}
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.player=attachedHost.getPlayerView();
        MainActivity activity=attachedHost.activity;
        // The crop view lives in the activity's edit panel, outside this fragment's layout, so
        // onDestroyView hides it.
        this.cropImageView=activity.editPanel.cropView;
        this.editor=activity.playbackController;
        this.editSession=activity.previewController;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_crop, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if(cropImageView.getVisibility()==View.VISIBLE){
            cropImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(!hiddenByLifecycle&&!cropApplied&&cropController!=null) {
            applyCrop();
        }
          player.setViewSizeChangedListener(null);
        attachedHost.activity.editPanel.sessionCallback=null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The controller exists only if onViewCreated passed validation. The setup is posted, so
        // it runs after the player's queued work.
        if(cropController!=null)player.post(()->  setupCropRatio() );
        cropApplied=false;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(!validateOrDismiss(getContext()))return;
        super.onViewCreated(view, savedInstanceState);
        cropController=new CropController(getContext());
        itemsRecyclerView=view.findViewById(R.id.recyclerView);
        ConstraintLayout layout=view.findViewById(R.id.constraintLayout3);
            // This layout is hidden; the crop works through the activity's crop view instead.
            layout.setVisibility(View.INVISIBLE);
            cropController.gpuView=player;
            cropController.cropView=cropImageView;
            cropController.clip=ClipManager.getInstance().getClip(editSession.player.currentIndex);
            cropController.mode=cropController.clip.getCropInfo().selectedPosition;
            cropController.listener=editor;
            cropController.scale=player.getVideoAspect();
            cropController.rectState=new CropInfo();
            // rectState starts as a new CropInfo, filled from the clip's crop info by copyRect.
            cropController.copyRect(cropController.clip.getCropInfo(),cropController.rectState);
                operationQueue.cropControllers.add(cropController);
            operationQueue.markFlag(3);

    }
}
