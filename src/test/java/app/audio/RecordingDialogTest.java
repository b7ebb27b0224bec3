/*
 * Drives the editor under Robolectric. startRecording opens a shared video, grants the microphone
 * permission and taps through the audio add sheet to its record button. Each test then stops the
 * recording and checks the controller's strips and player. One test swaps MediaRecorder.stop for a
 * throwing shadow. Another adds a clip directly to a new MusicClipManager without any editor.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaRecorder;

import app.audio2.MusicClipManager;
import app.editor.model.MediaType;
import app.filter2.ClickThrottle;
import app.model.AudioInfo;

/** Record, on the audio page's add sheet, records a voice-over; stop adds it as a track. */
@RunWith(RobolectricTestRunner.class)
public class RecordingDialogTest {
    @Test
    public void recordingBecomesTrack() throws Exception {
        AudioTrackController tracks = startRecording();
        RecordingDialog recording = tracks.trimDialog;
        // The dialog must already be open and recording, with its stop button visible, before the
        // stop is tapped.
        assertTrue(recording.isShowing());
        assertTrue(recording.isRecording);
        assertEquals(View.VISIBLE, recording.stopButton.getVisibility());

        recording.stopButton.performClick();
        // Gives the work queued by the stop time to run before the checks.
        SharedVideoEditor.idle(500);
        assertFalse(recording.isShowing());
        // The stop must add exactly one strip. That strip's AudioInfo is a recording named
        // "Recording 1", backed by an .m4a file and registered in the player under its trackId.
        assertEquals(1, tracks.stripViews.size());
        AudioInfo track = tracks.stripViews.get(0).audioStrip;
        assertEquals(MediaType.RECORDING, track.source);
        assertEquals("Recording 1", track.name);
        assertTrue(track.uri.getPath().endsWith(".m4a"));
        assertNotNull(tracks.player.findClipKey(track.trackId));
    }

    /** A stop tapped before the microphone delivered any audio: the device's stop() throws. */
    @Implements(MediaRecorder.class)
    public static class NoAudioYetRecorder extends ShadowMediaRecorder {
        /**
         * This replaces stop only in a test that lists this shadow in its Config.
         */
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = NoAudioYetRecorder.class)
    public void stopBeforeAnyAudioAddsNoTrack() throws Exception {
        AudioTrackController tracks = startRecording();
        RecordingDialog recording = tracks.trimDialog;
        assertTrue(recording.isRecording);

        recording.stopButton.performClick();
        SharedVideoEditor.idle(500);
        // Even when stop throws, the dialog must close and leave the recording state. Neither the
        // strip list nor the timeline may gain an entry.
        assertFalse(recording.isShowing());
        assertFalse(recording.isRecording);
        assertTrue(tracks.stripViews.isEmpty());
        assertEquals(0, tracks.stripTimeline.getNumberOfStrips());
    }

    /** A track added to a player with no clips and no timeline offset yet is still registered. */
    @Test
    public void trackOnEmptyPlayerIsRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        MusicClipManager player = new MusicClipManager(app, app.getCacheDir().getPath());
        // The key returned by addClip must lead back to a registered clip even though the player
        // had no clips before.
        int key = player.addClip(Uri.parse("file:///voice.m4a"), 1f, 0, false, false, 3000, false, true, 0, 5000);
        assertNotNull(player.findClipKey(key));
    }

    /** Opens the editor on a shared video and starts a voice-over from the audio page's add sheet. */
    private static AudioTrackController startRecording() throws Exception {
        // The bubble over a new strip pulses for hours: frames follow the clock only.
        ShadowChoreographer.setPaused(true);
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, SharedVideoEditor.video("voice.mp4"));
        MainActivity activity = SharedVideoEditor.open(send);
        // The permission is granted after the editor opens but before record is tapped.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // This controller holds the dialogs, strips and player that the tests inspect.
        AudioTrackController tracks = activity.pagerAdapter.imageFragment.presenter;

        // Clears the throttle's last click time so this tap isn't treated as coming right after an
        // earlier one.
        ClickThrottle.lastClickTime = 0;
        activity.findViewById(R.id.project_add_audio_hint).performClick();
        SharedVideoEditor.idle(500);
        tracks.slideDialog.requireView().findViewById(R.id.slide_record_btn).performClick();
        // The longer wait lets the record tap open the RecordingDialog and start it before the
        // tests look at it.
        SharedVideoEditor.idle(1500);
        return tracks;
    }
}
