/*
 * Tracks an interstitial's lifecycle on the BaseActivity and in type 2 ad rows. A load resets the
 * times and makes a new row and record; an open stamps AppUtil.lastInterstitialTime and counts a
 * display; clicks go through AdsBookkeeping. On close it stamps the row, then resumes the pending
 * navigation on the held Activity and loads the next ad.
 */
package com.lorvotor.pastel.monster.doll.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.lorvotor.pastel.monster.doll.base.BaseActivity;
import com.lorvotor.pastel.monster.doll.bean.AdsDataSupport;

import app.util.AppUtil;
import app.util.PrefsUtil;

/**
 * BaseActivity's interstitial listener: the interstitial times, the ad rows (type 2), the
 * last-shown time that showInterstitialAd reads, and on close the pending navigation and the next
 * load.
 */
public class InterstitialAdListener extends AdListener {
    private final BaseActivity baseActivity;
    private final Activity activity;
    private AdsDataSupport adsData;

    public InterstitialAdListener(BaseActivity baseActivity, Activity activity) {
        this.baseActivity = baseActivity;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        long now = System.currentTimeMillis();
        baseActivity.interstitialLoadTime = now;
        baseActivity.interstitialOpenTime = 0;
        baseActivity.interstitialClickTime = 0;
        baseActivity.interstitialCloseTime = 0;
        adsData = AdsBookkeeping.newAdsData(baseActivity, 2, now);
        baseActivity.interstitialRecord = AdsBookkeeping.newRecord(2, now);
    }

    @Override
    public void onAdOpened() {
        long now = System.currentTimeMillis();
        baseActivity.interstitialOpenTime = now;
        AppUtil.lastInterstitialTime = now;
        AppUtil.displayInterstitialNum++;
        if (adsData != null) {
            adsData.setmAdShowTime(now);
            // Writes the row directly rather than through AdsBookkeeping.update, so this copy's
            // load flag is written as it stands.
            adsData.update(adsData.getId());
        }
    }

    @Override
    public void onAdClicked() {
        long now = System.currentTimeMillis();
        baseActivity.interstitialClickTime = now;
        AdsBookkeeping.click(baseActivity, adsData, now);
        // Checked after click, which has already raised the count, so the second click on one
        // loaded ad is the first to reach this branch.
        if (adsData != null && adsData.getmAdClickedNum() > 1) {
            // a repeated click: no interstitial is loaded or shown for a day (loadInterstitialAd)
            PrefsUtil.putPrefLong(baseActivity.appContext, "preClickedIntAdsTime", now);
        }
    }

    @Override
    public void onAdLeftApplication() {
        AdsBookkeeping.leftApplication(baseActivity.interstitialRecord);
    }

    @Override
    public void onAdClosed() {
        long now = System.currentTimeMillis();
        baseActivity.interstitialCloseTime = now;
        if (adsData != null) {
            adsData.setmAdCloseTime(now);
            adsData.update(adsData.getId());
        }
        // Runs before loadInterstitialAd. Both calls use the Activity passed at construction,
        // which may differ from the BaseActivity whose fields are stamped.
        baseActivity.continuePendingIntent(activity);
        baseActivity.loadInterstitialAd(activity);
    }
}
