/*
 * Opens the editor with two picked clips and calls the delete dialog's confirm listener for index
 * 1 directly, without showing the dialog. It then checks that the clip manager and the preview
 * player both drop to one clip, and that the clip left is the first one picked.
 */
package app.editor2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.filter2.ClipManager;
import media.MediaItem;

/** The confirmed delete of a timeline clip removes it from the project and the player. */
@RunWith(RobolectricTestRunner.class)
public class TimelineDeleteTest {
    @Test
    public void deletingSecondClipLeavesFirst() throws Exception {
        ArrayList<MediaItem> picked = SharedVideoEditor.picked("a.mp4", "b.mp4");
        Uri first = picked.get(0).uri;
        // A plain intent carrying MEDIA_FILES opens the editor with both picked clips in their
        // order.
        MainActivity activity = SharedVideoEditor.open(new Intent().putParcelableArrayListExtra("MEDIA_FILES", picked));
        assertEquals(2, ClipManager.getInstance().clips.size());
        ProjectVideoFragment timeline = activity.pagerAdapter.musicFragment;

        // The delete dialog's confirm button (AddAudioClickListener) deletes the clip at index 1.
        new AddAudioClickListener(timeline, 1).onClick(null);
        SharedVideoEditor.idle(1000);

        assertEquals(1, ClipManager.getInstance().clips.size());
        // The survivor must be the first picked clip, which shows that index 1 was removed and not
        // index 0.
        assertEquals(first, ClipManager.getInstance().getClip(0).videoInfo.videoUri);
        assertEquals(1, activity.previewController.player.clips.size());
    }
}
