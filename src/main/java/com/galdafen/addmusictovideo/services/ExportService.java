/*
 * Runs a video export as a started service. onCreate checks media permission, reads the project
 * id, resolution and frame-rate settings from shared preferences, and submits an ExportLoadTask to
 * a thread pool. onStartCommand handles cancel requests and moves the service into or out of the
 * foreground with notification id 100. The ShareCallback methods post progress, failure, finish
 * and cancel work to the main handler, and results go out as local broadcasts. The static
 * exporting and exportState flags are shared with other code, and onDestroy clears temporary
 * storage and resets them.
 */
package com.galdafen.addmusictovideo.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.b_2;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.ExportActivity;

import app.billing.TaskRunner;
import app.callbacks.ShareCallback;
import app.editor.model.FrameRate;
import app.export.ExportSession;
import app.export.tasks.ExportCounterReset;
import app.export.tasks.ExportLoadTask;
import app.export.tasks.ExportProgressTask;
import app.filter2.MediaFiles;
import app.filter2.MediaUtils;
import app.filter2.AppStorage;
import app.media.transcode.TranscodeController;
import app.audio2.BackgroundPlayer;
import app.audio2.MusicClipManager;

import java.io.File;
import java.util.concurrent.Executors;

public class ExportService extends Service implements ShareCallback {
    /**
     * Last percentage shown, from 0 to 100; cancelExport does nothing once it reaches 98.
     */
    public int progressPercent =0;
    /**
     * Set only after the permission check in onCreate passes; onStartCommand treats null as a
     * failed start and stops.
     */
    public ExportService serviceContext;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public Handler mainHandler;
    public LocalBroadcastManager broadcastManager;
    /**
     * When true the notification has been removed and updateProgressNotification does nothing.
     */
    public boolean inBackground =false;
    public ExportSession exportSession;


    @Override
    public final void onCreate() {
        super.onCreate();
        // Without media permission the service stops before any static flag is set or the export
        // task starts.
        if (!MediaUtils.hasMediaPermission(this)) {
            stopSelf();
            return;
        }
        serviceContext = this;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mainHandler = new Handler(Looper.getMainLooper());
        broadcastManager = LocalBroadcastManager.getInstance(serviceContext);
        // exporting and exportState are static, so they can be read without a reference to the
        // service.
        ExportService.exporting = true;
        ExportService.exportState = 1;
        Context context = serviceContext;
        String exportResolution = context.getSharedPreferences("video_editing_prefs", 0).getString("export_resolution_value", "");
        String contentId = context.getSharedPreferences("video_editing_prefs", 0).getString("current_process_content", "");
        String fpsId = context.getSharedPreferences("video_editing_prefs", 0).getString("export_fps_value", "");

        long projectId = 0;
        int scaleOut = MediaUtils.spanCount;
        int fpsOut = MediaUtils.minSpanCount;
        // All three values are parsed in one try block, so a failure skips the rest: an unparsable
        // content id leaves projectId at 0 and also leaves resolution and fps at their MediaUtils
        // defaults.
        try {
            projectId = Long.parseLong(contentId);
            scaleOut = Integer.parseInt(exportResolution);
            fpsOut = Integer.parseInt(fpsId);
         } catch (NumberFormatException ignored) {
        }
        // The stored fps setting is an id that FrameRate.fromId turns into the actual frame rate.
        int frameRateInt = FrameRate.fromId(fpsOut).fps;

        // The export runs off the main thread in ExportLoadTask, which receives the project id,
        // resolution and frame rate read above.
        Executors.newCachedThreadPool().submit(new ExportLoadTask(this, projectId, scaleOut, frameRateInt));
    }

    public static String exportStatus;

    /**
     * When no export is running, the state drops to 0 at once; during an export the reset is
     * deferred by setting activeExport, which onDestroy checks.
     */
    public static void resetExportState() {
        exportStatus = null;
        if (!exporting) exportState = 0;
        else {
            activeExport = ExportCounterReset.INSTANCE;
        }
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Binding returns null, so clients control the service only through start intents.
        return null;
    }

    public static ExportCounterReset activeExport;

    @Override
    public final void onDestroy() {

        // Temporary files and the contents of both storage directories are deleted whenever the
        // service is destroyed; a null directory is skipped.
        MediaFiles.clearTempFiles();
        AppStorage storage = AppStorage.getInstance();
        File firstTempFile = storage.internalDir;
        if (firstTempFile != null) {
            storage.deleteContents(firstTempFile);
        }
        File secondTempFile = storage.externalDir;
        if (secondTempFile != null) {
            storage.deleteContents(secondTempFile);
        }

        // exportState returns to 0 here only when resetExportState deferred the reset during the
        // export.
        exporting = false;
        if (activeExport != null) {
            exportState =0;
            activeExport = null;
        }
        super.onDestroy();
    }


    public static boolean exporting;
    public static int exportState;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // serviceContext is null when onCreate stopped for missing permission, so a later start
        // just stops again.
        if (serviceContext == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        if (intent != null) {
            boolean runInBackground = intent.getBooleanExtra("_service_type_bg", false);
            boolean cancelExport = intent.getBooleanExtra("_cancel_request", false);
            // A cancel request is acted on only while a session exists; otherwise the intent
            // continues to the foreground handling below.
            if (cancelExport && exportSession!=null) {
                mainHandler.post(new androidx.constraintlayout.helper.widget.a_2(this, 13));
                return START_STICKY;
            }

            // Only an idle (0) or running (1) export may (re)enter the foreground
            if (exportState != 1 && exportState != 0) {
                mainHandler.post(new androidx.core.widget.a_2(this, 10));
                return START_STICKY;
            }
            boolean runNow = !runInBackground;
            // The builder is made once and reused; later starts only refresh its progress.
            if (notificationBuilder != null) {
                notificationBuilder.setProgress(100, progressPercent, false);
            } else {
                Intent appIntent = new Intent(serviceContext, ExportActivity.class);
                appIntent.putExtra("openingExportActivity", true);
                PendingIntent pendingIntent = PendingIntent.getActivities(serviceContext, 0, new Intent[]{appIntent}, PendingIntent.FLAG_IMMUTABLE);

                // From Android O the builder is given a notification channel id; older versions
                // use the constructor without one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder = new NotificationCompat.Builder(serviceContext, "addMusicToVideoChannel");
                } else {
                    notificationBuilder = new NotificationCompat.Builder(serviceContext);
                }
                notificationBuilder.setContentTitle(getString(R.string.app_short_name))
                        .setContentText(getString(R.string.foreground_export_msg))
                        .setSmallIcon(R.mipmap.ic_launcher_foreground)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setOnlyAlertOnce(true).setContentIntent(pendingIntent);
            }
            // Foreground and background requests switch the same notification, id 100, on or off,
            // and updateProgressNotification posts under the same id.
            if (runNow) {
                inBackground = false;
                startForeground(100, notificationBuilder.build());
            } else {
                inBackground = true;

                // STOP_FOREGROUND_REMOVE exists from API 24; older versions use the boolean form,
                // which also removes the notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(STOP_FOREGROUND_REMOVE);
                } else {
                    stopForeground(true);
                }
            }
        }
        return START_STICKY;
    }
    /**
     * Mode 0 cancels the renderer and stops and releases the music clip manager, mode 1 flags the
     * transcoder job and its encoder to stop, and any other mode does nothing.
     */
    public static void cancelExport(ExportService self) {
        // Near the end the export is left to finish
        if (self.progressPercent < 98) {
            ExportSession session = self.exportSession;
            int mode = session.mode;
            if (mode != 0) {
                if (mode == 1) {
                    TranscodeController.Job job = session.transcoder.job;
                    if (job != null) {
                        job.cancelled.set(true);
                        job.encoder.stopRequested.set(true);
                    }
                }
            } else {
                session.renderer.cancel();
                MusicClipManager mc = session.clipManager;
                if (mc != null) {
                    // The background player is stopped and awaited only while the manager reports
                    // itself active, but release runs in either case.
                    if (mc.active.get()) {
                        BackgroundPlayer task = mc.backgroundPlayer;
                        if (task != null) mc.stopAndAwait(task);
                    }
                    session.clipManager.release();
                }
            }
        }
    }

    @Override
    public final void onExportProgress(double progress, String message) {
        // The cast truncates, so progress 0.456 becomes 45.
        String status = android.support.v4.media.c_2.j("_progress:").append((int) (100.0 * progress)).toString();
        // All four callbacks hand their work to the main handler instead of acting on the calling
        // thread.
        mainHandler.post(new ExportProgressTask(this, progress, status));
    }

    @Override
    public final void onExportFailed(@Nullable String result, @Nullable String message) {
        // Failure and cancel both post a TaskRunner with the same mode value and differ only in
        // the status text.
        String status = b_2.concat("_failed:", result);
        mainHandler.post(new TaskRunner(this, status, 10));

    }

    @Override
    public final void onExportFinished(@Nullable Uri result, @Nullable String message) {
        mainHandler.post(new androidx.constraintlayout.motion.widget.a_2(this, result, 9));

    }

    @Override
    public final void onCancel() {
        String status = "_canceled:";
        mainHandler.post(new TaskRunner(this, status, 10));
    }


    public final void updateProgressNotification() {
        // Skipped in the background so that a notification removed by stopForeground is not posted
        // again.
        if (notificationBuilder != null && !inBackground) {
            notificationBuilder.setProgress(100, progressPercent, false);
            notificationManager.notify(100, notificationBuilder.build());
        }
    }


    /**
     * Sent as a local broadcast within the app; the result extra is left out when the result is
     * null.
     */
    public final void sendExportResult(@Nullable String result) {
        Intent localIntent = new Intent("_export_result");
        if (result != null)
            localIntent.putExtra("_export_result", result);
        broadcastManager.sendBroadcast(localIntent);
    }
}
