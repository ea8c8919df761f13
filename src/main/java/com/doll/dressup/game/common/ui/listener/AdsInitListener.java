/*
 * Completion callback for the mobile ads SDK start-up: it logs a debug line under MainActivity's
 * logTag and stores 1 under the "AdsStatus" preference through PrefsUtil. It does not read the
 * InitializationStatus argument or its per-adapter states.
 */
package com.doll.dressup.game.common.ui.listener;

import android.util.Log;

import app.util.PrefsUtil;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lorvotor.pastel.monster.doll.ui.activity.MainActivity;

/** MainActivity.initAds: the ads SDK has started, so the screens may load ads (BaseActivity.getAdsStatus). */
public class AdsInitListener implements OnInitializationCompleteListener {
    private final MainActivity activity;

    public AdsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Log.d(activity.logTag, "ads initialized");
        PrefsUtil.putPrefInt(activity, "AdsStatus", 1);
    }
}
