// Stand-in for Google Mobile Ads' RewardedAdCallback (play-services-ads is not served here).
package com.google.android.gms.ads.rewarded;

/**
 * The real class also reports the ad closing and failing to show.
 */
public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}
