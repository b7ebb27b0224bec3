/*
 * Builds ShareActivity for a video URI and checks its steps in order. It expects a completion
 * toast, and a player bound to the PlayerView that is loaded with that URI. After a second of
 * looper time, a rating dialog appears whose right button opens the store page. The banner slot is
 * hidden while holding one child view, and the grid holds fourteen share targets. The first target
 * shows a not-installed toast and starts nothing until its package is installed; then it sends the
 * video with ACTION_SEND. Static singletons are cleared first so that the activity creates its
 * own.
 */
package com.galdafen.addmusictovideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.filter2.ClickThrottle;
import app.billing.BillingManager;
import app.media2.MediaManager;
import app.share.ShareHelper;
import app.util.ThrottleRegistry;
import ratingdialog.PreferenceStore;

/**
 * Share screen: it plays the exported video, asks for a rating, puts a banner in the ad slot for a
 * non-buyer (hidden when the ad stand-in has no ad for it) and sends the video to its 14 targets.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Test
    public void playsVideoSharesItPromptsRatingAndTriesAd() {
        // The throttle time and each singleton instance are reset, so nothing set by an earlier
        // test carries into this activity.
        ClickThrottle.lastClickTime = 0;
        ShareHelper.instance = null;
        PreferenceStore.instance = null;
        ThrottleRegistry.instance = null;
        MediaManager.instance = null;
        BillingManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application reports these permissions as granted to permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri video = Uri.parse("content://media/external/video/media/7");
        // The URI travels as a String extra and is compared below against the Uri parsed here.
        Intent intent = new Intent(app, ShareActivity.class).putExtra("videoUri", video.toString());

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("Export completed", ShadowToast.getTextOfLatestToast());
        PlayerView playerView = activity.findViewById(R.id.playerView);
        // assertSame requires the view to hold the very player instance the activity keeps, not
        // just an equal one.
        assertSame(activity.shareHolder.player, playerView.getPlayer());
        assertEquals(video, activity.shareHolder.player.getCurrentMediaItem().localConfiguration.uri);

        // The rating dialog shows only after some delay, so one second of main-looper time is run
        // before looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // The button id comes from the rating dialog library's resources, not from the app's R.
        rating.findViewById(com.dorsavia.droid.bclcoverage.R.id.right_text).performClick();
        assertFalse(rating.isShowing());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        ViewGroup banner = activity.findViewById(R.id.banner_view);
        assertEquals(View.GONE, banner.getVisibility());
        // The slot still holds one child view even though it stays GONE.
        assertEquals(1, banner.getChildCount());

        RecyclerView grid = activity.findViewById(R.id.share_recycle_view);
        // The grid is measured and laid out so that its rows are created; child 0 is then adapter
        // position 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        assertEquals(14, grid.getAdapter().getItemCount());
        View whatsApp = grid.getChildAt(0);
        assertEquals("WhatsApp", ((TextView) whatsApp.findViewById(R.id.share_item_tv)).getText().toString());
        // The click target is the item's constraintLayout, not the item root.
        whatsApp.findViewById(R.id.constraintLayout).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        // When the package is missing, only the toast results and no intent is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(info);
        // One second passes before the second tap, as before the first checks.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        whatsApp.findViewById(R.id.constraintLayout).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The intent is addressed to the installed package, and its stream extra carries the same
        // URI that was passed in.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(video, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
