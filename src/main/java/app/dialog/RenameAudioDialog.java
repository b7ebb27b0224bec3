/*
 * Non-cancelable dialog for renaming an extracted audio. The Builder's constructor takes the
 * context and the AudioTitleListener, and its fields take the optional listeners and the initial
 * name; the dialog constructor copies them all. onCreate prefills the edit text and wires cancel
 * to dismiss and then run cancelListener. It wires OK to reject an empty name, or else to store
 * the name in the callback's owner, run okListener and dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdafen.addmusictovideo.R;

import app.callbacks.AudioTitleListener;

public final class RenameAudioDialog extends Dialog {
    public Context context;
    public View.OnClickListener okListener;
    public View.OnClickListener cancelListener;
    public String initialName;
    public AudioTitleListener callback;

    public RenameAudioDialog(RenameAudioDialog.Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.okListener = builder.okListener;
        this.cancelListener = builder.cancelListener;
        this.callback = builder.callback;
        this.initialName = builder.initialName;

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setContentView(R.layout.layout_extract_audio_rename);
        TextView okTv = (TextView) this.findViewById(com.galdafen.welvatix.R.id.dialog_ok_btn);
        TextView cancelTv = (TextView) this.findViewById(com.galdafen.welvatix.R.id.dialog_cancel_btn);
        EditText editText = (EditText) this.findViewById(R.id.saved_music_search_edit_text);
        editText.setText(this.initialName);
        editText.setFocusable(true);
        editText.requestFocus();
        // Puts the cursor after the prefilled name; a null initialName shows as empty text and the
        // cursor lands at 0.
        editText.setSelection(editText.getText().length());
        // The dialog is dismissed before cancelListener runs, unlike OK, which calls its listener
        // first.
        View.OnClickListener cancelButtonListener = (View clickedView) -> {
                  this.dismiss();
                  if (this.cancelListener != null) {
                     this.cancelListener.onClick(clickedView);
                  }

        };
        cancelTv.setOnClickListener(cancelButtonListener);
        View.OnClickListener okButtonListener = (View clickedView) -> {
                  String newName = editText.getText().toString();
                  // Only an empty string is rejected; a name made of spaces passes, and the dialog
                  // stays open after the toast.
                  if (newName.isEmpty()) {
                     Toast.makeText(this.context, "Audio name can't empty!", Toast.LENGTH_SHORT).show();
                  } else {
                        // callback must be an RalleTiaTitleCallback, otherwise the cast throws.
                        // The new name is stored before okListener runs, so okListener already
                        // sees it.
                        if (this.callback != null) {
                           ((RalleTiaTitleCallback) this.callback).owner.outputName = newName;
                        }

                     if (this.okListener != null) {
                        this.okListener.onClick(clickedView);
                     }

                     this.dismiss();
                  }
              };


        okTv.setOnClickListener(okButtonListener);
        // Back and outside taps cannot close it; only the two buttons do.
        this.setCancelable(false);
    }

    /**
     * okListener and cancelListener default to null, and initialName stays null unless it is set
     * on the builder before the dialog is constructed.
     */
    public static final  class Builder {

        public Context context;
        public View.OnClickListener okListener=null;
        public View.OnClickListener cancelListener=null;
        public String initialName;
        public AudioTitleListener callback;
        public Builder(Context context, AudioTitleListener callback) {
            this.context=context;
            this.callback=callback;
        }

    }
}
