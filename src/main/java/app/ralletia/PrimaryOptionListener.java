/*
 * Click handler for a toggle option. It flips the option, copies the option's selected state into
 * the panel's audio track fadeIn flag and pauses all playback.
 */
package app.ralletia;

import android.view.View;

import app.filter2.ToggleBackground;

@SuppressWarnings("deprecation")
public final class PrimaryOptionListener implements View.OnClickListener {
    public final RalleTiaPanel controller;
    public final ToggleBackground option;

    public PrimaryOptionListener(RalleTiaPanel controller, ToggleBackground option) {
        this.controller = controller;
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
        // Toggle first so fadeIn takes the new selection, then playback pauses.
        option.toggle();
        // The flag is true while the option is selected and false after a second click.
        controller.audioTrack.fadeIn = option.selected;
        controller.pauseAll();
    }
}
