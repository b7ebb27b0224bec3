package com.galdafen.addmusictovideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.room.Room;

import app.filter.BitmapTextureProgram;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.database.AppDatabase;
import com.galdafen.addmusictovideo.services.ExportService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Export: the export screen starts ExportService, which goes foreground with its notification while
 * the screen is away; the service's progress reaches the screen through ExportReceiver, the cancel
 * dialog sends the cancel request, and the finished export opens the share screen. Under
 * Robolectric nothing is encoded, so the test reports progress and completion to the service as
 * its renderer would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {
    @After
    public void resetExportState() {
        AppDatabase.instance = null;
        ExportService.exporting = false;
        ExportService.activeExport = null;
        ExportService.resetExportState();
    }

    @Test
    public void serviceRunsInForegroundReportsProgressAndOpensShareScreen() {
        resetExportState();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
        app.getSharedPreferences("video_editing_prefs", 0).edit().putInt("KEY_EXPORT_COUNT", 3).commit();

        // The project store is held in a transaction while the test plays the renderer's part, so
        // the service's project load (it finds no project here) waits until the end.
        AppDatabase database = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build();
        AppDatabase.instance = database;
        database.beginTransaction();
        try {
            exportRuns(app);
        } finally {
            database.endTransaction();
        }
    }

    private void exportRuns(Application app) {
        ActivityController<ExportActivity> screen = Robolectric.buildActivity(ExportActivity.class).setup();
        ExportActivity activity = screen.get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ExportService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("_service_type_bg", false));

        screen.pause().stop();
        Intent foreground = shadowOf(app).getNextStartedService();
        assertFalse(foreground.getBooleanExtra("_service_type_bg", true));
        ServiceController<ExportService> running =
                Robolectric.buildService(ExportService.class, foreground).create().startCommand(0, 1);
        ExportService service = running.get();
        assertEquals(100, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.foreground_export_msg),
                shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());

        screen.restart().resume();
        Intent background = shadowOf(app).getNextStartedService();
        assertTrue(background.getBooleanExtra("_service_type_bg", false));
        running.withIntent(background).startCommand(0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        service.onExportProgress(0.99, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99%", ((TextView) activity.findViewById(R.id.export_text_progress)).getText().toString());

        activity.onBackPressed();
        Dialog cancel = ShadowDialog.getLatestDialog();
        cancel.findViewById(com.galdafen.genericdialog.R.id.dialog_ok_btn).performClick();
        Intent cancelRequest = shadowOf(app).getNextStartedService();
        assertTrue(cancelRequest.getBooleanExtra("_cancel_request", false));
        running.withIntent(cancelRequest).startCommand(0, 3);

        service.onExportFinished(android.net.Uri.parse("content://media/external/video/media/9"), null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("content://media/external/video/media/9", share.getStringExtra("videoUri"));
        assertTrue(activity.isFinishing());
        assertEquals(4, app.getSharedPreferences("video_editing_prefs", 0).getInt("KEY_EXPORT_COUNT", 0));

        // A second export, opened from its notification and cancelled with "Yes": once the
        // renderer reports the cancel, the screen closes to the landing screen.
        running.destroy();
        ExportActivity second = Robolectric.buildActivity(ExportActivity.class,
                new Intent(app, ExportActivity.class).putExtra("openingExportActivity", true)).setup().get();
        ExportService next = Robolectric.buildService(ExportService.class, shadowOf(app).getNextStartedService()).create().get();
        second.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(com.galdafen.genericdialog.R.id.dialog_ok_btn).performClick();
        next.onCancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
        assertFalse(second.progressDialog.isShowing());
        assertEquals(LandingActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** An image background set up again, once its bitmap was uploaded and recycled, gets a texture. */
    @Test
    public void imageBackgroundSetsUpAgain() {
        BitmapTextureProgram background = new BitmapTextureProgram(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        background.init();
        background.release();
        background.init();
        assertTrue(background.textureId != -1);
    }
}
