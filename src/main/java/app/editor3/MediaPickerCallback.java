/*
 * One callback object serves three listener interfaces, and owner is cast to a different type for
 * each entry point: a MediaItem for the player event, a ProjectVideoFragment for transcode
 * results, and a MainActivity for the timestamp callback. position means the transition reason,
 * the insert position or the clip index, in that order. If an entry point is called with an owner
 * of another type, the cast throws ClassCastException.
 */
package app.editor3;

import android.view.View;
import android.widget.Toast;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

import app.editor2.ProjectVideoFragment;
import callbacks.TimeListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import app.transcode.TranscodeSession;

import java.util.List;

public final class MediaPickerCallback implements
        TimeListener, TranscodeSession.ResultListener, ListenerSet.Event {

    public final Object owner;
    public final int position;

    public MediaPickerCallback(Object owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * Passes a media-item transition to the player listener, using owner as the item and position
     * as the reason.
     */
    @Override
    public void invoke(Object o) {
        ((Player.Listener) o).onMediaItemTransition((MediaItem) owner, position);
    }

    @Override
    public void onFilesReady(List files) {
        ProjectVideoFragment f = (ProjectVideoFragment) owner;
        // An empty result inserts nothing; it shows a short toast and pauses the fragment's
        // controller instead.
        if (!files.isEmpty()) {
            f.onClipsInserted(position, files);
        } else {
            Toast.makeText(f.getContext(), "No media added.", Toast.LENGTH_SHORT).show();
            f.pauseController();
        }
    }

    @Override
    public void setTimestamp(int position, long ms) {
        MainActivity a = (MainActivity) owner;
        // The stored clip index is used, and the position parameter is ignored.
        int clipIndex = this.position;
        // The playback listener is removed before the selection and panel change, and
        // attachToPlayer runs last.
        a.previewController.player.removeListener(a.playbackController);
        a.flowController.selectedIndex = clipIndex;
        a.navigator.selectTab(clipIndex);
        a.shieldView.setVisibility(View.GONE);
        a.editPanel.enterEditMode(false);
        a.previewController.attachToPlayer();
    }
}
