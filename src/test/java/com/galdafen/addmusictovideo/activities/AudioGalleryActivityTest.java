/*
 * Checks that the audio gallery lists a song installed in the media store and returns it as the
 * chosen track. The test waits for the list to fill, gives Robolectric's media player playback
 * info for the song, taps the row and then its Use button, and reads the result intent the
 * activity set.
 */
package com.galdafen.addmusictovideo.activities;

import static media.FakeMediaStore.waitABit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galdafen.addmusictovideo.R;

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

/** The device's music is listed, and Use hands the chosen song back to the audio page. */
@RunWith(RobolectricTestRunner.class)
public class AudioGalleryActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void picksDeviceSong() throws Exception {
        FakeMediaStore.install(folder.newFolder("Music"), "Music", "audio/mpeg", 0, "song1.mp3");
        // Granted before the activity is built, so its first query can see the song.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        ActivityController<AudioGalleryActivity> controller =
                Robolectric.buildActivity(AudioGalleryActivity.class).setup();
        AudioGalleryActivity activity = controller.get();
        // The list may still be empty when setup() returns; at most 100 waits are made, and a list
        // that never fills fails the size check below.
        for (int i = 0; i < 100 && activity.musicFiles.isEmpty(); i++) {
            waitABit();
        }
        assertEquals(1, activity.musicFiles.size());
        assertEquals(View.INVISIBLE, activity.noMusicText.getVisibility());

        MediaItem song = (MediaItem) activity.musicFiles.get(0);
        // Robolectric's media player only accepts data sources it has info for; this gives the
        // song 5000 ms and no preparation delay, so tapping the row can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, song.uri),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("song1.mp3", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again after the idle, since the tap may have rebound the item and the old view
        // may no longer be on screen.
        row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.use_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<MediaItem> used = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("MEDIA_FILES");
        assertEquals(1, used.size());
        assertEquals("song1.mp3", used.get(0).name);
        assertEquals(2, used.get(0).mediaType);
        controller.pause().stop();
    }
}
