/*
 * Shows progress for a video export run by ExportService and moves to the share or landing screen
 * when it ends. onResume reads the static ExportService.exportState. In state 3 it takes
 * exportStatus as the saved video path, counts the export and opens ShareActivity. In state 2 it
 * posts one UI update, and in any other state it (re)starts the service with background set. An
 * ExportReceiver listens for "_export_result" broadcasts only between onStart and onStop. When the
 * screen stops with an unfinished export, the service is started again with background false.
 * resetUI and showCompletedLayout are the two end paths, and both reset the shared service state
 * before the screen closes.
 */
package com.galdafen.addmusictovideo.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.services.ExportService;
import com.galdafen.genericdialog.DialogUtils;
import com.galdafen.genericdialog.GenericDialog;

import app.ui.action.ActionClickListener;
import app.ui.action.ClickDispatcher;
import app.ui.action.ExportCancelListener;
import app.ui.action.ExportReceiver;
import app.ui.action.LocalizedActivity;
import app.ui.action.ViewClickListener;

import java.util.concurrent.atomic.AtomicBoolean;

import app.filter2.MediaUtils;
import app.filter2.ViewUtils;

public class ExportActivity extends LocalizedActivity {

    public static final int DEFAULT_POSITION = 0;

    public TextView progressText, warningText;
    public ProgressBar progressBar;
    public GenericDialog progressDialog, cancelDialog;
    public boolean openedFromLanding;
    public ExportReceiver resultReceiver;
    /**
     * Set to true whenever onResume starts the service. onStop reads it to decide whether to start
     * the service again with background false.
     */
    public AtomicBoolean exporting = new AtomicBoolean(false);
    /**
     * finished is set only by finishExport. pendingUiUpdate makes sure the state-2 branch of
     * onResume posts its runnable only once until finishExport clears it.
     */
    public boolean finished = false, pendingUiUpdate = false;
    /**
     * Stays at Long.MAX_VALUE when the saved size is missing or cannot be parsed.
     */
    public long outputFileSize = Long.MAX_VALUE;

    /**
     * The dialog's action listener gets this activity and DEFAULT_POSITION.
     */
    public static void showErrorDialog(ExportActivity exportActivity) {
        DialogUtils.showDialog(exportActivity,
                exportActivity.getString(R.string.error),
                exportActivity.getString(R.string.export_error_text),
                new ActionClickListener(exportActivity, DEFAULT_POSITION));
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom);
        // Reset the progress views one second after closing
        new Handler(Looper.getMainLooper()).postDelayed(() -> resetProgress(), 1000L);
    }

    public final void finishExport() {
        // Set before finish so that the onStop that follows does not start the service again for
        // an export that has ended.
        finished = true;
        pendingUiUpdate = false;
        setResult(RESULT_OK);
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
    }

    /**
     * The null checks matter because the progress views are only looked up when media permission
     * is granted. This runs from onCreate, from resetUI and one second after finish.
     */
    public final void resetProgress() {
        ProgressBar progressBar2 = progressBar;
        if (progressBar2 != null) {
            progressBar2.setProgress(0);
            progressBar.invalidate();
        }
        TextView textView = progressText;
        if (textView != null) {
            textView.setText("0%");
        }
    }

    public final void incrementExportCount() {
        // Read, add one, write back. The default of 0 means the first export stores 1. apply
        // writes asynchronously.
        int videoExported = getSharedPreferences("video_editing_prefs", MODE_PRIVATE).getInt("KEY_EXPORT_COUNT", 0);
        int exportCount = videoExported + 1;
        SharedPreferences.Editor editor = getSharedPreferences("video_editing_prefs", MODE_PRIVATE).edit();
        editor.putInt("KEY_EXPORT_COUNT", exportCount);
        editor.apply();
    }

    /**
     * A new dialog is built on every call and replaces the cancelDialog reference. "No" goes to a
     * ViewClickListener and "Yes" to a ClickDispatcher, both built with this activity.
     */
    public final void showCancelDialog() {
        GenericDialog.Builder builder = new GenericDialog.Builder(this);
        builder.title = getString(R.string.warning);
        builder.message = getString(R.string.export_cancel_text);
        builder.cardColor = getResources().getColor(R.color.gallery_rv_color);
        builder.negativeColor = getResources().getColor(R.color.select_active_color);
        builder.positiveColor = getResources().getColor(R.color.select_active_color);
        builder.headerColor = getResources().getColor(R.color.select_active_color);
        builder.descriptionColor = getResources().getColor(R.color.text_active_color);
        builder.positiveText = "Yes";
        builder.negativeText = "No";
        builder.negativeListener = new ViewClickListener(this, DEFAULT_POSITION);
        builder.positiveListener = new ClickDispatcher(this, DEFAULT_POSITION);
        GenericDialog cancelDialog2 = builder.build();
        cancelDialog = cancelDialog2;
        cancelDialog2.show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_export);
        // Without permission only a warning dialog is shown. The views and resultReceiver stay
        // null, so onStart and onStop skip their receiver work, and onResume skips its work
        // through its own permission check.
        if (MediaUtils.hasMediaPermission(this)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.app_color));
            // Drop the translucent status bar and draw the system bar backgrounds
            getWindow().clearFlags(67108864);
            getWindow().addFlags(Integer.MIN_VALUE);
            getWindow().setFormat(-3);
            progressBar = (ProgressBar) findViewById(R.id.export_progress_bar);
            progressText = (TextView) findViewById(R.id.export_text_progress);
            warningText = (TextView) findViewById(R.id.export_export_warning_text);
            String string = getString(R.string.cancel_loader);
            GenericDialog.Builder builder = new GenericDialog.Builder(this);
            builder.title = string;
            builder.message = "";
            builder.cardColor = getResources().getColor(com.galdafen.genericdialog.R.color.gallery_rv_color);
            builder.headerColor = getResources().getColor(com.galdafen.genericdialog.R.color.select_active_color);
            builder.descriptionColor = getResources().getColor(com.galdafen.genericdialog.R.color.text_active_color);
            builder.showProgress = true;
            // Built here but not shown. finishExport dismisses it if it is showing.
            progressDialog = new GenericDialog(builder);
            resetProgress();
            if (getIntent() != null) {
                openedFromLanding = getIntent().getBooleanExtra("openingExportActivity", false);
            }
            try {
                // For example, a stored "10485760" displays as " 10.0MB". An empty or missing
                // value throws NumberFormatException, and Long.MAX_VALUE then displays as "
                // 8796093022208.0MB". The decimal separator follows the default locale.
                outputFileSize = Long.parseLong(getSharedPreferences("video_editing_prefs", MODE_PRIVATE).getString("output_file_size_in_bytes", ""));
            } catch (NumberFormatException unused) {
                outputFileSize = Long.MAX_VALUE;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.estimate_file_size));
            sb.append(String.format(" %.1f", new Object[]{Float.valueOf(((float) outputFileSize) / 1048576.0f)}) + "MB");
            warningText.setText(sb.toString());
            resultReceiver = new ExportReceiver(this);
        } else {
            DialogUtils.showDialog(this, getResources().getString(R.string.warning), getString(R.string.no_permission_warning_txt), new ExportCancelListener(this));
        }
        ViewUtils.setVisibilityDelayed(this, findViewById(R.id.native_add_container), true);
    }

    @Override
    public final void onDestroy() {
        ExportReceiver exportReceiver = resultReceiver;
        if (exportReceiver != null) {
            // onStop has already unregistered the receiver in the normal lifecycle.
            // LocalBroadcastManager ignores a receiver it no longer holds, so this second call
            // does nothing in that case.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exportReceiver);
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        ExportReceiver exportReceiver = resultReceiver;
        if (exportReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exportReceiver);
            // Keep an unfinished export running as a foreground service
            if (!finished && exporting.get()) {
                startExportService(false, false);
            }
        }
        super.onStop();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (resultReceiver != null) {
            // Registered here and unregistered in onStop, so results are only received while the
            // screen is visible.
            LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, new IntentFilter("_export_result"));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (MediaUtils.hasMediaPermission(this)) {
            int exportState = ExportService.exportState;
            if (exportState != 2) {
                if (exportState != 3) {
                    // This branch runs on every resume in these states, including the first one,
                    // so returning to the screen re-sends the start intent with background true.
                    finished = false;
                    exporting.set(true);
                    startExportService(true, false);
                } else {
                    String exportStatus = ExportService.exportStatus;
                    if (exportStatus == null || exportStatus.isEmpty()) {
                        // A finished state without a saved path is treated as an unrecoverable
                        // inconsistency.
                        throw new IllegalStateException("Can't find any saved history.");
                    }
                    incrementExportCount();
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("videoUri", exportStatus);
                    // The shared state is reset before finishExport and before the share screen
                    // starts, so a later onResume does not see the finished state again.
                    ExportService.resetExportState();
                    finishExport();
                    startActivity(intent);
                }
            } else if (!pendingUiUpdate) {
                // Set before posting so that repeated resumes in state 2 do not queue more
                // runnables.
                pendingUiUpdate = true;
                runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(this, 4));
            }
        }
    }

    /**
     * background goes out as "_service_type_bg" and cancelRequest as "_cancel_request". On Android
     * O and later, a false background uses startForegroundService, which obliges the service to
     * call startForeground shortly after starting.
     */
    public final void startExportService(boolean background, boolean cancelRequest) {
        Intent intent = new Intent(this, ExportService.class);
        intent.putExtra("_service_type_bg", background);
        intent.putExtra("_cancel_request", cancelRequest);
        // Below Android O every start goes through startService, whatever background is.
        if (background || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(intent);
        } else {
            startForegroundService(intent);
        }
    }

    /**
     * Like the back key, this only asks for confirmation through the cancel dialog and never
     * closes the screen directly.
     */
    public void cancelExport(View view) {
        showCancelDialog();
    }

    @Override
    public final void onBackPressed() {
        showCancelDialog();
    }

    public final void openLanding() {
        // The flag is one-shot: clearing it makes any later call do nothing. The flags clear the
        // task, so the landing screen becomes the only activity in a new task.
        if (openedFromLanding) {
            openedFromLanding = false;
            Intent intent = new Intent(this, LandingActivity.class);
            intent.putExtra("landing_screen_draft", Boolean.FALSE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * The export ended without a video (it was cancelled): as the error dialog's button does, the
     * shared export state is reset, the progress dialog goes and the screen closes, opening the
     * landing screen where this screen was opened from it; the progress starts again from 0.
     */
    public final void resetUI() {
        ExportService.resetExportState();
        finishExport();
        // finish has already scheduled a reset one second later. This call resets the bar and text
        // at once.
        resetProgress();
        openLanding();
    }

    /**
     * The export finished while this screen is shown: as onResume does for a finished export, it
     * is counted and the share screen opens on the saved video at path.
     */
    public final void showCompletedLayout(String path) {
        incrementExportCount();
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("videoUri", path);
        // Same order as the finished branch of onResume: reset the shared state, close this
        // screen, then open the share screen.
        ExportService.resetExportState();
        finishExport();
        startActivity(intent);
    }
}
