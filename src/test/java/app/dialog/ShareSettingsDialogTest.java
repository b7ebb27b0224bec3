package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.widget.Button;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.ExportActivity;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.filter2.ClickThrottle;
import app.transcode.CodecHolder;

/**
 * The editor's export button opens the export settings sheet, which offers what the
 * device's AVC encoder can do; with too little free space export warns, with enough it starts the
 * export screen at the chosen resolution.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSettingsDialogTest {
    @Test
    public void exportButtonOffersEncoderSizesThenWarnsOrExports() throws Exception {
        CodecHolder.codecCapabilities = null;
        // The device's encoder, as a real device reports it: 40-60 fps measured at 1280x720, so the
        // square canvas gets 720P at 24 fps or more, but not 1080P.
        SharedVideoEditor.encoder(MediaCodecInfo.CodecProfileLevel.AVCLevel41);
        MainActivity editor = SharedVideoEditor.open(new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, SharedVideoEditor.video("export.mp4")));

        // No free space yet: export shows the low-storage warning, whose Ok closes it.
        ShareSettingsDialog sheet = openSheet(editor);
        ClickThrottle.lastClickTime = 0;
        sheet.exportButton.performClick();
        SharedVideoEditor.idle(300);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(com.galdafen.genericdialog.R.id.dialog_ok_btn).performClick();
        assertFalse(warning.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        ShadowStatFs.registerStats(editor.getFilesDir(), 1 << 20, 1 << 20, 1 << 20);
        sheet = openSheet(editor);
        Button hd = sheet.requireView().findViewById(R.id.btn_720P);
        Button fullHd = sheet.requireView().findViewById(R.id.btn_1080P);
        assertTrue(hd.isEnabled());
        assertFalse(fullHd.isEnabled());
        hd.performClick();
        ClickThrottle.lastClickTime = 0;
        sheet.exportButton.performClick();
        SharedVideoEditor.idle(300);
        Intent export = shadowOf(editor).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), export.getComponent().getClassName());
        assertEquals(sheet.selectedResolution,
                editor.getSharedPreferences("video_editing_prefs", 0).getString("export_resolution_value", ""));
    }

    private static ShareSettingsDialog openSheet(MainActivity editor) throws Exception {
        ClickThrottle.lastClickTime = 0;
        editor.findViewById(R.id.ok_button).performClick();
        SharedVideoEditor.idle(500);
        return (ShareSettingsDialog) editor.getSupportFragmentManager().findFragmentByTag("ShareSettingDialog");
    }
}
