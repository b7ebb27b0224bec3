/*
 * Runs the SDK's rewarded video. load registers an event listener, show remembers the caller's
 * callback and plays a video when one is available, and isReady reports availability. The callback
 * field links the two: the listener reads it when a reward is granted, so the callback from the
 * latest show call is the one that hears of success.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import app.callback.AdCallback;

public final class RewardedAd implements AdProvider {

    public static RewardedAd instance;

    /**
     * Assigned on every show, even when no video plays; it stays null until the first show.
     */
    public AdCallback callback;

    @Override
    public final void show(Context context, View view, AdCallback  adCallback) {
        this.callback = adCallback;
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        }
    }

    @Override
    public boolean isReady() {
        // Each readiness check also logs the availability at error level.
        Log.e("xyz", "iron reward ad " + IronSource.isRewardedVideoAvailable());
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void load(Context context, View view, AdCallback adCallback) {
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
            }

            @Override
            public void onRewardedVideoAdStarted() {

            }

            @Override
            public void onRewardedVideoAdEnded() {

            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                String rewardName = placement.getRewardName();
                int rewardAmount = placement.getRewardAmount();
                // Only the reward event reaches the callback; the null check covers a reward that
                // arrives before any show.
                if (callback != null)
                    callback.success();
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {

            }
        });
    }
}
