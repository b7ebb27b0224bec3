package app.editor.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditVolumeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.draft.db.PlayPoint;
import app.editor.model.EditTool;
import app.filter2.ClipManager;

/** Job 7: the volume tool opens from the tool strip; OK commits the clip volume, Close reverts it. */
@RunWith(RobolectricTestRunner.class)
public class EditToolCommitRevertTest {
    @Test
    public void volumeToolCommitsOnOkAndRevertsOnClose() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, SharedVideoEditor.video("tool.mp4"));
        MainActivity activity = SharedVideoEditor.open(send);
        PlayPoint clip = ClipManager.getInstance2().getClip(0);
        assertEquals(1.0f, clip.volume, 0.0001f);

        EditOverlayFragment tool = openVolumeTool(activity);
        tool.requireView().findViewById(R.id.seek_minus_btn).performClick();
        SharedVideoEditor.idle(600);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        float committed = clip.volume;
        assertTrue(committed < 1.0f);

        tool = openVolumeTool(activity);
        tool.requireView().findViewById(R.id.seek_plus_btn).performClick();
        SharedVideoEditor.idle(600);
        tool.requireView().findViewById(R.id.seek_plus_btn).performClick();
        SharedVideoEditor.idle(600);
        assertTrue(activity.previewController.player.clips.get(0).volume > committed);
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(committed, clip.volume, 0.0001f);
        assertEquals(committed, activity.previewController.player.clips.get(0).volume, 0.0001f);
        assertEquals(-1, activity.flowController.selectedIndex);
    }

    private static EditOverlayFragment openVolumeTool(MainActivity activity) throws Exception {
        activity.navigator.tabViews.get(EditTool.VOLUME.index).performClick();
        SharedVideoEditor.idle(1000);
        EditOverlayFragment tool = (EditOverlayFragment) activity.navigator.findCurrentFragment();
        assertTrue(tool instanceof EditVolumeFragment);
        return tool;
    }
}
