/*
 * Edit panel for five adjustment bands. onViewCreated builds an EqualizerPanel that is synced with
 * the preview session and the playback controller, wires one seek bar and two step buttons to it,
 * and registers it with the shared operationQueue. onEditChanged copies the band values into every
 * clip. onPause saves the panel to the project unless apply or confirm has already run and set
 * stopped.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.editor.EqualizerPanel;
import app.editor.StepClickListener;
import app.editor.TouchHandler;
import app.editor.SeekBarLabelListener;
import app.editor.overlay.EditOverlayFragment;
import app.filter2.ClipManager;
import app.filter2.MediaUtils;
import app.billing.DispatchTask;
import app.draft.db.PlayPoint;
import app.player.VideoPreviewController;
import app.playback.PlaybackController;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;

import java.util.List;

public class EditAdjustFragment extends EditOverlayFragment {

    /**
     * Created in onViewCreated, so it is null before the view exists or when validateOrDismiss
     * fails; onPause checks for that.
     */
    public EqualizerPanel adjustController;
    public PlaybackController editor;
    public VideoPreviewController editSession;
    /**
     * Set by apply and confirm so that a later onPause does not save the panel to the project a
     * second time.
     */
    public boolean stopped=false;

    @Override
    public final void onEditChanged() {
        // getInstance can return null here; with no clip manager there is nothing to update.
        ClipManager clipManager=ClipManager.getInstance();
        if(clipManager==null)return;
        List<PlayPoint> clips=clipManager.clips;
        for(int i=0;i<clips.size();i++)
        {
            PlayPoint item=clips.get(i);
            // Each band falls back to 50 when its seek bar is null, so every clip, including the
            // current one, ends up with the same five values.
            item.exposureFilterValue=adjustController.band1!=null?adjustController.band1.getProgress():50;
            item.contrastFilterValue=adjustController.band2!=null?adjustController.band2.getProgress():50;
            item.sharpenFilterValue=adjustController.band3!=null?adjustController.band3.getProgress():50;
            item.vignetteFilterValue=adjustController.band4!=null?adjustController.band4.getProgress():50;
            item.hueFilterValue=adjustController.band5!=null?adjustController.band5.getProgress():50;

        }
    }

    @Override
    public final void applyPendingOperations() {
        super.applyPendingOperations();
        this.stopped=true;
    }

    @Override
    public final void confirmPendingOperations() {
        super.confirmPendingOperations();
        stopped=true;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both controllers come from the host activity, and onViewCreated reads them, so onAttach
        // must have run first, which the fragment lifecycle ensures.
        MainActivity activity = attachedHost.activity;
        this.editSession=activity.previewController;
        this.editor=activity.playbackController;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_adjust, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final void onPause() {
        super.onPause();
        // Skipped once stopped is set, and when the view never passed validateOrDismiss so no
        // panel was built.
        if(!stopped&&adjustController!=null)
        adjustController.saveToProject(editSession);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // When validateOrDismiss returns false nothing below runs, and adjustController stays
        // null.
        if(!validateOrDismiss(getContext()))return;
        super.onViewCreated(view, savedInstanceState);
        getContext();
        adjustController=new EqualizerPanel();
        adjustController.project=editor;
        adjustController.syncWithProject(editor,editSession,false);
        adjustController.bandSeekBar=view.findViewById(R.id.seekBar);
        adjustController.bandSeekBar.setUseBothSideType(true);
        // The seek bar spans 0 to 3000. It starts at band1's 0 to 100 progress divided by 100 and
        // passed through MediaUtils.scaleByFactor.
        adjustController.bandSeekBar.setMax(3000);
        adjustController.valueText=view.findViewById(R.id.speed_tv);
        adjustController.midIcon=view.findViewById(R.id.minus_btn);
        adjustController.endIcon=view.findViewById(R.id.plus_btn);
        adjustController.midIcon.setAlpha(1.0f);
        adjustController.endIcon.setAlpha(1.0f);
        adjustController.bandSeekBar.setProgress(MediaUtils.scaleByFactor(adjustController.band1.getProgress()/100.0f));
        // At band1's ends the matching button is dimmed to half alpha: progress 0 dims the minus
        // button, and progress 100 dims the plus button.
        if(adjustController.band1.getProgress()==0)
            adjustController.midIcon.setAlpha(0.5f);
        if(adjustController.band1.getProgress()==100)
            adjustController.endIcon.setAlpha(0.5f);
        // The step listeners get 1 for the plus button and 0 for the minus button, and both act on
        // the same seek bar.
        adjustController.endIcon.setOnClickListener(new StepClickListener(adjustController,adjustController.bandSeekBar,1));
        adjustController.midIcon.setOnClickListener(new StepClickListener(adjustController,adjustController.bandSeekBar,0));

       // Posted to the view's queue, so the task runs after onViewCreated returns.
       view.post(new DispatchTask(this,view,7));

        adjustController.bandSeekBar.setOnSeekBarChangeListener(new SeekBarLabelListener(adjustController,adjustController.valueText));
        adjustController.bandSeekBar.setOnTouchListener(new TouchHandler(adjustController,0));

     // The panel and the preview session are handed to operationQueue, and flag 2 is marked last,
     // after the panel is fully wired.
     operationQueue.equalizerPanels.add(adjustController);
       operationQueue.playerState=editSession;
       operationQueue.markFlag(2);

    }


}
