/*
 * Applies the result of a strip's edit sheet to the controller and closes the sheet in every
 * outcome. replaceStrip finds the first holder whose track id matches the edited strip. With
 * remove set it calls removeStrip; otherwise it finds the AudioInfo with the same track id in
 * strips and puts the updated one into both the holder and the list at that index. It then
 * refreshes the view and the player. When no holder matches, the sheet is only dismissed.
 */
package app.audio;

import app.callbacks.StripListener;
import app.dialog.RalleTiaDialogFragment;
import app.model.AudioInfo;

public final class SheetDismissCallback implements StripListener {

    public final AudioTrackController controller;
    public final RalleTiaDialogFragment sheet;

    public SheetDismissCallback(AudioTrackController controller,
                                RalleTiaDialogFragment sheet) {
        this.controller = controller;
        this.sheet = sheet;
    }

    public final void dismissSheet() {
        AudioTrackController.dismissSheet(controller, sheet);
    }

    public final void replaceStrip(AudioInfo updatedStrip, boolean remove) {
        for (Object item : controller.stripViews) {
            StripHolder holder = (StripHolder) item;
            if (holder.audioStrip.trackId == updatedStrip.trackId) {
                try {
                    if (!remove) {
                        AudioInfo replaceTarget = null;
                        for (Object existingItem : controller.strips) {
                            AudioInfo existing = (AudioInfo) existingItem;
                            if (existing.trackId == updatedStrip.trackId) {
                                replaceTarget = existing;
                                break;
                            }
                        }
                        if (replaceTarget != null
                                && !controller.strips.isEmpty()) {
                            holder.audioStrip = updatedStrip;
                            // The old top is carried into the new AudioInfo so the strip stays in
                            // its row when refreshStrip redraws it.
                            updatedStrip.volumeLevel = holder.bounds.top;
                            int index = controller.strips.indexOf(replaceTarget);
                            controller.strips.set(index, updatedStrip);
                            controller.refreshStrip(holder);
                        }
                    } else {
                        controller.removeStrip(holder);
                    }
                } finally {
                    // Runs even if the update or removal throws, so the sheet is closed and
                    // pendingAction reset in every case.
                    AudioTrackController.dismissSheet
                            (controller, sheet);
                }
                return;
            }
        }
        AudioTrackController.dismissSheet(controller, sheet);
    }
}
