/*
 * Bottom sheet that hosts a RalleTiaPanel editor for one AudioInfo passed in the arguments.
 * onAttach reads the audio and creates the panel, and onViewCreated binds a copy of the audio and
 * the listener to the panel and sets it up. The pause, destroy and detach callbacks pause the
 * panel, cancel its playback and drop the listener. Closing on Back or when the media file has
 * vanished is left to the listener, cast to SheetDismissCallback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ui.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

import app.audio.SheetDismissCallback;
import app.ralletia.RalleTiaPanel;
import app.callbacks.StripListener;
import app.filter2.MediaFiles;
import app.model.AudioInfo;

public class RalleTiaDialogFragment extends BottomSheetDialogFragment {
    public AudioInfo audioInfo;
    public RalleTiaPanel editor;
    public StripListener listener;


    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A ClassCastException is swallowed here, which can leave audioInfo and editor null; later
        // steps check for null, and onShow dismisses a sheet that has no audio.
        try {
            if (getArguments() != null) {
                audioInfo = getArguments().getParcelable("audioInfoCompanionJson");
            }

            editor = new RalleTiaPanel(getActivity());
        } catch (ClassCastException ignored) {
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public final void onShow(DialogInterface dialogInterface) {
                // Without audio the sheet closes as soon as it appears, before any locking.
                if (audioInfo == null) {
                    dismiss();
                    return;
                }
                // Taps outside and swipes down no longer close the sheet; requireNonNull throws if
                // the dialog has no window.
                Objects.requireNonNull(dialog.getWindow()).findViewById(R.id.touch_outside).setOnClickListener(null);
                BottomSheetBehavior<?> bottomSheetBehavior = BottomSheetBehavior.from(dialog.getWindow().findViewById(R.id.design_bottom_sheet));
                bottomSheetBehavior.setDraggable(false);

            }
        });
        // Back is consumed in every case: with a null listener nothing closes the sheet, otherwise
        // dismissSheet decides.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                   ((SheetDismissCallback) listener).dismissSheet();
                }
                return true;
            }
            return false;
        });
        return dialog;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // editor is null when the try block in onAttach failed before creating it.
        if (editor != null) {
            editor.cancelPlayback();
        }

    }
    @Override
    public final void onDetach() {
        super.onDetach();
        // Later Back presses and resumes see null and skip the dismiss call.
        listener = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (editor != null) {
            editor.pauseAll();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

       // On each resume, if the audio's uri no longer points to existing media, the listener is
       // asked to close the sheet; without a listener nothing happens.
       if (audioInfo != null && listener != null) {
          Context context = this.getContext();
          if (!MediaFiles.mediaExists(context, audioInfo.uri)) {
             ((SheetDismissCallback) listener).dismissSheet();
          }
       }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

      if (audioInfo != null) {

                try {
                    // Order matters here: views first, then a copy of the audio, then the
                    // listener, and setupViews last once all three are in place. If copy throws
                    // CloneNotSupportedException, the listener assignment and setupViews are
                    // skipped.
                    editor.initViews(view.findViewById(com.galdafen.addmusictovideo.R.id.edit_dialog_root_view));
                    editor.bindAudio(audioInfo.copy());
                    editor.editListener = listener;
                    editor.setupViews();

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

      }
    }

    @Override
    public final int getTheme() {
        return com.galdafen.addmusictovideo.R.style.RalleTia_BSD_Theme;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(com.galdafen.addmusictovideo.R.layout.audio_edit_dialog_view, viewGroup, false);
    }

}
