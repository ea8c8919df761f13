// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads is not served here): a blank test ad;
// a load reports onRewardedAdLoaded on the main looper, show() reports opened, the reward, then closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MainThread;

public class RewardedAd {

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        MainThread.post(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once; without one the callback hears onRewardedAdFailedToShow(0). */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            MainThread.post(() -> callback.onRewardedAdFailedToShow(0));
            return;
        }
        loaded = false;
        MainThread.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
                @Override
                public String getType() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
            callback.onRewardedAdClosed();
        });
    }
}
