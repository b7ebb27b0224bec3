// Stands in for the ironSource SDK's banner view (the SDK is not served by Maven Central).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * The view a banner ad would be drawn in. It stays empty; IronSource reports its loads to the
 * listener set here.
 */
public final class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;
    boolean destroyed;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
