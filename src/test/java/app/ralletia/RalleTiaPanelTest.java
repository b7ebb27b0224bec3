/*
 * Runs two tests on the editor's audio page, each opened from a shared video. The first picks a
 * song through the audio sheet and the gallery's result, then opens the strip editor with a double
 * tap. It plays and stops a preview read from a track registered with Robolectric's extractor
 * shadow, sets fade in, loop and a volume, and checks the player's settings after OK. It then
 * deletes the strip through a confirm dialog. The second flings the audio timeline and checks that
 * it reports scroll state 2 until the looper runs, and 0 after.
 */
package app.ralletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;
import com.galdafen.addmusictovideo.audiotimeline.StripTimelineView;

import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import app.audio.AudioTrackController;
import app.audio2.TrackSettings;
import app.dialog.AudioSlideUpDialogFragment;
import app.editor2.AudioPageFragment;
import app.filter2.ClickThrottle;
import media.MediaItem;

/**
 * A device song picked from the audio page becomes a strip; a double tap opens the strip
 * editor, which previews the song, and whose fade in, loop and volume reach the music engine on
 * OK; delete removes the strip.
 */
@RunWith(RobolectricTestRunner.class)
public class RalleTiaPanelTest {
    @Test
    public void stripEditorSetsFadeLoopVolumeAndDeletes() throws Exception {
        // The bubble over a new strip pulses for hours: frames follow the clock only.
        ShadowChoreographer.setPaused(true);
        // A single video sent with ACTION_SEND opens the editor with one clip.
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, SharedVideoEditor.video("audio.mp4"));
        MainActivity activity = SharedVideoEditor.open(send);
        AudioPageFragment page = activity.pagerAdapter.imageFragment;
        AudioTrackController tracks = page.presenter;

        // Zeroing the shared throttle's last tap time lets the next click through, whatever
        // earlier taps in the process did.
        ClickThrottle.lastClickTime = 0;
        page.requireView().findViewById(R.id.project_add_audio_hint).performClick();
        SharedVideoEditor.idle(500);
        AudioSlideUpDialogFragment sheet = tracks.slideDialog;
        sheet.requireView().findViewById(R.id.slide_library_btn).performClick();
        // The library button starts the audio gallery for a result, which Robolectric records
        // instead of launching.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AudioGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());

        // An empty file gives the song a real file URI; mediaType 2 and the 4000 ms duration are
        // set directly on the item.
        File song = new File(activity.getCacheDir(), "song.mp3");
        song.createNewFile();
        MediaItem item = new MediaItem();
        item.uri = Uri.fromFile(song);
        item.path = song.getPath();
        item.name = "song.mp3";
        item.mediaType = 2;
        item.duration = 4000;
        ArrayList<MediaItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("MEDIA_FILES", picked));
        SharedVideoEditor.idle(1000);
        assertEquals(1, tracks.stripViews.size());
        View strip = tracks.stripViews.get(0).view;
        // The strip's track id is kept so the clip can be looked up in the player later, including
        // after the delete.
        int clipId = tracks.stripViews.get(0).audioStrip.trackId;

        RalleTiaPanel editor = openEditor(tracks, strip);
        editor.fadeInButton.performClick();
        editor.loopButton.performClick();
        // Registers an AAC format at 44100 Hz with 2 channels and 4096 bytes of data for the
        // song's URI, so the preview's extractor finds an audio track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity, item.uri),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[4096]);
        // The first click starts the preview and the second stops it; stopped shows which state it
        // is in.
        editor.playButton.performClick();
        SharedVideoEditor.idle(500);
        assertFalse(editor.audioExtractorTask.stopped.get());
        editor.playButton.performClick();
        assertTrue(editor.audioExtractorTask.stopped.get());
        // The decoder and the writer that plays the track both ran without failing.
        for (Future<?> worker : editor.audioExtractorTask.entries) {
            worker.get();
        }
        // Touching halfway across the seek bar sets the volume near 0.5, which is checked below to
        // within 0.05.
        touch(editor.seekBar, MotionEvent.ACTION_DOWN, editor.seekBar.getWidth() / 2f);
        touch(editor.seekBar, MotionEvent.ACTION_UP, editor.seekBar.getWidth() / 2f);
        editor.okButton.performClick();
        SharedVideoEditor.idle(500);
        TrackSettings clip = tracks.player.clips.get(tracks.player.findClipKey(clipId));
        assertTrue(clip.fadeIn);
        // Only fade in was clicked, so fade out stays off.
        assertFalse(clip.fadeOut);
        assertTrue(clip.looping);
        assertEquals(0.5f, clip.volume, 0.05f);

        editor = openEditor(tracks, strip);
        editor.deleteButton.performClick();
        SharedVideoEditor.idle(300);
        // Delete asks for confirmation in a dialog, and its OK button carries out the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        SharedVideoEditor.idle(500);
        assertTrue(tracks.stripViews.isEmpty());
        // Once the strip is removed, the track id maps to no clip key.
        assertNull(tracks.player.findClipKey(clipId));
    }

    @Test
    public void flungAudioTimelineSettlesBeforeItGoesIdle() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, SharedVideoEditor.video("fling.mp4"));
        MainActivity activity = SharedVideoEditor.open(send);
        StripTimelineView timeline = activity.pagerAdapter.imageFragment.presenter.stripTimeline;

        // A fast swipe to the left: the release starts a fling, so the timeline settles (2) and
        // goes idle, which seeks the preview, only once it has stopped moving.
        float x = timeline.getWidth() * 0.8f;
        float y = timeline.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves 100 px to the left every 10 ms, 300 px in all, before the release.
        for (int i = 1; i <= 3; i++) {
            timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 100 * i, y, 0));
        }
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Read before any looper time passes, while the fling is still running.
        assertEquals(2, timeline.getScrollState());
        // 300 ms of looper time let the fling run out.
        SharedVideoEditor.idle(300);
        assertEquals(0, timeline.getScrollState());
    }

    private static RalleTiaPanel openEditor(AudioTrackController tracks, View strip) throws Exception {
        // Two clicks in a row make the double tap that opens the strip editor.
        strip.performClick();
        strip.performClick();
        SharedVideoEditor.idle(500);
        return tracks.sheet.editor;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up are separate events, each stamped with the current time and placed at half
        // the view's height.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }
}
