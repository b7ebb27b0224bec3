package com.dorsavia.droid.filepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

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

import picker.PickerConfig;

/** Job 17: the standalone picker lists the device's media and returns the chosen items. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {

    /** The device's media store with two videos in the Camera folder. */
    public static class FakeMediaStore extends ContentProvider {
        static File camera;


        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 1; id <= 2; id++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns._ID: row[i] = id; break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = "clip" + id + ".mp4"; break;
                        case MediaStore.MediaColumns.DATA: row[i] = new File(camera, "clip" + id + ".mp4").getPath(); break;
                        case MediaStore.MediaColumns.SIZE: row[i] = 1000L * id; break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[i] = "video/mp4"; break;
                        case MediaStore.MediaColumns.WIDTH: row[i] = 1280; break;
                        case MediaStore.MediaColumns.HEIGHT: row[i] = 720; break;
                        case MediaStore.MediaColumns.DURATION: row[i] = 5000L; break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        case MediaStore.Files.FileColumns.MEDIA_TYPE:
                            row[i] = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO; break;
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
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
    public void returnsChosenMedia() throws Exception {
        FakeMediaStore.camera = folder.newFolder("Camera");
        new File(FakeMediaStore.camera, "clip1.mp4").createNewFile();
        new File(FakeMediaStore.camera, "clip2.mp4").createNewFile();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
        builder.showImages = false;
        builder.maxSelection = 10;
        builder.portraitSpanCount = 4;
        builder.layoutType = "gridLayout";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePickerActivity.class)
                .putExtra("CONFIGS", builder.build());
        ActivityController<FilePickerActivity> controller =
                Robolectric.buildActivity(FilePickerActivity.class, intent).setup();
        FilePickerActivity activity = controller.get();

        // The picker loads when it comes back from the storage permission prompt.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        controller.pause().resume();
        for (int i = 0; i < 100 && activity.mediaList.isEmpty(); i++) {
            waitABit();
        }
        assertEquals(2, activity.mediaList.size());

        activity.galleryRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.galleryRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, activity.selectedAdapter.getItemCount());
        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<MediaItem> picked = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("MEDIA_FILES");
        assertEquals(2, picked.size());
        assertEquals("clip2.mp4", picked.get(0).name);
    }
}
