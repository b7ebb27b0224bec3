package app.ads;

/**
 * The ad provider for each ad type that MediaManager loads or checks: type 0, type 2 and type 3
 * (the interstitial). A type without a provider is skipped.
 */
public final class AdSlots {
    public AdProvider typeZeroProvider;
    public AdProvider typeTwoProvider;
    public AdProvider typeThreeProvider;
}
