// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads is not served here): a blank test ad;
// a load reports onRewardedAdLoaded on the main looper, show() reports opened, then the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MainThread;

public class RewardedAd {

    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        // A load here always succeeds and ignores the unit id, unlike the real SDK, which can
        // report a load failure.
        MainThread.post(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once; without one it does nothing. */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            return;
        }
        loaded = false;
        MainThread.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {});
        });
    }
}
