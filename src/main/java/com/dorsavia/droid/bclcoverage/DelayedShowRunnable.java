package com.dorsavia.droid.bclcoverage;

import android.content.Context;
import android.view.View;

import app.ads.AdProvider;
import app.ads.AdSlots;
import app.media2.MediaManager;

/**
 * Shows the ad of one type, posted by MediaManager.showDelayed. An ad type without a provider
 * shows nothing; a provider decides for itself whether it has an ad.
 */
public final class DelayedShowRunnable implements Runnable {
    public final MediaManager manager;
    public final Context context;
    public final View container;
    public final int adType;

    public DelayedShowRunnable(MediaManager manager, Context context, View container, int adType, int key) {
        this.manager = manager;
        this.context = context;
        this.container = container;
        this.adType = adType;
    }

    @Override
    public void run() {
        AdSlots slots = manager.mediaConfig.slots;
        AdProvider provider;
        switch (adType) {
            case 0:
                provider = slots.typeZeroProvider;
                break;
            case 2:
                provider = slots.typeTwoProvider;
                break;
            case 3:
                provider = slots.typeThreeProvider;
                break;
            default:
                provider = null;
        }
        if (provider != null) {
            provider.show(context, container, null);
        }
    }
}
