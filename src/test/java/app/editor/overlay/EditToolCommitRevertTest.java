/*
 * Drives the editor under Robolectric through its per-clip tools, checking that OK writes the
 * tool's change into the clip held by ClipManager and Close puts back the committed value, both in
 * the clip and in the preview. Each test calls openEditor, which empties the shared clip list and
 * opens the editor on one shared video, then openTool, which taps the tool strip and checks the
 * panel's type and visibility. The click, clickItem and drag helpers act on the open panel, and
 * each waits with SharedVideoEditor.idle so posted work runs before the next assertion.
 */
package app.editor.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditAdjustFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditEffectFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditFilterFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditSpeedFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditTrimFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditVolumeFragment;
import com.galdafen.addmusictovideo.views.scrubbersimple.VideoScrubberSimple;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.draft.db.PlayPoint;
import app.editor.model.EditTool;
import app.editor.model.SplitMode;
import app.filter2.ClickThrottle;
import app.filter2.ClipManager;

/**
 * The volume, speed, adjust, filter, effect and trim tools open from the tool strip; OK
 * commits the clip's edit, Close reverts it; cut and split make two pieces of the clip.
 */
@RunWith(RobolectricTestRunner.class)
public class EditToolCommitRevertTest {
    /** The click throttle's time is static, while Robolectric starts each test's clock anew. */
    @Before
    public void resetClickThrottle() {
        ClickThrottle.lastClickTime = 0;
    }

    @Test
    public void volumeToolCommitsOnOkAndRevertsOnClose() throws Exception {
        MainActivity activity = openEditor();
        PlayPoint clip = ClipManager.getInstance().getClip(0);
        // A fresh clip plays at unity volume, so one minus step must leave the committed value
        // strictly below 1.
        assertEquals(1.0f, clip.volume, 0.0001f);

        EditOverlayFragment tool = openTool(activity, EditTool.VOLUME, EditVolumeFragment.class);
        tool.requireView().findViewById(R.id.seek_minus_btn).performClick();
        // The wait lets the seek step reach the clip before OK is pressed; pressing at once could
        // commit the old value.
        SharedVideoEditor.idle(600);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        // Read after OK, this is the value that Close must later restore, both in the clip and in
        // the preview player's copy.
        float committed = clip.volume;
        assertTrue(committed < 1.0f);

        tool = openTool(activity, EditTool.VOLUME, EditVolumeFragment.class);
        tool.requireView().findViewById(R.id.seek_plus_btn).performClick();
        SharedVideoEditor.idle(600);
        tool.requireView().findViewById(R.id.seek_plus_btn).performClick();
        SharedVideoEditor.idle(600);
        // The two plus steps reach only the preview player before Close, which is what makes the
        // revert observable.
        assertTrue(activity.previewController.player.clips.get(0).volume > committed);
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(committed, clip.volume, 0.0001f);
        assertEquals(committed, activity.previewController.player.clips.get(0).volume, 0.0001f);
        // Close must also reset the flow controller's selectedIndex to -1, not only restore the
        // clip values.
        assertEquals(-1, activity.flowController.selectedIndex);
    }

    @Test
    public void speedToolCommitsOnOkAndRevertsOnClose() throws Exception {
        MainActivity activity = openEditor();
        PlayPoint clip = ClipManager.getInstance().getClip(0);
        EditOverlayFragment tool = openTool(activity, EditTool.SPEED, EditSpeedFragment.class);
        // The committed value below shows that each speed step is 0.01: one plus from 1.0 gives
        // 1.01.
        click(tool, R.id.seek_plus_btn);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        float committed = clip.speedRate;
        assertEquals(1.01f, committed, 0.0001f);

        tool = openTool(activity, EditTool.SPEED, EditSpeedFragment.class);
        click(tool, R.id.seek_minus_btn);
        click(tool, R.id.seek_minus_btn);
        // The preview already plays the uncommitted speed: 1.01 minus two steps of 0.01 gives
        // 0.99.
        assertEquals(0.99f, activity.previewController.player.clips.get(0).speed, 0.0001f);
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(committed, clip.speedRate, 0.0001f);
        // The revert must reach the preview player's speed as well as the clip's speedRate.
        assertEquals(committed, activity.previewController.player.clips.get(0).speed, 0.0001f);
    }

    @Test
    public void adjustToolCommitsOnOkAndRevertsOnClose() throws Exception {
        MainActivity activity = openEditor();
        PlayPoint clip = ClipManager.getInstance().getClip(0);
        // Read before the tool opens, so the check after OK does not depend on the clip's starting
        // exposure.
        int start = clip.exposureFilterValue;
        // The first band (exposure) is selected when the tool opens; plus steps it by one percent.
        EditOverlayFragment tool = openTool(activity, EditTool.ADJUST, EditAdjustFragment.class);
        assertEquals("Exposure", ((TextView) tool.requireView().findViewById(R.id.layout_a)
                .findViewById(R.id.edit_item_tv)).getText().toString());
        click(tool, R.id.plus_btn);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        int committed = clip.exposureFilterValue;
        // One plus step adds exactly one to the integer exposure value.
        assertEquals(start + 1, committed);

        tool = openTool(activity, EditTool.ADJUST, EditAdjustFragment.class);
        click(tool, R.id.minus_btn);
        click(tool, R.id.minus_btn);
        // Unlike the speed test, which checks only the preview, this one sees the uncommitted
        // value written into the clip itself, two below the committed one.
        assertEquals(committed - 2, clip.exposureFilterValue);
        // The render exposure is a derived float, so the test keeps the lowered preview value and
        // later checks only that Close raised it.
        float preview = activity.playbackController.activeSlot.renderParams.exposure.exposure;
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(committed, clip.exposureFilterValue);
        assertTrue(activity.playbackController.activeSlot.renderParams.exposure.exposure > preview);
    }

    @Test
    public void filterToolCommitsOnOkAndRevertsOnClose() throws Exception {
        MainActivity activity = openEditor();
        PlayPoint clip = ClipManager.getInstance().getClip(0);
        EditOverlayFragment tool = openTool(activity, EditTool.FILTER, EditFilterFragment.class);
        // Item 1 is tapped through its thumbnail view, not the row.
        clickItem(tool, 1);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(1, clip.getStaticFilterInfo().selectedFilterPosition);
        assertEquals("Overlay", clip.getStaticFilterInfo().staticFilterObj.optString("name"));

        tool = openTool(activity, EditTool.FILTER, EditFilterFragment.class);
        clickItem(tool, 2);
        // Before any commit, the item at position 2 is already live in
        // playbackController.videoInfo.
        assertEquals("Intensity", activity.playbackController.videoInfo.optString("name"));
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(1, clip.getStaticFilterInfo().selectedFilterPosition);
        assertEquals("Overlay", clip.getStaticFilterInfo().staticFilterObj.optString("name"));
        // Close must restore the playback's video info as well as the clip's filter info.
        assertEquals("Overlay", activity.playbackController.videoInfo.optString("name"));
    }

    @Test
    public void effectToolCommitsOnOkAndRevertsOnClose() throws Exception {
        MainActivity activity = openEditor();
        PlayPoint clip = ClipManager.getInstance().getClip(0);
        // Robolectric creates no GL surface; the test stands in for its callback.
        activity.getPlayerView().surfaceListener.onSurfaceCreated();
        EditOverlayFragment tool = openTool(activity, EditTool.EFFECT, EditEffectFragment.class);
        // Position 1 in the effect list is committed first; position 2 is then tried and
        // discarded.
        clickItem(tool, 1);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(1, clip.getEffectFilterInfo().selectedEffectPosition);
        assertEquals("Sepia", clip.getEffectFilterInfo().json.optString("name"));

        tool = openTool(activity, EditTool.EFFECT, EditEffectFragment.class);
        clickItem(tool, 2);
        // The uncommitted effect is read from playbackController.audioInfo, which already holds
        // the item at position 2.
        assertEquals("Vintage", activity.playbackController.audioInfo.optString("name"));
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(1, clip.getEffectFilterInfo().selectedEffectPosition);
        assertEquals("Sepia", clip.getEffectFilterInfo().json.optString("name"));
        // After Close the playback info returns to the committed effect, not to no effect.
        assertEquals("Sepia", activity.playbackController.audioInfo.optString("name"));
    }

    @Test
    public void trimToolCommitsOnOkAndRevertsOnClose() throws Exception {
        MainActivity activity = openEditor();
        PlayPoint clip = ClipManager.getInstance().getClip(0);
        // The end is kept because dragging the start marker must not move it.
        long end = clip.endTime;
        EditTrimFragment tool = (EditTrimFragment) openTool(activity, EditTool.TRIM, EditTrimFragment.class);
        // A 60-pixel drag to the right moves the start marker later; the exact time depends on the
        // scrubber's scale, so only start > 0 is checked.
        drag(tool, tool.trimController.scrubber.startMarker, 60);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        long start = clip.startTime;
        assertTrue(start > 0);
        assertEquals(end, clip.endTime);
        // The player's startMs is the clip's startTime divided by 10000 with integer division; a
        // startTime of 25,000,000 would give 2,500.
        assertEquals(start / 10000, activity.previewController.player.clips.get(0).startMs);

        tool = (EditTrimFragment) openTool(activity, EditTool.TRIM, EditTrimFragment.class);
        // The end marker is dragged 60 pixels to the left and then discarded with Close, so both
        // ends must stay as committed.
        drag(tool, tool.trimController.scrubber.endMarker, -60);
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(start, clip.startTime);
        assertEquals(end, clip.endTime);
        assertEquals(end / 10000, activity.previewController.player.clips.get(0).endMs);
    }

    @Test
    public void cutLeavesTwoPiecesWithDistinctIds() throws Exception {
        // CUT and SPLIT share the same steps in cutOrSplit; only the tab clicked differs.
        cutOrSplit(SplitMode.CUT);
    }

    @Test
    public void splitLeavesTwoPiecesWithDistinctIds() throws Exception {
        cutOrSplit(SplitMode.SPLIT);
    }

    @Test
    public void trimStripKeepsItsModeAndViewsWhenResized() throws Exception {
        EditTrimFragment tool = (EditTrimFragment) openTool(openEditor(), EditTool.TRIM, EditTrimFragment.class);
        // The trim tabs are indexed by SplitMode.id, so the child at CUT.id is the CUT tab.
        tool.trimController.tabLayout.getChildAt(SplitMode.CUT.id).performClick();
        SharedVideoEditor.idle(600);
        VideoScrubberSimple scrubber = tool.trimController.scrubber;
        // The child count is taken before the relayout; a relayout that adds or drops marker views
        // would change it.
        int children = scrubber.getChildCount();
        // A relayout at a new width, as on rotation.
        scrubber.layout(0, 0, scrubber.getWidth() - 40, scrubber.getHeight());
        assertEquals(children, scrubber.getChildCount());
        assertEquals(SplitMode.CUT, scrubber.getTrimCategoryType());
    }

    @Test
    public void editorStripSwitchesToolsInView() throws Exception {
        MainActivity activity = openEditor();
        openTool(activity, EditTool.ADJUST, EditAdjustFragment.class);
        // While a tool is open, the editor's own strip under the panel switches tools.
        View volume = activity.navigator.tabViews.get(EditTool.VOLUME.index);
        // The view must be shown and have a width, so the click reaches a laid-out view.
        assertTrue(volume.isShown() && volume.getWidth() > 0);
        volume.performClick();
        SharedVideoEditor.idle(1000);
        // The navigator's current fragment is the tool that replaced the adjust panel.
        EditOverlayFragment tool = (EditOverlayFragment) activity.navigator.findCurrentFragment();
        assertTrue(tool instanceof EditVolumeFragment);
        assertTrue(SharedVideoEditor.inView(activity, tool.requireView()));
    }

    /** The trim tool's CUT or SPLIT tab with its markers as they open, then OK. */
    private static void cutOrSplit(SplitMode mode) throws Exception {
        MainActivity activity = openEditor();
        EditTrimFragment tool = (EditTrimFragment) openTool(activity, EditTool.TRIM, EditTrimFragment.class);
        // The markers are left where they open, so the cut or split uses the tool's initial
        // positions.
        tool.trimController.tabLayout.getChildAt(mode.id).performClick();
        SharedVideoEditor.idle(600);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        List<PlayPoint> pieces = ClipManager.getInstance().clips;
        // openEditor starts from a single clip, so exactly two pieces must remain after OK.
        assertEquals(2, pieces.size());
        assertNotEquals(pieces.get(0).playPointId, pieces.get(1).playPointId);
        // The preview player must hold both pieces as well, and the editor must still be running.
        assertEquals(2, activity.previewController.player.getItemCount());
        assertFalse(activity.isFinishing());
    }

    private static MainActivity openEditor() throws Exception {
        // The tests of this class share the clip list; a cut or split leaves two clips in it.
        ClipManager.release();
        // Sent as an ACTION_SEND share of one video, so each test starts with one clip.
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, SharedVideoEditor.video("tool.mp4"));
        return SharedVideoEditor.open(send);
    }

    private static EditOverlayFragment openTool(MainActivity activity, EditTool editTool,
                                                Class<? extends EditOverlayFragment> type) throws Exception {
        // tapTool returns the fragment the tap opened; its class is checked against the expected
        // tool.
        EditOverlayFragment tool = (EditOverlayFragment) SharedVideoEditor.tapTool(activity, editTool);
        assertTrue(type.isInstance(tool));
        // The panel must be on screen, not only attached, before the test acts on it.
        assertTrue(SharedVideoEditor.inView(activity, tool.requireView()));
        return tool;
    }

    private static void click(EditOverlayFragment tool, int id) throws Exception {
        // Every tap is followed by a wait, so posted updates land before the next tap or
        // assertion.
        tool.requireView().findViewById(id).performClick();
        SharedVideoEditor.idle(600);
    }

    /** Taps the thumbnail of the item at position in the tool's item list. */
    private static void clickItem(EditOverlayFragment tool, int position) throws Exception {
        RecyclerView items = tool.requireView().findViewById(R.id.recyclerView);
        items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_im).performClick();
        SharedVideoEditor.idle(600);
    }

    /** Drags a trim marker by dx pixels with the finger. */
    private static void drag(EditTrimFragment tool, View marker, float dx) throws Exception {
        View scrubber = tool.trimController.scrubber;
        // The gesture starts at the marker's horizontal centre, with a fixed y of 10.
        float x = marker.getX() + marker.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        scrubber.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Two moves, half then the full distance, 50 ms apart, give the scrubber an intermediate
        // position rather than one jump.
        scrubber.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, 10, 0));
        scrubber.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        // Every event shares downTime t; UP at the final position ends the drag.
        scrubber.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, 10, 0));
        SharedVideoEditor.idle(600);
    }
}
