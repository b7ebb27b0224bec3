package com.galdafen.addmusictovideo.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.galdafen.addmusictovideo.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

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

/** Job 8: the device's music is listed, and Use hands the chosen song back to the audio page. */
@RunWith(RobolectricTestRunner.class)
public class AudioGalleryActivityTest {

    /** The device's media store with one song in Music. */
    public static class FakeMediaStore extends ContentProvider {
        static File music;


        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 1; id <= 1; id++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns._ID: row[i] = id; break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = "song" + id + ".mp3"; break;
                        case MediaStore.MediaColumns.DATA: row[i] = new File(music, "song" + id + ".mp3").getPath(); break;
                        case MediaStore.MediaColumns.SIZE: row[i] = 1000L * id; break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[i] = "audio/mpeg"; break;
                        case MediaStore.MediaColumns.WIDTH: row[i] = 1280; break;
                        case MediaStore.MediaColumns.HEIGHT: row[i] = 720; break;
                        case MediaStore.MediaColumns.DURATION: row[i] = 5000L; break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = "Music"; break;
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void waitABit() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void picksDeviceSong() throws Exception {
        FakeMediaStore.music = folder.newFolder("Music");
        new File(FakeMediaStore.music, "song1.mp3").createNewFile();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        ActivityController<AudioGalleryActivity> controller =
                Robolectric.buildActivity(AudioGalleryActivity.class).setup();
        AudioGalleryActivity activity = controller.get();
        for (int i = 0; i < 100 && activity.musicFiles.isEmpty(); i++) {
            waitABit();
        }
        assertEquals(1, activity.musicFiles.size());
        assertEquals(View.INVISIBLE, activity.noMusicText.getVisibility());

        MediaItem song = (MediaItem) activity.musicFiles.get(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, song.uri),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("song1.mp3", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
