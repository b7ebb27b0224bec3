package app.ads;

import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * Shows the banner container only while an ad is loaded, and hides it on load failure, so no
 * empty area remains.
 */
public final class BannerVisibilityListener implements BannerListener {

    public final View view;

    public BannerVisibilityListener(View view) {
        this.view = view;
    }


    @Override
    public final void onBannerAdLoaded() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onBannerAdClicked() {

    }

    @Override
    public final void onBannerAdScreenDismissed() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerAdLeftApplication() {

    }

    @Override
    public void onBannerAdScreenPresented() {

    }
}
