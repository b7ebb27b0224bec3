/*
 * Checks that SavedExtractedAudioActivity lists an AAC clip stored under Music/AMTV and returns it
 * when its row's Use button is tapped. The test waits for the list to fill, registers playback
 * info for the clip, opens the row, presses Use and reads the MEDIA_FILES list from the RESULT_OK
 * intent.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The saved extracted clips (Music/AMTV) are listed, and Use returns the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SavedExtractedAudioActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsSavedClipsAndUsesOne() throws Exception {
        // newFolder with two names creates the nested Music/AMTV folder, matching the AMTV passed
        // next.
        FakeMediaStore.install(folder.newFolder("Music", "AMTV"), "AMTV", "audio/aac", 0, "voice1.aac");
        ActivityController<SavedExtractedAudioActivity> controller =
                Robolectric.buildActivity(SavedExtractedAudioActivity.class).setup();
        SavedExtractedAudioActivity activity = controller.get();
        // The list can still be empty after setup(); at most 100 waits are made before the size
        // check decides.
        for (int i = 0; i < 100 && activity.savedAudios.isEmpty(); i++) {
            waitABit();
        }
        assertEquals(1, activity.savedAudios.size());
        assertEquals(View.INVISIBLE, activity.noMusicTag.getVisibility());

        MediaItem clip = activity.savedAudios.get(0);
        // Robolectric's media player needs info registered for a data source; this gives the clip
        // 5000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, clip.uri),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("voice1.aac", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fetched again after the idle, because the tap may have rebound the row.
        row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.use_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<MediaItem> used = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("MEDIA_FILES");
        assertEquals(1, used.size());
        assertEquals("voice1.aac", used.get(0).name);
        controller.pause().stop();
    }
}
