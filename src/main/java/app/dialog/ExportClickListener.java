/*
 * Handles the export button. It stores the chosen resolution and fps ids and closes the dialog.
 * When the dialog still has a listener, it estimates the output size and either warns about low
 * storage or starts the export screen. The estimate reads the export_resolution_value and
 * export_fps_value keys from the video_editing_prefs preferences and combines them with the clip
 * manager's total duration, canvas ratio and extra clip selection. Free space is measured on the
 * file system holding the app's files directory.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StatFs;
import android.util.Size;
import android.view.View;

import com.galdafen.addmusictovideo.activities.ExportActivity;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.genericdialog.DialogUtils;
import com.galdafen.welvatix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.draft.db.PlayPoint;
import app.editor.model.CanvasRatio;
import app.editor.model.FrameRate;
import app.editor.model.QualityPreset;
import app.ralletia.EditPanelController;
import app.editor3.EditorFlowController;
import app.filter2.AppStorage;
import app.filter2.ClipManager;
import app.filter2.ClickThrottle;
import app.filter2.MediaUtils;
import app.ralletia.EmptyClickListener;
import app.model.CanvasInfo;
import app.player.VideoPreviewController;

public final class ExportClickListener extends ClickThrottle {
    private final ShareSettingsDialog dialog;
    public ExportClickListener(ShareSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            // Settings are written before dismissing and before the null listener check, so the
            // choice persists even when no export follows.
            dialog.settings.putString("export_resolution_value", dialog.selectedResolution);
            dialog.settings.putString("export_fps_value", dialog.selectedFps);
            dialog.dismiss();

            EditorFlowController listener = dialog.listener;
            if (listener != null) {
                String resolution = dialog.selectedResolution;
                String fps = dialog.selectedFps;
                EditPanelController panel = listener.activity.editPanel;

                Integer.parseInt(resolution);
                for (QualityPreset p : QualityPreset.values()) {
                    int id = p.id;
                }
                FrameRate.fromId(Integer.parseInt(fps));

                AppStorage.getInstance();
                Context context = panel.presenter.activity;
                long availableBytes = new StatFs(context.getFilesDir().getAbsolutePath()).getAvailableBytes();

                VideoPreviewController previewController = panel.presenter.activity.previewController;
                // Long.MAX_VALUE remains when there is no preview controller or the clip list is
                // null or empty; it exceeds any realistic free byte count, so the comparison below
                // then shows the low-storage warning.
                long requiredBytes = Long.MAX_VALUE;
                if (previewController != null) {
                    ClipManager clipManager = ClipManager.getInstance();
                    List<PlayPoint> clips = clipManager.clips;
                    ArrayList extraTracks = clipManager.selectedClips;
                    CanvasInfo canvasInfo = clipManager.project;
                    if (clips != null && !clips.isEmpty()) {
                        Context prefsContext = previewController.hostSession.activity;
                        String savedResolution = prefsContext.getSharedPreferences("video_editing_prefs", 0)
                                .getString("export_resolution_value", "");
                        String savedFps = prefsContext.getSharedPreferences("video_editing_prefs", 0)
                                .getString("export_fps_value", "");
                        // An empty saved value falls back to MediaUtils.spanCount or
                        // MediaUtils.minSpanCount; any other non-numeric text makes parseInt throw
                        // NumberFormatException.
                        int resolutionValue = savedResolution.equals("") ? MediaUtils.spanCount : Integer.parseInt(savedResolution);
                        int fpsValue = savedFps.equals("") ? MediaUtils.minSpanCount : Integer.parseInt(savedFps);
                        // toSeconds truncates, so a total of 90500 ms counts as 90 seconds.
                        long durationSeconds = TimeUnit.MILLISECONDS.toSeconds(clipManager.getTotalDuration());
                        float ratio = canvasInfo.getAspectRatio();
                        CanvasRatio canvasRatio = canvasInfo.cropItemType;
                        // The crop type's ratio is used when the crop type is set and its id is
                        // non-zero, otherwise the canvas's own aspect ratio.
                        Size size = MediaUtils.computeSizeForId(
                                canvasRatio != null && canvasRatio.id != 0 ? canvasRatio.ratio : ratio, resolutionValue);
                        // Worked example at 30 fps with a computed height of 720 over 90 seconds:
                        // 30 * 0.25 * 720 * 720 = 3,888,000, times 90 and divided by 8 gives
                        // 43,740,000 bytes; the audio part adds 90 * 1411200 / 8 = 15,876,000, for
                        // 59,616,000 in total.
                        long videoBytes = (long) (FrameRate.fromId(fpsValue).fps * 0.25F * size.getHeight() * size.getHeight())
                                * durationSeconds / 8L;
                        // audio at 1411200 bits per second plus the video estimate
                        requiredBytes = durationSeconds * 1411200L / 8L + videoBytes;
                        // Any selected extra clips double the whole estimate, so the example above
                        // becomes 119,232,000 bytes.
                        if (extraTracks != null && !extraTracks.isEmpty()) {
                            requiredBytes *= 2L;
                        }
                    }
                }

                if (requiredBytes > availableBytes) {
                    Context activityContext = panel.presenter.activity;
                    DialogUtils.showDialog(activityContext, activityContext.getString(R.string.warning),
                            panel.presenter.activity.getString(com.galdafen.addmusictovideo.R.string.low_storage_issue),
                            EmptyClickListener.INSTANCE);
                } else {
                    Context activityContext = panel.presenter.activity;
                    String sizeText = Long.toString(requiredBytes);
                    SharedPreferences.Editor editor = activityContext.getSharedPreferences("video_editing_prefs", 0).edit();
                    editor.putString("output_file_size_in_bytes", sizeText);
                    editor.apply();
                    MainActivity mainActivity = panel.presenter.activity;
                    VideoPreviewController controller = mainActivity.previewController;
                    // Playback is paused, its timer cancelled and the player released before the
                    // export activity starts, but only if a preview controller exists.
                    if (controller != null) {
                        controller.pausePlayback();
                        mainActivity.previewController.cancelTimer();
                        mainActivity.previewController.release(false);
                    }
                    panel.presenter.exportRequested = true;
                    Intent intent = new Intent(panel.activity, ExportActivity.class);
                    // The result returns to this activity's onActivityResult with request code
                    // 8995, so that handler must check the same number.
                    panel.activity.startActivityForResult(intent, 8995);
                    panel.activity.overridePendingTransition(com.dorsavia.droid.bclcoverage.R.anim.slide_from_bottom,
                            com.galdafen.addmusictovideo.R.anim.slide_to_top);
                }
            }
        }
    }
}
