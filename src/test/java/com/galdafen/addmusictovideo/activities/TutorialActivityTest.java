/*
 * Builds TutorialActivity and checks that its VideoView is given a raw-resource URI. The VideoView
 * shadow never prepares a player, so the test calls the stored prepared listener itself with a
 * fresh MediaPlayer, then checks looping and the started state. Taps on next and previous move the
 * helper's playlist.size field through three positions, wrapping at both ends, and the close
 * button finishes the activity.
 */
package com.galdafen.addmusictovideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.galdafen.addmusictovideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** Tutorial: the bundled videos play in a loop, and next and previous step through them, wrapping. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
    @Test
    public void playsLoopingVideoAndStepsWithNextAndPrevious() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        VideoView video = activity.findViewById(R.id.tutorial_video_view);
        ShadowVideoView shadowVideo = shadowOf(video);
        // The first video shown is raw/video_4, addressed by the app's package and resource id.
        assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.video_4,
                shadowVideo.getVideoURIString());
        assertEquals(0, activity.tutorialHelper.playlist.size);

        MediaPlayer player = new MediaPlayer();
        // The listener sets looping on the player it is handed and starts the view.
        shadowVideo.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        // The position goes 0 → 1, then back to 0, then wraps to 2, and next from 2 wraps to 0, so
        // the cycle has three positions.
        activity.findViewById(R.id.tutorial_next_tv).performClick();
        assertEquals(1, activity.tutorialHelper.playlist.size);
        activity.findViewById(R.id.tutorial_previous_tv).performClick();
        activity.findViewById(R.id.tutorial_previous_tv).performClick();
        assertEquals(2, activity.tutorialHelper.playlist.size);
        activity.findViewById(R.id.tutorial_next_tv).performClick();
        assertEquals(0, activity.tutorialHelper.playlist.size);

        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
