package com.galdafen.addmusictovideo.activities.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galdafen.addmusictovideo.activities.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.filter2.ClipManager;

/**
 * A video whose codec the device has no decoder for (HEVC; only AVC and AAC decoders are
 * registered) is refused by ClipCheckTask, so the editor gets no clip and goes back to the
 * landing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UndecodableVideoTest {
    @Test
    public void videoWithoutDecoderIsRefused() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, SharedVideoEditor.video("hevc.mp4", "video/hevc"));

        MainActivity activity = SharedVideoEditor.open(send);

        assertTrue(ClipManager.getInstance().clips == null || ClipManager.getInstance().clips.isEmpty());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
    }
}
