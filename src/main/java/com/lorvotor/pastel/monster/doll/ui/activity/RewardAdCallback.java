package com.lorvotor.pastel.monster.doll.ui.activity;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

/**
 * Rewarded unlock in the face maker: the reward unlocks the picked item, applies it and shows
 * its preview, as the coin unlock does, without taking a coin.
 */
public class RewardAdCallback extends RewardedAdCallback {

    public MengActivity1 activity;

    public RewardAdCallback(MengActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedAdOpened() {
        // Only the times are kept; opening has no other effect.
        activity.rewardedOpenTime = System.currentTimeMillis();
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        activity.rewardedGetTime = System.currentTimeMillis();
        // The item is unlocked before it is applied, and the preview comes last.
        MengActivity1.unlockItem(activity);
        MengActivity1.applyAndPlay(activity);
        activity.showImagePreview();
    }
}
