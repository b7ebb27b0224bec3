/*
 * Runs the SDK's interstitial unit. The constructor initializes it with an Activity, load
 * registers a listener and requests an ad, show plays an ad only when the SDK reports one ready,
 * and isReady passes that check through. The listener requests a new ad after a failed load, after
 * an ad closes and after a failed show, so another ad starts loading after each of those events.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import app.callback.AdCallback;

public final class InterstitialAd implements AdProvider {

    public static InterstitialAd instance;

    public InterstitialAd(final Activity activity) {
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
    }

    @Override
    public final void show(Context context, View view, AdCallback adCallback) {
        // When nothing is ready the call returns without showing anything, and adCallback is not
        // invoked.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }

    @Override
    public void load(final Context context, final View view, final AdCallback adCallback) {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                // The recursive load passes a null context and view, which load never reads.
                load(null, null, adCallback);
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                load(null, null, adCallback);
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                load(null, null, adCallback);
            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
        IronSource.loadInterstitial();
    }

    @Override
    public boolean isReady() {
        return IronSource.isInterstitialReady();
    }
}
