/*
 * Pairs an audio gallery screen with an extract-audio dialog so both can be passed around as one
 * GalleryCallback; the constructor only stores the two references.
 */
package app.ui.action;

import app.callbacks.GalleryCallback;
import app.dialog.ExtractAudioDialog;
import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;

public final class AudioGalleryCallbackHolder implements GalleryCallback {
    public final AudioGalleryActivity activity;
    public final ExtractAudioDialog dialog;

    public AudioGalleryCallbackHolder(AudioGalleryActivity audioGalleryActivity, ExtractAudioDialog extractAudioDialog) {
        this.activity = audioGalleryActivity;
        this.dialog = extractAudioDialog;
    }
}
