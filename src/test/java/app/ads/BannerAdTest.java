package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.SalesActivity;
import com.galdafen.addmusictovideo.activities.ShareActivity;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.billing.BillingManager;
import app.media2.MediaManager;
import billingclient.PlayBillingClient;

/**
 * Ads for non-buyers on the ad stand-in: the share screen gets a banner and the interstitial
 * loads, no ad comes, so the banner's container is hidden; a buyer gets no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    @Test
    public void bannerContainerHidesWhenNoAdLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        BannerAd bannerAd = new BannerAd();

        bannerAd.show(activity, container, null);
        assertSame(bannerAd.banner, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, container.getVisibility());

        bannerAd.show(activity, container, null);
        assertEquals(1, container.getChildCount());
        assertFalse(bannerAd.isReady());
    }

    @Test
    public void shareScreenShowsNonBuyerBannerAndLoadsInterstitialButNoAdForBuyer() throws Exception {
        MediaManager.instance = null;
        Field interstitialListener = IronSource.class.getDeclaredField("interstitialListener");
        interstitialListener.setAccessible(true);
        interstitialListener.set(null, null);
        // A non-buyer's share screen: the stand-in's banner, which gets no ad, and the interstitial's load.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Object loading = interstitialListener.get(null);
        assertSame(InterstitialAd.class, loading.getClass().getEnclosingClass());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = share.findViewById(R.id.banner_view);
        assertTrue(banner.getChildAt(0) instanceof IronSourceBannerLayout);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());
        // The no-fill answer has come: the interstitial loads again, with a new listener.
        assertNotSame(loading, interstitialListener.get(null));

        // A buyer: the sales screen hears of the purchase, and the share screen has no ad.
        PlayBillingClient.setPurchasedForTest("bcl_droid_amtv_monthly");
        try {
            Robolectric.buildActivity(SalesActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            ShareActivity buyers = Robolectric.buildActivity(ShareActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup buyersBanner = buyers.findViewById(R.id.banner_view);
            assertEquals(0, buyersBanner.getChildCount());
            assertEquals(View.GONE, buyersBanner.getVisibility());
        } finally {
            PlayBillingClient.setPurchasedForTest(null);
            BillingManager.instance = null;
        }
    }
}
