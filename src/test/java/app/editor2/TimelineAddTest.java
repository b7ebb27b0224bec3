/*
 * Drives the editor from one shared video through the timeline's add button. It checks that the
 * button starts the picker for a result, then feeds a picked clip back as the picker's MEDIA_FILES
 * result. It polls until the clip list grows, then checks that the clip manager, the preview
 * player and the stored draft each hold two clips. The clip manager is a process-wide singleton,
 * so the counts rely on this editor starting with exactly one clip, which is asserted first.
 */
package app.editor2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galdafen.addmusictovideo.activities.PickerActivity;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;
import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.draft.db.DraftDao;
import app.filter2.ClipManager;
import media.MediaItem;

/** The timeline's add button picks more clips, which join the project and the player. */
@RunWith(RobolectricTestRunner.class)
public class TimelineAddTest {
    @Test
    public void pickedClipIsAddedToTimeline() throws Exception {
        Uri first = SharedVideoEditor.video("a.mp4");
        // An ACTION_SEND intent of type video/mp4 with a single stream opens the editor with that
        // one clip.
        MainActivity activity = SharedVideoEditor.open(new Intent(Intent.ACTION_SEND)
                .setType("video/mp4").putExtra(Intent.EXTRA_STREAM, first));
        assertEquals(1, ClipManager.getInstance().clips.size());

        activity.pagerAdapter.musicFragment.addButton.performClick();
        // Robolectric records activities started for a result instead of launching them, so the
        // picker's intent is read back from that record.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        // What the picker returns (see PickerActivityTest): the picked media.
        ArrayList<MediaItem> picked = SharedVideoEditor.picked("b.mp4");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("MEDIA_FILES", picked));
        // Clips are added asynchronously, so the main looper is advanced in 200 ms steps until a
        // second clip appears, giving up after 50 steps (10 s of looper time); a timeout then
        // shows up as a wrong count below.
        for (int i = 0; i < 50 && ClipManager.getInstance().clips.size() < 2; i++) {
            SharedVideoEditor.idle(200);
        }
        // A further second of looper time lets work that follows the clip list's growth, such as
        // the player's update, finish before the checks.
        SharedVideoEditor.idle(1000);

        assertEquals(2, ClipManager.getInstance().clips.size());
        // Index 1 is the appended clip, so the picked clip goes after the shared one.
        assertEquals(picked.get(0).uri, ClipManager.getInstance().getClip(1).videoInfo.videoUri);
        assertEquals(2, activity.previewController.player.clips.size());

        // A later save of the project, as on every pause, keeps one row per clip in the draft.
        activity.flowController.shareIntentHandler.loadProjectState();
        // Each clip carries its draft's id; clip 0's id is used to count the draft's stored rows.
        long draftId = ClipManager.getInstance().getClip(0).draftCreatorId;
        DraftDao dao = AppDatabase.getInstance(activity).getDao();
        // The DAO is called on the view model's executor and the test blocks on the Future,
        // keeping database access off the main thread.
        assertEquals(2, activity.flowController.getViewModel().executor
                .submit(() -> dao.getPlayPointsByDraftId(draftId).size()).get().intValue());
    }
}
