/*
 * Edit panel for a clip's canvas ratio and zoom. onViewCreated builds an EffectController for the
 * current clip, matches the clip's aspect to one of the ratio items, and wires a ratio list and a
 * zoom seek bar to that controller. It then registers the controller with operationQueue. The
 * player view and the playback controller come from the host in onAttach.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.PlaybackController;

import com.galdafen.addmusictovideo.R;
import com.galdafen.droid.mp4composition.player.GPUPlayerView;

import app.editor.EffectController;
import app.editor.SeekBarListener;
import app.editor.model.CanvasRatio;
import app.editor.overlay.EditOverlayFragment;
import app.billing.MixedCallbackHandler;
import app.billing.TaggedCallbackDispatcher;
import app.billing.TaskRunner;
import app.filter2.ClipManager;
import app.filter2.ImageToggle;
import app.filter2.MediaUtils;
import app.model.CanvasInfo;
import app.model.RatioConfig;
import app.model.VideoInfo;
import app.player.VideoPreviewController;
import app.draft.db.PlayPoint;
import app.ui.action.ViewClickListener;
import app.ui.adapters.CanvasAdapter;

import java.util.List;

public class EditCanvasFragment extends EditOverlayFragment {


    /**
     * Player view from the host; its video aspect feeds the ratio match in onViewCreated.
     */
    public GPUPlayerView player;
    public PlaybackController editor;
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        player=attachedHost.getPlayerView();
        editor=attachedHost.activity.playbackController;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_canvas, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(!validateOrDismiss(getContext()))return;
        super.onViewCreated(view, savedInstanceState);
        Context context=getContext();
         EffectController panza=new EffectController(context);
          RecyclerView recyclerView=view.findViewById(R.id.recyclerView);
         VideoPreviewController session= attachedHost.activity.previewController;
         GPUPlayerView player=this.player;
         panza.listener=editor;
         // The clip is picked by the preview player's current index, which must address an
         // existing clip.
         PlayPoint clip=panza.clip=ClipManager.getInstance().getClip(session.player.currentIndex);
         panza.effect=panza.state.cropItemType;
         panza.selectedIndex=clip.zoomUnit;
         panza.currentValue=player.getVideoAspect();
         CanvasRatio currentRatio=panza.effect;
         float videoAspect;
         // Ratio id 0 takes the player's own video aspect; any other id uses the ratio's fixed
         // value.
         if(currentRatio.id==0)
             videoAspect=player.getVideoAspect();
         else
             videoAspect=currentRatio.ratio;
         VideoInfo videoInfo=panza.clip.videoInfo;
         float sourceAspect=videoInfo.videoWidth*1.0f/videoInfo.videoHeight;
         List<RatioConfig> ratios=panza.buildEffectItems();
         int index=-1;
         // The search runs from the end, so when two items both lie within 0.01 of the aspect the
         // higher index wins.
         for(int i=ratios.size()-1;i>=0;i--)
         {
             if(Math.abs(videoAspect-ratios.get(i).ratio.ratio)<=0.01f)
             {
                 index=i;
                 break;
             }
         }
         ratios.clear();
         // With no item matched, index 0 is used when the aspect equals the source width over
         // height within 0.01. For example, a 1920 by 1080 source gives about 1.7778, so an aspect
         // of 1.78 yields 0.
         if(index==-1&&Math.abs(videoAspect-sourceAspect)<=0.01f)
             index=0;
         panza.lastIndex=index;
         // fromId receives -1 when nothing matched, and the stored ratio type changes only when
         // fromId returns a ratio.
         CanvasRatio matchedRatio=CanvasRatio.fromId(index);
         if(matchedRatio!=null)
             panza.state.cropItemType=matchedRatio;

         View containerView=view.findViewById(R.id.constraintLayout3);
         SeekBar seekBar= view.findViewById(R.id.seekBar);
         ImageButton okButton=panza.button=containerView.findViewById(R.id.ok_button);
         panza.holder=new ImageToggle(okButton,R.drawable.ic_canvas_squeeze,R.drawable.ic_video_expand_small);
         panza.seekBar=seekBar;
         seekBar.setMax(3000);
         // The clip's zoomUnit, taken as 0 to 50, is mapped onto the seek bar's 0 to 3000, and the
         // canvas limits below are set to the same 0 to 50.
         panza.seekBar.setProgress((int)MediaUtils.mapRange(panza.clip.zoomUnit,0L,50L,0L,3000L));
         CanvasInfo canvasInfo=panza.state;
         int zoom=canvasInfo.scalingValue=panza.clip.zoomUnit;
         canvasInfo.progressLowerLimit=0;
         canvasInfo.progressUpperLimit=50;
         // At the top zoom of 50 the button toggle is flipped once.
         if(zoom==50)
             panza.holder.toggle();
         seekBar.setOnSeekBarChangeListener(new SeekBarListener(panza));
         panza.button.setOnClickListener(new ViewClickListener(panza,6));
         LinearLayoutManager layoutManager=new LinearLayoutManager(panza.context,0,false);
         MixedCallbackHandler scroller=MediaUtils.createScrollPager(recyclerView,layoutManager);
         int selected=panza.lastIndex;
         // These items for the adapter come from a second buildEffectItems call, made after the
         // list used for matching was cleared.
         List<RatioConfig> items=panza.buildEffectItems();
         // The matched item is marked locked before the adapter is built; with -1 no item is
         // marked.
         if(selected!=-1)
         {
             RatioConfig item=items.get(selected);
             if(item!=null)item.locked=true;
         }
         TaggedCallbackDispatcher onItemClick=new TaggedCallbackDispatcher(panza,6);
         recyclerView.setAdapter(new CanvasAdapter(selected,items,scroller,onItemClick));
         recyclerView.setLayoutManager(layoutManager);
         // Posted only when a ratio matched, so the task runs after the adapter and the layout
         // manager are set.
         if(panza.lastIndex!=-1)
             recyclerView.post(new TaskRunner(panza,recyclerView,7));
    // Registered, and flag 5 marked, after everything is wired.
    operationQueue.effectControllers.add(panza);
   operationQueue.markFlag(5);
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
