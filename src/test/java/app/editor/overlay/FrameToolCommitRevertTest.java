/*
 * Runs the flip, rotate, canvas, crop, transition, background and adjust tools on editors opened
 * with two or three picked clips. Each test checks that OK commits the change into the clip's info
 * objects, that Close restores them, or that double_ok_button copies the change to every clip.
 * openClips empties the shared clip list, resets the click throttle and checks that there is one
 * clip per picked name. openTool opens a tool from the strip, and openTransition opens one through
 * the clip list's joiner row. clickItem scrolls a list row into place before tapping it, and
 * awaitPreview waits until the transition controller is no longer busy.
 */
package app.editor.overlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditAdjustFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditBackgroundFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditCanvasFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditCropFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditFlipFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditRotateFragment;
import com.galdafen.addmusictovideo.fragments.editfeatures.EditTransitionFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.draft.db.PlayPoint;
import app.editor.model.CanvasRatio;
import app.editor.model.EditTool;
import app.filter2.ClickThrottle;
import app.filter2.ClipManager;
import app.filter2.FilterFactory;
import app.model.BackgroundInfo;
import app.model.CanvasInfo;
import app.model.CropInfo;
import app.model.PlaybackInfo;
import media.MediaItem;

/**
 * Canvas, crop, flip, rotate, background and transition open from the tool strip,
 * transition also from the clip list's joiner; OK commits the tool's edit to the clip, Close
 * reverts it, and the second OK applies it to every clip.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameToolCommitRevertTest {
    @Test
    public void flipAndRotateCommitOnOkAndRevertOnClose() throws Exception {
        MainActivity activity = openTwoClips();
        PlayPoint clip = ClipManager.getInstance().getClip(0);
        // An unflipped clip has 1 as the first matrix element.
        assertEquals(1f, clip.rotateFlipMatrix[0], 0f);

        // Flip: the first option mirrors horizontally; a second mirror cancels the first.
        EditOverlayFragment tool = openTool(activity, EditTool.FLIP, EditFlipFragment.class);
        tool.requireView().findViewById(R.id.layout_a).performClick();
        SharedVideoEditor.idle(300);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        // A horizontal mirror negates the first matrix element, 1 becomes -1.
        assertEquals(-1f, clip.rotateFlipMatrix[0], 0f);
        tool = openTool(activity, EditTool.FLIP, EditFlipFragment.class);
        tool.requireView().findViewById(R.id.layout_a).performClick();
        SharedVideoEditor.idle(300);
        // The second mirror is already in the clip before Close: -1 mirrored again is 1.
        assertEquals(1f, clip.rotateFlipMatrix[0], 0f);
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        // Close returns the clip to the once-mirrored state that OK committed.
        assertEquals(-1f, clip.rotateFlipMatrix[0], 0f);

        // Rotate: the second option turns by +90 degrees.
        tool = openTool(activity, EditTool.ROTATE, EditRotateFragment.class);
        tool.requireView().findViewById(R.id.layout_e).performClick();
        SharedVideoEditor.idle(300);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        // After one +90 turn from the unrotated clip, canvasRotation is 90.
        assertEquals(90, clip.canvasRotation);
        // A copy is kept so that later changes to the clip's array cannot alter the expected
        // values.
        float[] committed = clip.rotateFlipMatrix.clone();
        tool = openTool(activity, EditTool.ROTATE, EditRotateFragment.class);
        tool.requireView().findViewById(R.id.layout_e).performClick();
        SharedVideoEditor.idle(300);
        assertEquals(0, clip.canvasRotation);
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(90, clip.canvasRotation);
        // Close must restore both the angle and the whole matrix that goes with it.
        assertArrayEquals(committed, clip.rotateFlipMatrix, 0f);
    }

    @Test
    public void canvasCommitsRatioAndZoomOnOkAndRevertsOnClose() throws Exception {
        MainActivity activity = openTwoClips();
        PlayPoint clip = ClipManager.getInstance().getClip(0);
        // The ratio is held in the CanvasInfo returned by setProject, and the zoom in the clip, so
        // the test watches both objects.
        CanvasInfo canvas = ClipManager.getInstance().setProject();

        EditOverlayFragment tool = openTool(activity, EditTool.CANVAS, EditCanvasFragment.class);
        // Rows in the ratio list are indexed by the CanvasRatio id; the tap lands on the row's
        // image.
        clickItem(tool, R.id.recyclerView, CanvasRatio.RATIO_ONE_ONE.id, R.id.item_image);
        // The expand button beside the zoom bar zooms to the maximum, 50.
        tool.requireView().findViewById(R.id.constraintLayout3).findViewById(R.id.ok_button).performClick();
        SharedVideoEditor.idle(300);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(CanvasRatio.RATIO_ONE_ONE, canvas.cropItemType);
        assertEquals(50, clip.zoomUnit);

        tool = openTool(activity, EditTool.CANVAS, EditCanvasFragment.class);
        clickItem(tool, R.id.recyclerView, CanvasRatio.RATIO_SIXTEEN_NINE.id, R.id.item_image);
        assertEquals(CanvasRatio.RATIO_SIXTEEN_NINE, canvas.cropItemType);
        // Picking another ratio while the tool is open resets the clip's zoom to 0 at once.
        assertEquals(0, clip.zoomUnit);
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(CanvasRatio.RATIO_ONE_ONE, canvas.cropItemType);
        // Close restores both the ratio and the zoom of 50 committed by the first OK.
        assertEquals(50, clip.zoomUnit);
    }

    @Test
    public void cropCommitsRectOnOkAndRevertsOnClose() throws Exception {
        MainActivity activity = openTwoClips();
        CropInfo crop = ClipManager.getInstance().getClip(0).getCropInfo();
        CanvasInfo canvas = ClipManager.getInstance().setProject();
        // The canvas ratio before the crop tool opens is kept, so the test can check that Close
        // brings it back.
        CanvasRatio ratio = canvas.cropItemType;
        // A cropRatio of 0 means no crop has been committed yet.
        assertEquals(0f, crop.cropRatio, 0f);

        EditOverlayFragment tool = openTool(activity, EditTool.CROP, EditCropFragment.class);
        clickItem(tool, R.id.recyclerView, CanvasRatio.RATIO_ONE_ONE.id, R.id.item_image);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(CanvasRatio.RATIO_ONE_ONE.id, crop.selectedPosition);
        float committed = crop.cropRatio;
        // cropRatio is a float derived from the crop, so the square is checked to within 0.02
        // rather than exactly.
        assertEquals(1f, committed, 0.02f);

        tool = openTool(activity, EditTool.CROP, EditCropFragment.class);
        clickItem(tool, R.id.recyclerView, CanvasRatio.RATIO_SIXTEEN_NINE.id, R.id.item_image);
        assertEquals(CanvasRatio.RATIO_SIXTEEN_NINE.id, crop.selectedPosition);
        // The crop is edited on the unscaled video; Close puts the canvas back as well.
        assertEquals(CanvasRatio.RATIO_NONE, canvas.cropItemType);
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(CanvasRatio.RATIO_ONE_ONE.id, crop.selectedPosition);
        assertEquals(committed, crop.cropRatio, 0f);
        // Close restores the canvas ratio that was in effect before the crop tool opened.
        assertEquals(ratio, canvas.cropItemType);
    }

    @Test
    public void transitionCommitsOnOkAndRevertsOnClose() throws Exception {
        MainActivity activity = openTwoClips();
        // Robolectric runs no GL thread: the renderer's textures are created here.
        activity.getPlayerView().renderer.onSurfaceCreated(null);
        PlaybackInfo transition = ClipManager.getInstance().getClip(0).getTransitionInfo();
        // The clip starts with transition index 0.
        assertEquals(0, transition.selectedIndex);

        EditOverlayFragment tool = openTransition(activity);
        // clickedId 0 taps the row at position 2 itself rather than a child view.
        clickItem(tool, R.id.recyclerView, 2, 0);
        awaitPreview((EditTransitionFragment) tool);
        // The selection reaches the clip's transition info before OK.
        assertEquals(2, transition.selectedIndex);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(2, transition.selectedIndex);

        tool = openTransition(activity);
        clickItem(tool, R.id.recyclerView, 5, 0);
        awaitPreview((EditTransitionFragment) tool);
        assertEquals(5, transition.selectedIndex);
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(2, transition.selectedIndex);
        // Close also resets the flow controller's selectedIndex to -1.
        assertEquals(-1, activity.flowController.selectedIndex);
    }

    @Test
    public void backgroundCommitsOnOkAndRevertsOnClose() throws Exception {
        MainActivity activity = openTwoClips();
        BackgroundInfo background = ClipManager.getInstance().getClip(0).getBackgroundInfo();
        // A new clip starts with the blur background.
        assertEquals(BackgroundInfo.BG_TYPE_BLUR, background.currentlyActiveType);

        // Colour tab, fourth swatch (#F44336).
        EditBackgroundFragment tool = (EditBackgroundFragment) openTool(activity, EditTool.BACKGROUND, EditBackgroundFragment.class);
        tool.tabLayout.getTabAt(1).select();
        // Position 3 on the colour tab is the fourth swatch.
        clickItem(tool, R.id.recyclerView, 3, R.id.item_image);
        tool.okButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(BackgroundInfo.BG_TYPE_CONSTANT, background.currentlyActiveType);
        assertEquals(0xFFF44336, background.constantColor);

        // Gradient tab, first gradient, then Close.
        tool = (EditBackgroundFragment) openTool(activity, EditTool.BACKGROUND, EditBackgroundFragment.class);
        tool.tabLayout.getTabAt(2).select();
        clickItem(tool, R.id.recyclerView, 0, R.id.item_image);
        // The gradient is written into the clip's active type while the tool is still open.
        assertEquals(3, background.currentlyActiveType);
        tool.closeButton.performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(BackgroundInfo.BG_TYPE_CONSTANT, background.currentlyActiveType);
        assertEquals(0xFFF44336, background.constantColor);
        // The preview tint must match the restored colour as converted by
        // FilterFactory.colorToRgb, so the revert reaches the renderer too.
        assertArrayEquals(FilterFactory.colorToRgb(0xFFF44336), activity.playbackController.activeSlot.colorTint.tint, 0f);
    }

    @Test
    public void backgroundTakesTheImagePickedWhileTheEditorWasPaused() throws Exception {
        MainActivity activity = openTwoClips();
        // The background tool is opened first, so the picked image has a panel to go to.
        openTool(activity, EditTool.BACKGROUND, EditBackgroundFragment.class);
        MediaItem image = new MediaItem();
        image.path = "background_images/image_1.png";
        image.mediaType = 1;
        // The picker's result reaches the editor after its pause and before its resume.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        // The result arrives with request code 7 and a MEDIA_FILES list holding the one image.
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("MEDIA_FILES", new ArrayList<>(List.of(image))));
        // performResume is called by reflection with the arguments it takes here, a boolean and a
        // reason string.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "test"));
        SharedVideoEditor.idle(300);
        // The picked image's path becomes the first clip's background source after the resume.
        assertEquals(image.path, ClipManager.getInstance().getClip(0).getBackgroundInfo().drawableSrc);
    }

    @Test
    public void adjustAppliesToAllClipsWithTheSecondOk() throws Exception {
        MainActivity activity = openTwoClips();
        PlayPoint first = ClipManager.getInstance().getClip(0);
        PlayPoint second = ClipManager.getInstance().getClip(1);
        int exposure = first.exposureFilterValue;
        // Contrast is read from the second clip, to show that copying one band to every clip
        // leaves the other bands alone.
        int contrast = second.contrastFilterValue;

        // Plus steps the first band (exposure); the second OK writes the bands into every clip.
        EditOverlayFragment tool = openTool(activity, EditTool.ADJUST, EditAdjustFragment.class);
        tool.requireView().findViewById(R.id.plus_btn).performClick();
        SharedVideoEditor.idle(600);
        tool.requireView().findViewById(R.id.double_ok_button).performClick();
        SharedVideoEditor.idle(1500);
        assertEquals(exposure + 1, first.exposureFilterValue);
        // The second clip gets the same exposure as the first, although only the first was edited.
        assertEquals(exposure + 1, second.exposureFilterValue);
        assertEquals(contrast, second.contrastFilterValue);
    }

    @Test
    public void transitionFromToolStripAppliesToAllClips() throws Exception {
        // Three clips give two joins, so the copy to every join can be checked on more than one.
        MainActivity activity = openClips("a.mp4", "b.mp4", "c.mp4");
        activity.getPlayerView().renderer.onSurfaceCreated(null);
        EditOverlayFragment tool = openTool(activity, EditTool.TRANSITION, EditTransitionFragment.class);
        clickItem(tool, R.id.recyclerView, 4, 0);
        awaitPreview((EditTransitionFragment) tool);
        // The preview plays out before the second OK copies the transition to every join.
        SharedVideoEditor.idle(1500);
        tool.requireView().findViewById(R.id.double_ok_button).performClick();
        SharedVideoEditor.idle(1500);
        // Both joins, after clip 0 and after clip 1, carry the transition at index 4.
        assertEquals(4, ClipManager.getInstance().getClip(0).getTransitionInfo().selectedIndex);
        assertEquals(4, ClipManager.getInstance().getClip(1).getTransitionInfo().selectedIndex);
    }

    /** The tool ignores OK and Close until the preview has seeked to the new transition. */
    private static void awaitPreview(EditTransitionFragment tool) throws Exception {
        // Waits at most 50 rounds of 100 ms and stops early once the controller is idle; if it is
        // still busy, the method returns without failing.
        for (int i = 0; i < 50 && tool.transitionController.isBusy; i++) SharedVideoEditor.idle(100);
    }

    /** Clicks the view clickedId of a list row, or the row itself when clickedId is 0. */
    private static void clickItem(EditOverlayFragment tool, int listId, int position, int clickedId) throws Exception {
        RecyclerView list = tool.requireView().findViewById(listId);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into place and the layout allowed to run first.
        list.scrollToPosition(position);
        SharedVideoEditor.idle(300);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (clickedId == 0 ? row : row.findViewById(clickedId)).performClick();
        SharedVideoEditor.idle(300);
    }

    private static MainActivity openTwoClips() throws Exception {
        // Two clips give one join, which the transition tests need.
        return openClips("a.mp4", "b.mp4");
    }

    /** Opens the editor on picked videos, the way the picker hands them over. */
    private static MainActivity openClips(String... names) throws Exception {
        // The tests of this class share one process, and with it the clip list and the click
        // throttle's last click time (Robolectric's clock starts again with each test).
        ClipManager.release();
        // Cleared here as well as the clip list, so the first tap of each test is not measured
        // against the previous test's clock.
        ClickThrottle.lastClickTime = 0;
        ArrayList<MediaItem> picked = SharedVideoEditor.picked(names);
        MainActivity activity = SharedVideoEditor.open(new Intent().putParcelableArrayListExtra("MEDIA_FILES", picked));
        // The editor must have one clip per picked name before a test starts.
        assertEquals(names.length, ClipManager.getInstance().clips.size());
        return activity;
    }

    /** Opens the transition between clips 0 and 1 as a user does: a tap on their joiner in the list. */
    private static EditOverlayFragment openTransition(MainActivity activity) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab 1 shows the clip list that holds the joiner rows.
        SharedVideoEditor.idle(1000);
        // Rows: start, joiner, clip 0, joiner (3), clip 1, joiner, end.
        activity.pagerAdapter.musicFragment.itemListView.findViewHolderForAdapterPosition(3).itemView.performClick();
        SharedVideoEditor.idle(1000);
        // The tap on the joiner opens the transition panel as the navigator's current fragment.
        EditOverlayFragment fragment = (EditOverlayFragment) activity.navigator.findCurrentFragment();
        assertTrue(fragment instanceof EditTransitionFragment);
        return fragment;
    }

    private static EditOverlayFragment openTool(MainActivity activity, EditTool tool, Class<?> type) throws Exception {
        EditOverlayFragment fragment = (EditOverlayFragment) SharedVideoEditor.tapTool(activity, tool);
        // The expected class is unbounded here, so a wrong tool fails this check rather than a
        // cast at the call site.
        assertTrue(type.isInstance(fragment));
        assertTrue(SharedVideoEditor.inView(activity, fragment.requireView()));
        return fragment;
    }
}
