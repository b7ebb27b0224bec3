// Stands in for the ironSource SDK's ad placement (the SDK is not served by Maven Central).
package com.ironsource.mediationsdk.model;

/**
 * A placement and the reward it gives for a watched video.
 */
public final class Placement {
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
