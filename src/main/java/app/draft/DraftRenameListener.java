/*
 * Handles the save tap in the draft rename dialog. An empty title shows a toast and leaves the
 * dialog open. Otherwise the new title is shown, written to the draft and saved through the
 * fragment's view model before the dialog closes. The keyboard is hidden in both cases.
 */
package app.draft;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.data.MediaViewModel;
import app.landing.DraftFragment;

import scroll.DispatchRunnable;

public final class DraftRenameListener implements View.OnClickListener {
    public final DraftEditDialog dialogHolder;
    public final TextView saveView;
    public final DraftItem draft;

    public DraftRenameListener(final DraftEditDialog emh, TextView saveBtn, DraftItem draft) {
        this.dialogHolder = emh;
        this.saveView = saveBtn;
        this.draft = draft;
    }

    @Override
    public void onClick(View view) {
        final DraftEditDialog dialogHolder = this.dialogHolder;
        final TextView saveView = this.saveView;
        DraftItem selectedPos = this.draft;

        EditText editText = dialogHolder.titleEditText;
        Dialog dialog = dialogHolder.dialog;

        // String.valueOf turns a null text into "null", which is not empty.
        if (String.valueOf(editText.getText()).isEmpty()) {
            Toast.makeText(editText.getContext(), "Draft title can't be Empty!",
                    Toast.LENGTH_LONG).show();
        } else {
            saveView.setVisibility(View.VISIBLE);
            saveView.setText(editText.getText().toString());

            //Update title
            selectedPos.title = saveView.getText().toString();
            // The dialog's tracker must be a DraftFragment, because its view model and context
            // feed the save task.
            DraftFragment fragment = (DraftFragment) dialogHolder.tracker;
            MediaViewModel viewModel = fragment.viewModel;
            Context context = fragment.hostContext;

            // insertedLiveData is replaced before the save is queued, so observers of the old
            // instance see nothing from this save.
            viewModel.insertedLiveData = new MutableLiveData<>();
            DispatchRunnable task = new DispatchRunnable(viewModel, context, selectedPos, 1);
            viewModel.executor.execute(task);
            dialog.dismiss();
        }
        dialogHolder.hideKeyboard();
    }
}
