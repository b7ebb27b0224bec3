/*
 * Checks whether an editor tool can be applied and returns an error message, or an empty string
 * when it can. If no index was set beforehand, it uses the player's current index, which requires
 * host to be a VideoPreviewController. For the TRANSITION tool it rejects the last clip, and any
 * pair where the clip or the next one is shorter than 3501 ms. selectedIndex goes back to -1 on
 * every path that has a host, so an index set beforehand lasts for one call.
 */
package app.filter2;

import android.annotation.SuppressLint;

import app.callbacks.EditorHost;
import app.draft.db.PlayPoint;
import app.editor.model.EditTool;
import app.player.VideoPreviewController;

import java.util.concurrent.TimeUnit;

public final class TransitionChecker {

    public int selectedIndex = -1;
    /**
     * Shows 3501 ms as seconds with one decimal: 3.501 becomes "3.5", using the default locale's
     * separator.
     */
    public final String durationText = String.format("%.1f", 3501.0F / TimeUnit.SECONDS.toMillis(1));
    public EditorHost host;

    @SuppressLint("DefaultLocale")
    public TransitionChecker() {
    }


    //to check for two things, last video and min. duration of transition
    public final String validateTransition(EditTool tool) {
        selectedIndex = selectedIndex == -1 && host != null ? ((VideoPreviewController) host).player.currentIndex : selectedIndex;
        if (host != null) {
            // The last clip has index itemCount - 1, so with 4 clips, index 3 or higher has no
            // following clip to transition into.
            if (tool.label.equals("TRANSITION") && selectedIndex >= ((VideoPreviewController) host).player.getItemCount() - 1) {
                selectedIndex = -1;
                return "You can't add transition into last video";
            }

            if (tool.label.equals("TRANSITION")) {
                PlayPoint current = ClipManager.getInstance().getClip(selectedIndex);
                PlayPoint future = ClipManager.getInstance().getClip(selectedIndex + 1);
                // Both clips must last at least 3501 ms. If either is shorter, the current clip's
                // transition choice is set back to 0.
                if (Math.min(current.getDuration(), future.getDuration()) < 3501L) {
                    current.getTransitionInfo().selectedIndex = 0;
                    selectedIndex = -1;
                    return "Videos duration must be > " + durationText + " secs to apply transition.";
                }
            }
            selectedIndex = -1;
        }
        return "";
    }

}
