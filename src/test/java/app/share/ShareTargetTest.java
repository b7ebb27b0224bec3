package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share screen's targets: the video goes to the target's app, or a toast says it is missing. */
@RunWith(RobolectricTestRunner.class)
public class ShareTargetTest {
    @Test
    public void sendsVideoToInstalledAppOrChooserElseToasts() {
        ShareHelper.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri video = Uri.parse("content://media/external/video/media/7");
        FirstShareTarget whatsApp = new FirstShareTarget(activity);
        whatsApp.shareUri = video;

        whatsApp.onClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(info);
        whatsApp.onClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(video, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        FourteenthShareTarget more = new FourteenthShareTarget(activity);
        more.shareUri = video;
        more.onClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
