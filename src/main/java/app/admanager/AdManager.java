package app.admanager;

import app.ads.AdSlots;

/**
 * The ad set-up that MediaManager reads: the ad providers by ad type.
 */
public final class AdManager {
    public final AdSlots slots = new AdSlots();
}
