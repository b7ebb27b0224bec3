/*
 * Handles the next button: it hands the gallery adapter's current selection to the fragment's host
 * listener, and does nothing when no listener is attached.
 */
package app.gallery;

import android.view.View;

public final class NextButtonListener implements View.OnClickListener {

    public final FilePickerFragment fragment;

    @Override
    public final void onClick(View it) {
        FilePickerFragment.OnFilePickedListener listener = fragment.listener;
        if (listener != null) {
            listener.onFilesPicked(fragment.adapter.selectedItems);
        }

    }

    public NextButtonListener(FilePickerFragment fragment) {
        this.fragment = fragment;
    }
}
