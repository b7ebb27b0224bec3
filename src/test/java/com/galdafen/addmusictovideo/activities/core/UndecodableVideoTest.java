package com.galdafen.addmusictovideo.activities.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.galdafen.addmusictovideo.activities.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;

import app.editor3.TaskRunnable;
import app.filter2.ClipManager;
import app.scan.MediaScanner;
import media.MediaItem;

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

    /** A picked image that can't be decoded is counted as processed and marked failed (id -1). */
    @Test
    public void undecodableImageIsCountedAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "broken.jpg");
        Files.write(image.toPath(), "not an image".getBytes());
        MediaItem item = new MediaItem();
        item.uri = Uri.fromFile(image);
        MediaScanner scanner = new MediaScanner(null);
        // As on a device, bytes that are no image decode to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);

        new TaskRunnable(scanner, item, app, null, 1).run();

        assertEquals(1, scanner.processedCount.get());
        assertEquals(-1L, item.mediaId);
    }
}
