// Stands in for the ironSource mediation SDK's IronSource facade (the SDK is not served by Maven Central).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * An ad network with no ads: nothing is ever ready, every load ends in a "no ads to show" failure
 * and every show fails, each reported on the main thread the way the SDK reports a missing ad.
 * Failures come after a short delay, as a network reply would, so a listener that reloads on
 * failure does not spin.
 */
public final class IronSource {

    /** How long a load takes to fail, in milliseconds. */
    public static final long NO_FILL_DELAY_MS = 1000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    private IronSource() {
    }

    /** The ad kinds an app starts the SDK for. */
    public enum AD_UNIT {
        BANNER,
        INTERSTITIAL
    }

    /** Starts the SDK for the given ad kinds with the app key; the stand-in keeps nothing. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** Takes the banner off the screen; it reports nothing more. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!banner.destroyed && banner.listener != null) {
                    banner.listener.onBannerAdLoadFailed(noFill());
                }
            }
        }, NO_FILL_DELAY_MS);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(noFill());
                }
            }
        }, NO_FILL_DELAY_MS);
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShowFailed(noFill());
                }
            }
        });
    }

    /** Rewarded videos load by themselves; the listener hears that none is available. */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
                }
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void showRewardedVideo() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(noFill());
                }
            }
        });
    }

    private static IronSourceError noFill() {
        return new IronSourceError(509, "No ads to show");
    }
}
