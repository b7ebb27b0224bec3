/*
 * Used on the back button: it stops preview playback, then dismisses the dialog held by the host,
 * which must be an AudioGalleryCallbackHolder.
 */
package app.dialog;

import android.view.View;

import app.ui.action.AudioGalleryCallbackHolder;

public final class PlayClickListener implements View.OnClickListener {
    public final ExtractAudioDialog dialog;
    public PlayClickListener(ExtractAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.stopPlayback();
        ((AudioGalleryCallbackHolder) dialog.host).dialog.dismiss();
    }
}
