/*
 * Bottom sheet offering three audio sources: library, music and record. onViewCreated finds the
 * three buttons, gives each a HighlightTouchListener for pressed feedback and sends their clicks
 * to onClick, which compares the clicked view against the stored buttons. Each branch casts
 * listener to AudioTrackController and shows its processing message while it is busy; otherwise it
 * opens the source or asks for the missing permission. onCreateDialog locks the sheet through
 * DialogShowListener and lets Back close it through DialogKeyListener. The sheet dismisses itself
 * after any click.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dorsavia.droid.bclcoverage.R;
import com.galdafen.welvatix.activities.WelvaTixActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.audio.AudioTrackController;
import app.audio.AddAudioCallback;
import app.audio.SelectAudioCallback;
import app.filter2.EditorPrefs;
import permissions.StoragePermissions;

public class AudioSlideUpDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Assigned from outside; onClick casts it to AudioTrackController, so any other implementation
     * throws ClassCastException on the first click.
     */
    public Callback listener;
    public ConstraintLayout libraryButton;
    public ConstraintLayout musicButton;
    public ConstraintLayout recordButton;

    @Override
    public final void onClick(View view) {
        if (view == libraryButton) {
            AudioTrackController controller = (AudioTrackController) listener;
            if (controller.isProcessing()) {
                controller.showProcessingMessage();
            } else if (StoragePermissions.isStorageGranted(controller.context)) {
                controller.openGallery();
            } else {
                controller.panelModel.requestPermissions(new AddAudioCallback(controller));
            }
        } else if (view == musicButton) {
            AudioTrackController controller = (AudioTrackController) listener;
            if (controller.isProcessing()) {
                controller.showProcessingMessage();
            } else {
                // eventLogger may be null; when present, the current progressMs is saved as a
                // decimal string before the music screen opens.
                EditorPrefs prefs = controller.eventLogger;
                if (prefs != null) {
                    prefs.saveActivationTime(Long.toString(controller.progressMs()));
                }
                Intent intent = new Intent(controller.context, WelvaTixActivity.class);
                // WelvaTixActivity is started for a result through controller.host; the transition
                // override right after casts controller.context to Activity, so the context must
                // be one or the cast throws.
                controller.host.startForResult(0, intent, 3);
                ((Activity) controller.context).overridePendingTransition(R.anim.slide_from_bottom,
                        com.galdafen.addmusictovideo.R.anim.no_animation);
            }
        } else if (view == recordButton) {
            AudioTrackController controller = (AudioTrackController) listener;
            if (controller.isProcessing()) {
                controller.showProcessingMessage();
            } else if (ContextCompat.checkSelfPermission(controller.context, "android.permission.RECORD_AUDIO") == 0) {
                controller.showTrimDialog();
            } else {
                controller.panelState.requestPermissions(new SelectAudioCallback(controller));
            }
        }
        // Runs after every branch, including the busy and permission-request ones, so the sheet
        // closes after each tap on a button.
        dismiss();
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogShowListener(dialog));
        dialog.setOnKeyListener(new DialogKeyListener());
        return dialog;
    }

    @Override
    public final int getTheme() {
        return com.galdafen.addmusictovideo.R.style.Audio_SlideUp_Theme;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(com.galdafen.addmusictovideo.R.layout.audio_slide_up_dialog_view, viewGroup, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        libraryButton = view.findViewById(com.galdafen.addmusictovideo.R.id.slide_library_btn);
        musicButton = view.findViewById(com.galdafen.addmusictovideo.R.id.slide_music_btn);
        recordButton = view.findViewById(com.galdafen.addmusictovideo.R.id.slide_record_btn);
        libraryButton.setOnTouchListener(new HighlightTouchListener(libraryButton));
        musicButton.setOnTouchListener(new HighlightTouchListener(musicButton));
        recordButton.setOnTouchListener(new HighlightTouchListener(recordButton));
        libraryButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }
    public interface Callback {

    }
}
