/*
 * Carries the ExtractAudioDialog whose outputName RenameAudioDialog sets when a new name is
 * confirmed.
 */
package app.dialog;

import app.callbacks.AudioTitleListener;

public final class RalleTiaTitleCallback implements AudioTitleListener {
    public final ExtractAudioDialog owner;

    public RalleTiaTitleCallback(ExtractAudioDialog owner) {
        this.owner = owner;
    }
}
