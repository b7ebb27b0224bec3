/*
 * Runs the extract flow on AudioGalleryActivity. It captures the PickerActivity request and
 * answers it with one picked video, then works the ExtractAudioDialog's scrubber, play button,
 * rename dialog and extract button. A TemporaryFolder holds Music/AMTV, which FakeMediaStore is
 * given, so the written file can be read from disk. The duration in the result comes from metadata
 * registered on Robolectric's retriever shadow for the saved content uri before extract is tapped.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;
import com.galdafen.addmusictovideo.activities.PickerActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import media.FakeMediaStore;
import media.MediaItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import app.filter2.ClickThrottle;

/**
 * From the audio gallery, a picked video opens the extract sheet; its scrubber trims the
 * range, play previews it, and save writes the trimmed AAC track to Music/AMTV under the chosen
 * name and hands the saved clip back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractAudioDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void trimsPreviewsAndSavesToAmtv() throws Exception {
        File amtv = folder.newFolder("Music", "AMTV");
        FakeMediaStore.install(amtv, "AMTV", "audio/aac", 0);
        Uri video = SharedVideoEditor.video("holiday.mp4");
        AudioGalleryActivity gallery = Robolectric.buildActivity(AudioGalleryActivity.class).setup().get();
        ClickThrottle.lastClickTime = 0;
        gallery.extractMusicButton.performClick();
        // The button starts the picker for a result. This captures that request so the test can
        // answer it.
        ShadowActivity.IntentForResult picker = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        MediaItem picked = new MediaItem();
        picked.uri = video;
        picked.name = "holiday.mp4";
        ArrayList<MediaItem> pickedList = new ArrayList<>();
        pickedList.add(picked);
        // Answers the request with RESULT_OK and the picked list under MEDIA_FILES.
        shadowOf(gallery).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("MEDIA_FILES", pickedList));
        SharedVideoEditor.idle(500);
        ExtractAudioDialog sheet = (ExtractAudioDialog) gallery.getSupportFragmentManager()
                .findFragmentByTag("ExtractAudioDialog");
        // Before trimming, the range ends at the full 5000 ms of the video.
        assertEquals(5000, sheet.endPosition);

        // Trim: the end handle is dragged to the middle of the scrubber.
        drag(sheet, sheet.scrubber.getEndPos(), sheet.scrubber.getScrubberWidth() / 2f);
        // The start handle wasn't moved, so the start stays at 0.
        assertEquals(0, sheet.startPosition);
        // Half the width of 5000 ms is about 2500. The range of 1000 to 3000 leaves room for
        // handle offsets.
        assertTrue(sheet.endPosition > 1000 && sheet.endPosition < 3000);
        // The trimmed end is kept to match against both the metadata and the returned duration.
        long trimmed = sheet.endPosition;

        // Preview: play starts the player and the playhead animation.
        sheet.playButton.performClick();
        // Play must start both the player and the playhead animator.
        assertTrue(sheet.player.getPlayWhenReady());
        assertTrue(sheet.playAnimator.isStarted());

        // Save to the device under a new name.
        sheet.saveToDeviceRadio.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.saved_music_search_edit_text)).setText("Beach");
        // Confirms the new name, after which the save-to-device radio must stay checked.
        rename.findViewById(com.galdafen.welvatix.R.id.dialog_ok_btn).performClick();
        assertTrue(sheet.saveToDeviceRadio.isChecked());
        // What the device's retriever reads from the saved file.
        Uri saved = Uri.parse("content://media/external_primary/audio/media/1");
        // Registered before extract, so reading the saved uri returns the trimmed length.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(gallery, saved),
                MediaMetadataRetriever.METADATA_KEY_DURATION, Long.toString(trimmed));
        // Cleared again so the extract tap isn't treated as coming right after the earlier taps.
        ClickThrottle.lastClickTime = 0;
        sheet.extractButton.performClick();
        // Polls in 100 ms steps up to 50 times, stopping as soon as the gallery is finishing.
        for (int i = 0; i < 50 && !gallery.isFinishing(); i++) {
            SharedVideoEditor.idle(100);
        }

        // The file must be in the AMTV folder under the name typed in the rename dialog.
        File aac = new File(amtv, "Beach.aac");
        byte[] written = Files.readAllBytes(aac.toPath());
        // The mask turns the signed first byte into 255 so it can be compared with 0xFF.
        assertEquals(0xFF, written[0] & 0xFF);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        ArrayList<MediaItem> result = shadowOf(gallery).getResultIntent().getParcelableArrayListExtra("MEDIA_FILES");
        // The returned item points to the saved content uri and carries the trimmed duration.
        assertEquals(saved, result.get(0).uri);
        assertEquals(trimmed, result.get(0).duration);
    }

    /**
     * Sends a down, a move and an up at y 10, 50 ms apart, straight to the scrubber's touch
     * handling.
     */
    private static void drag(ExtractAudioDialog sheet, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        sheet.scrubber.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        sheet.scrubber.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        sheet.scrubber.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }
}
