/*
 * Edit panel for clip backgrounds. onViewCreated builds a BackgroundPanel with a color picker and
 * one tab per entry in the background_items array, then registers it with operationQueue. Media
 * picked in another activity arrives in onResultReceived and is queued in pendingActions; the
 * queue runs at once when the preview is prepared and otherwise in onResume. onEditChanged copies
 * the current clip's background settings to all other clips. The tab listener is attached in
 * onStart and removed in onStop.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.colorpickerlibrary.GradientView;
import com.google.android.material.tabs.TabLayout;
import com.jcminarro.roundkornerlayout.RoundKornerRelativeLayout;

import app.callbacks.ActivityResultCallback2;
import app.editor.BackgroundPanel;
import app.editor.CallbackAdapter;
import app.editor.ColorConfirmClickListener;
import app.editor.TabSelectListener;
import app.editor.overlay.EditOverlayFragment;
import app.filter2.ClipManager;
import app.filter2.MediaUtils;
import media.MediaItem;
import app.model.BackgroundInfo;
import app.draft.db.PlayPoint;
import app.playback.PlaybackController;
import app.player.VideoPreviewController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EditBackgroundFragment extends EditOverlayFragment implements ActivityResultCallback2 {

    /**
     * Recycler position used when the background panel is first set up.
     */
    public static final int DEFAULT_POSITION=0;
    public BackgroundPanel colorPickerController;
    public PlaybackController editor;
    public VideoPreviewController editSession;
    public TabLayout tabLayout;
    public TabSelectListener tabListener;
    public RecyclerView itemsRecyclerView;
    public View colorPickerLayout;
    public LinearLayout blurContainer;
    /**
     * Clip index read from the saved state in onViewCreated; -1 when there was none.
     */
    public int savedProcessingIndex=-1;
    public ArrayList<MediaItem> selectedMedia;
    /**
     * Cleared whenever a picker activity is started, and set when a result passes the media check
     * in onResultReceived.
     */
    public AtomicBoolean pendingSelection=new AtomicBoolean(false);
    /**
     * Actions waiting for the host to resume; drained in onResultReceived while the host is not
     * paused, and in onResume.
     */
    public LinkedList<Runnable> pendingActions=new LinkedList<>();

    public EditBackgroundFragment() {
        new ArrayList<>();
    }

    @Override
    public final boolean isAdjustMode() {
        return true;
    }

    @Override
    public final void onEditChanged() {
        ClipManager clipManager=ClipManager.getInstance();
        if(clipManager==null)return;
        List<PlayPoint> clips=clipManager.clips;
        // The current clip is the source. editSession must have been set by onAttach, and its
        // index must lie within clips, or get throws.
        int current=editSession.player.currentIndex;
        BackgroundInfo master=clips.get(current).getBackgroundInfo();
        for(int i=0;i<clips.size();i++)
        {
            if(i==current)continue;
            BackgroundInfo item=clips.get(i).getBackgroundInfo();
            // All six background fields are copied, so each other clip takes the same blur, color,
            // gradient, drawable, type and selected position as the current one.
            item.blurDownSamplingUnit=master.blurDownSamplingUnit;
            item.constantColor=master.constantColor;
            item.drawableSrc=master.drawableSrc;
            item.gradientColor=master.getGradientColor();
            item.currentlyActiveType=master.currentlyActiveType;
            item.bgInfoSelectedPosition=master.bgInfoSelectedPosition;
        }

    }

    @Override
    public final boolean validateOrDismiss(Context context) {
        // Missing media permission removes this fragment, and the false result makes onViewCreated
        // return before building anything.
        if(!MediaUtils.hasMediaPermission(context))
            {getParentFragmentManager().beginTransaction().remove(this).commit();
                return false;}else return true;

    }

    @Override
    public final void applyPendingOperations() {
        // blurContainer is null if the view was never created, hence the check.
        if(blurContainer!=null)
            blurContainer.setVisibility(View.INVISIBLE);
        super.applyPendingOperations();
    }

    @Override
    public final void confirmPendingOperations() {
        blurContainer.setVisibility(View.INVISIBLE);
        super.confirmPendingOperations();

    }

    @Override
    public final void dismiss() {
        // If the color picker is open, dismissing clicks its item_tv. That view's listener was
        // built with true, the same flag used for the confirm path in onViewCreated.
        if(colorPickerLayout!=null)
            if(colorPickerLayout.getVisibility()==View.VISIBLE)
            colorPickerLayout.findViewById(R.id.item_tv).performClick();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        MainActivity activity = attachedHost.activity;
        this.editor = activity.playbackController;
        this.editSession=activity.previewController;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_background_with_blur, container, false);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Runs the media actions that onResultReceived queued while the preview was not yet
        // prepared.
        while(!pendingActions.isEmpty())
            pendingActions.poll().run();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // The index is saved only when a player exists, and onViewCreated reads it back before
        // calling super.
        if(editSession!=null&&editSession.player!=null)
        outState.putInt("current_processing_index",editSession.player.currentIndex);
        super.onSaveInstanceState(outState);
    }


    @Override
    public final void onStart() {
        super.onStart();
        // Paired with onStop, so the tab listener is attached only while the fragment is started.
        if(tabLayout!=null&&tabListener!=null)
            tabLayout.addOnTabSelectedListener(tabListener);
    }

    public final void runWhenReady(Runnable action)
    {
        // When the preview is not prepared, the action runs after a single 20 ms delay without
        // checking again; otherwise it runs at once on the calling thread.
        if(!attachedHost.activity.previewController.prepared.get()) {
            mainHandler.postDelayed(()->{
                action.run();
            },20);

        }
        else action.run();

    }



    @Override
    public final void onStop() {
        super.onStop();
        if(tabLayout!=null&&tabListener!=null)
            tabLayout.removeOnTabSelectedListener(tabListener);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(!validateOrDismiss(getContext()))return;
        // Read before any other setup, using the same key that onSaveInstanceState writes.
        if(savedInstanceState!=null&&savedInstanceState.containsKey("current_processing_index"))
            savedProcessingIndex=savedInstanceState.getInt("current_processing_index");
        super.onViewCreated(view, savedInstanceState);
        colorPickerController=new BackgroundPanel(getContext());
        tabLayout=view.findViewById(R.id.background_edit_item_tab);
        itemsRecyclerView=view.findViewById(R.id.recyclerView);
        blurContainer=view.findViewById(R.id.blur_view_container);
        ImageButton blurBtnOk=view.findViewById(R.id.override_ok_btn);
        ImageButton blurBtnCancel=view.findViewById(R.id.override_close_btn);
        TextView blurText=view.findViewById(R.id.blur_textview);
        // On Android a null click listener still makes the view clickable, so taps on the
        // container do not pass through to views below it.
        blurContainer.setOnClickListener(null);
            colorPickerLayout=view.findViewById(R.id.edit_page_color_picker_layout);
            colorPickerController.view=colorPickerLayout;
            colorPickerController.secondaryView=view;
            colorPickerController.gradientView=colorPickerLayout.findViewById(R.id.bottom);
            GradientView brightnessView=colorPickerLayout.findViewById(R.id.top);
            RoundKornerRelativeLayout colorPreview=colorPickerLayout.findViewById(R.id.textView);
            // The brightness view is linked to the gradient view before its listener is set, and
            // user input on it is turned off.
            colorPickerController.gradientView.setBrightnessGradientView(brightnessView);
            brightnessView.setOnColorChangedListener(new CallbackAdapter(colorPickerController,colorPreview,colorPickerLayout));
            brightnessView.setInputFromUser(false);
            colorPickerController.gradientView.setColor(16711680);
            TextView confirmView=colorPickerLayout.findViewById(R.id.item_tv);
            TextView cancelView=colorPickerLayout.findViewById(R.id.category_name_tv);
            // The same listener class serves both buttons: true for item_tv and false for
            // category_name_tv.
            confirmView.setOnClickListener(new ColorConfirmClickListener(colorPickerController,true,brightnessView,colorPickerLayout));
            cancelView.setOnClickListener(new ColorConfirmClickListener(colorPickerController,false,brightnessView,colorPickerLayout));
            String[] items=getResources().getStringArray(R.array.background_items);
            // One tab per string in background_items, in array order.
            for(String str:items)
            {
                tabLayout.addTab(tabLayout.newTab().setText(str));
            }

            // The listener is also stored on the panel, and onStart adds it again; TabLayout
            // ignores a listener it already holds.
            tabListener=new TabSelectListener(colorPickerController);
            colorPickerController.tabHandler=tabListener;
            tabLayout.addOnTabSelectedListener(tabListener);
            MediaUtils.clearTabTooltips(tabLayout);

            // Recycler setup waits for the preview through runWhenReady and always starts at
            // DEFAULT_POSITION.
            runWhenReady(()->{
                  int pos= DEFAULT_POSITION;
                  colorPickerController.setupRecycler(pos);
              });
             // The panel is registered and flag 6 marked last, after all views and listeners are
             // wired.
             operationQueue.backgroundPanels.add(colorPickerController);
            operationQueue.markFlag(6);


    }

    @Override
    public final void startActivityFor(Class classTarget) {
        Intent intent = new Intent(getActivity(), classTarget);
        pendingSelection.set(false);
        // Request code 99 is used, and the result is delivered to the host activity, which started
        // the request.
        getActivity().startActivityForResult(intent,99);

    }

    @Override
    public final void startForResult(int position, Intent data, int requestCode) {
        // The caller supplies both the Intent and the request code.
        pendingSelection.set(false);
        getActivity().startActivityForResult(data, requestCode);

    }

    @Override
    public final void onResultReceived(int requestCode, int resultCode, Intent data) {
        // Only request code 7 is handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 7) {
                // selectedMedia is assigned even when the list then fails the check below and
                // nothing else happens.
                ArrayList<MediaItem> mediaFiles = data.getParcelableArrayListExtra("MEDIA_FILES");
              selectedMedia=mediaFiles;
                // Goes on only with a non-null, non-empty list whose first item has mediaType 1.
                if (mediaFiles == null||mediaFiles.isEmpty()
                       ||selectedMedia.get(0).mediaType!=1) {
                        return;
                }
                    pendingSelection.set(true);
                    // The extra is replaced with an empty list, so if this Intent is handled again
                    // the check above returns early.
                    data.putExtra("MEDIA_FILES",new ArrayList<MediaItem>());
                // The action reads the selectedMedia field when it runs, not the list as it was
                // when queued.
                pendingActions.add(()->{
                    colorPickerController.applySelectedMedia(selectedMedia);
                });

                // While the host is paused the action stays queued until onResume.
                if(attachedHost.activity.previewController.prepared.get()){
                    while(!pendingActions.isEmpty())
                        pendingActions.poll().run();
                }

            }
        }
    }
}
