/*
 * Tests the picker activity against media rows installed with FakeMediaStore. One test picks two
 * videos from a grid, and another checks that a files-only setup starts the system document picker
 * once, even across a recreate. Others start the picker with no configuration and use a song from
 * a single-select list, both when its preview fails and after its row is rebound. Each list test
 * builds a PickerConfig, starts the activity, grants storage permission, pauses and resumes it so
 * it loads, and then polls until mediaList holds the expected count.
 */
package com.dorsavia.droid.filepicker.activity;

import static media.FakeMediaStore.waitABit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.dorsavia.droid.filepicker.R;

import java.io.IOException;

import java.time.Duration;
import java.util.ArrayList;

import media.FakeMediaStore;
import media.MediaItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import picker.PickerConfig;

/** The standalone picker lists the device's media and returns the chosen items. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void returnsChosenMedia() throws Exception {
        // Two MP4 files in a Camera folder, registered as video rows.
        FakeMediaStore.install(folder.newFolder("Camera"), "Camera", "video/mp4",
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "clip1.mp4", "clip2.mp4");
        PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
        builder.showImages = false;
        builder.maxSelection = 10;
        builder.portraitSpanCount = 4;
        builder.layoutType = "gridLayout";
        FilePickerActivity activity = openPicker(builder, 2);

        // Both rows are tapped, 1 then 0; the result's first item is then checked to be clip2.mp4.
        activity.galleryRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.galleryRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // One second of looper time lets the selection's updates finish before the selected strip
        // is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, activity.selectedAdapter.getItemCount());
        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Next finishes the activity with RESULT_OK and puts the chosen items in MEDIA_FILES.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<MediaItem> picked = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("MEDIA_FILES");
        assertEquals(2, picked.size());
        assertEquals("clip2.mp4", picked.get(0).name);
    }

    @Test
    public void filesOnlyPickerOpensTheSystemPickerOnce() {
        PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
        builder.showImages = false;
        builder.showVideos = false;
        builder.showFiles = true;
        // With only files shown, the picker hands off to the system's ACTION_OPEN_DOCUMENT picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePickerActivity.class)
                .putExtra("CONFIGS", builder.build());
        ActivityController<FilePickerActivity> controller =
                Robolectric.buildActivity(FilePickerActivity.class, intent).setup();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT,
                shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
        // The recreated instance must not start the system picker a second time.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void opensWithoutConfiguration() {
        // A caller may start the picker with no CONFIGS extra; it then uses the default one.
        FilePickerActivity activity = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
        assertEquals("gridLayout", activity.config.layoutType);
    }

    @Test
    public void usesSongThatCannotBePreviewed() throws Exception {
        FilePickerActivity activity = openSongList("song1.mp3");
        MediaItem song = activity.mediaList.get(0);
        // Robolectric's media player shadow throws an IOException for this song's data source, so
        // its preview fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, song.uri), new IOException("unsupported"));

        // Tapping the row selects it; its use button must still return the song despite the failed
        // preview.
        activity.galleryRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.galleryRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.use_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<MediaItem> used = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("MEDIA_FILES");
        assertEquals("song1.mp3", used.get(0).name);
    }

    @Test
    public void usesSelectedSongAfterScrollingBack() throws Exception {
        // 40 songs make a list long enough that scrolling to the end takes row 0 out of view.
        String[] names = new String[40];
        for (int i = 0; i < names.length; i++) {
            names[i] = "song" + i + ".mp3";
        }
        FilePickerActivity activity = openSongList(names);
        // Song 0 gets a 5000 ms duration and no preparation delay, so its preview can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, activity.mediaList.get(0).uri),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        activity.galleryRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The row scrolls out of sight and back, so the list binds it again.
        activity.galleryRecyclerView.scrollToPosition(names.length - 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.galleryRecyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View use = activity.galleryRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.use_btn);
        // After the row is bound again, it must still show the use button for the selected song.
        assertEquals(View.VISIBLE, use.getVisibility());
        use.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<MediaItem> used = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("MEDIA_FILES");
        assertEquals("song0.mp3", used.get(0).name);
    }

    /** The picker as a list of the device's songs, one to be chosen and used. */
    private FilePickerActivity openSongList(String... names) throws Exception {
        FakeMediaStore.install(folder.newFolder("Music"), "Music", "audio/mpeg",
                MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO, names);
        PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
        builder.showImages = false;
        builder.showVideos = false;
        builder.showAudios = true;
        builder.singleSelect = true;
        builder.layoutType = "linearLayout";
        // The count passed is every installed name, so the list is fully loaded on return.
        return openPicker(builder, names.length);
    }

    /** Starts the picker with the configuration and waits until it has loaded count items. */
    private static FilePickerActivity openPicker(PickerConfig.PickerConfigBuilder builder, int count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePickerActivity.class)
                .putExtra("CONFIGS", builder.build());
        ActivityController<FilePickerActivity> controller =
                Robolectric.buildActivity(FilePickerActivity.class, intent).setup();
        FilePickerActivity activity = controller.get();

        // The picker loads when it comes back from the storage permission prompt.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The grant comes after setup, so the first start ran without the permission; pausing and
        // resuming lets the picker load now that it has it.
        controller.pause().resume();
        // Polls up to 100 times with waitABit; the assertion below reports a load that never
        // finished as a wrong count.
        for (int i = 0; i < 100 && activity.mediaList.size() < count; i++) {
            waitABit();
        }
        assertEquals(count, activity.mediaList.size());
        return activity;
    }
}
