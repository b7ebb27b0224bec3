package app.ralletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.os.Looper;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.SalesActivity;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.filter2.ClickThrottle;
import app.billing.BillingManager;
import app.transcode.CodecHolder;
import billingclient.PlayBillingClient;

/**
 * The Pro gate: after 10 exports the editor's export button takes a non-buyer (the billing
 * stand-in's answer) to the sales screen; a subscription bought (set by this test on the stand-in)
 * lets the export go on to its settings sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPanelControllerTest {
    @After
    public void nothingBought() {
        PlayBillingClient.setPurchasedForTest(null);
        // The billing manager keeps the purchases it has seen for the life of the process.
        BillingManager.instance = null;
    }

    @Test
    public void tenExportsLeadNonBuyerToSalesAndLetBuyerExport() {
        ClickThrottle.lastClickTime = 0;
        PlayBillingClient.setPurchasedForTest(null);
        CodecHolder.codecCapabilities = null;
        // The device's AVC encoder, which the export settings sheet asks what it can encode.
        SharedVideoEditor.encoder(MediaCodecInfo.CodecProfileLevel.AVCLevel51);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences("video_editing_prefs", 0).edit().putInt("KEY_EXPORT_COUNT", 10).commit();

        MainActivity editor = openEditor();
        editor.findViewById(R.id.ok_button).performClick();
        Intent sales = shadowOf(editor).getNextStartedActivity();
        assertEquals(SalesActivity.class.getName(), sales.getComponent().getClassName());

        PlayBillingClient.setPurchasedForTest("bcl_droid_amtv_monthly");
        MainActivity buyersEditor = openEditor();
        buyersEditor.findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(buyersEditor).getNextStartedActivity());
        assertNotNull(buyersEditor.getSupportFragmentManager().findFragmentByTag("ShareSettingDialog"));
    }

    /** Opens the editor and lets it settle; the clips' load, which needs a decoder, is taken as done. */
    private MainActivity openEditor() {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        editor.flowController.editorVisible = false;
        return editor;
    }
}
