/*
 * Drives the new-project flow. New project on LandingActivity first shows a permission
 * explanation; once read permissions are granted, it starts PickerActivity for a result. The
 * picker's FilePickerFragment lists three installed clips, and all three are picked. The selection
 * strip is then edited by a remove, a drag and another remove, and the picker's result is fed back
 * to the landing screen, which must start MainActivity with the one clip left. A files-only picker
 * is also checked to open the system document picker once and return the chosen document's name.
 */
package com.galdafen.addmusictovideo.activities;

import static media.FakeMediaStore.waitABit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;

import app.gallery.FilePickerFragment;

import java.time.Duration;
import java.util.ArrayList;

import media.FakeMediaStore;
import media.MediaItem;

import picker.PickerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * New project asks for media access, the picker lists the device's videos in folder tabs,
 * and the picked clips go to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void newProjectPicksClipsForTheEditor() throws Exception {
        FakeMediaStore.install(folder.newFolder("Camera"), "Camera", "video/mp4",
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "clip1.mp4", "clip2.mp4", "clip3.mp4");
        // Animations off, as on a test device: Home's hint pulse repeats for a long time.
        ValueAnimator.setDurationScale(0f);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // Five seconds of virtual time takes the landing screen past its splash before its buttons
        // are pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Without media access, New project first explains the storage permission.
        landing.findViewById(R.id.new_project_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        landing.findViewById(R.id.new_project_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker was started for a result, so its intent comes from the for-result queue; the
        // same intent then builds the picker and routes its result back.
        Intent pick = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());

        ActivityController<PickerActivity> controller = Robolectric.buildActivity(PickerActivity.class, pick).setup();
        PickerActivity activity = controller.get();
        FilePickerFragment picker = (FilePickerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.picker_frag_container);
        // The items may arrive after setup() returns, so at most 100 waits are made before the
        // count is checked.
        for (int i = 0; i < 100 && picker.mediaItems.isEmpty(); i++) {
            waitABit();
        }
        assertEquals(View.INVISIBLE, picker.permissionView.getVisibility());
        assertEquals(3, picker.mediaItems.size());
        // Folder tabs: the predefined Videos tab (a videos-only picker), then the Camera folder.
        assertEquals(2, picker.tabLayout.getTabCount());
        // Index 1 is the Camera folder, whose tab text is in capitals although the folder was
        // installed as "Camera".
        assertEquals("CAMERA", picker.tabLayout.getTabAt(1).getText().toString());

        for (int i = 0; i < 3; i++) {
            picker.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, picker.selectedAdapter.getItemCount());

        // Removing the strip's first, then (after a drag swaps the two left) its last clip leaves
        // two, then one, in the strip and in the picked clips.
        removeFromStrip(picker, 0);
        assertEquals(2, picker.selectedAdapter.getItemCount());
        assertEquals(2, picker.adapter.selectedItems.size());
        // With the selection as [a, b, c], removing strip row 0 leaves [b, c], so kept is c.
        // Dragging row 0 past row 1 gives [c, b], and removing row 1 drops b, leaving c for the
        // editor. This relies on the strip and selectedItems keeping the same order.
        String kept = ((MediaItem) picker.adapter.selectedItems.get(1)).name;
        drag(picker.selectedRecyclerView, 0, 1);
        assertEquals(kept, ((MediaItem) picker.adapter.selectedItems.get(0)).name);
        removeFromStrip(picker, 1);
        assertEquals(1, picker.selectedAdapter.getItemCount());
        assertEquals(1, picker.adapter.selectedItems.size());
        picker.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The landing screen hands the picked clips to the editor.
        shadowOf(landing).receiveResult(pick, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        Intent editor = shadowOf(landing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<MediaItem> clips = editor.getParcelableArrayListExtra("MEDIA_FILES");
        assertEquals(1, clips.size());
        assertEquals(kept, clips.get(0).name);
    }

    @Test
    public void filesOnlyPickerHandsChosenDocumentsToTheHost() throws Exception {
        FakeMediaStore.install(folder.newFolder("Download"), "Download", "application/pdf",
                MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, "notes.pdf");
        PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
        builder.showImages = false;
        builder.showVideos = false;
        builder.showFiles = true;
        // Images and videos are off and files on; the built config travels in the CONFIGS extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerActivity.class)
                .putExtra("CONFIGS", builder.build());
        ActivityController<PickerActivity> controller = Robolectric.buildActivity(PickerActivity.class, intent).setup();

        // The system document picker opens once, not again when the screen is recreated.
        Intent documents = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, documents.getAction());
        // recreate() rebuilds the activity; a null here means the rebuilt screen did not launch
        // the document picker again.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());

        // The document comes back as a media store content URI, which the assertions expect the
        // picker to resolve to the notes.pdf row installed above.
        shadowOf(controller.get()).receiveResult(documents, Activity.RESULT_OK,
                new Intent().setData(MediaStore.Files.getContentUri("external", 1)));
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        ArrayList<MediaItem> picked = shadowOf(controller.get()).getResultIntent().getParcelableArrayListExtra("MEDIA_FILES");
        assertEquals("notes.pdf", picked.get(0).name);
    }

    /**
     * Idles a second after the tap, so the removal has reached both the strip and the picker's
     * selection before callers count them.
     */
    private static void removeFromStrip(FilePickerFragment picker, int position) {
        picker.selectedRecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.removeBtnImageView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Long-presses the strip's row at from and drags it past the row at to, as a finger would. */
    private static void drag(RecyclerView strip, int from, int to) {
        View start = strip.findViewHolderForAdapterPosition(from).itemView;
        // The finger starts at the centre of the source row and ends half a row width past the
        // target's right edge; with 100-pixel rows at left 0 and 100, x is 50 and past is 250,
        // beyond the target's midpoint of 150.
        float x = start.getLeft() + start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        float past = strip.findViewHolderForAdapterPosition(to).itemView.getRight() + start.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for a second of virtual time outlasts the long-press timeout, which
        // must pass before the row can be dragged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first move stays on the start point and the second jumps past the target; both keep
        // the press's down time.
        for (float at : new float[] {x, past}) {
            strip.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at, y, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, past, y, 0));
        // Idling after the release lets the drop and any settle animation finish before the order
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
