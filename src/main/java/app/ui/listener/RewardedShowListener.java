package app.ui.listener;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;

/**
 * Rewarded unlock in MengActivity2: the reward unlocks the picked item, applies it and shows it,
 * as the coin unlock does, without taking a coin.
 */
public class RewardedShowListener extends RewardedAdCallback {

    public MengActivity2 activity;

    public RewardedShowListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedAdOpened() {
        // The open and reward times are kept on the activity. The reward handler sets only
        // rewardedGetTime.
        activity.rewardedOpenTime = System.currentTimeMillis();
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        activity.rewardedGetTime = System.currentTimeMillis();
        // Same order as the coin unlock: unlock, apply with sound, then show the dialog. No coin
        // is taken here.
        MengActivity2.unlockNode(activity);
        MengActivity2.applyAndPlaySound(activity);
        activity.showUnlockDialog();
    }
}
