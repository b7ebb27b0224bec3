package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** Ads for non-buyers on the ad stand-in: no ad comes, so the banner's container is hidden. */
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
}
