/*
 * Tracks a banner's lifecycle. Each load resets the activity's open and click times, counts a
 * displayed banner in AppUtil, and creates a fresh type 1 ad row and click record through
 * AdsBookkeeping. Open, click and close stamp times on the activity and update that row, and
 * leaving the app raises the record's counter.
 */
package com.lorvotor.pastel.monster.doll.helper;

import com.google.android.gms.ads.AdListener;
import com.lorvotor.pastel.monster.doll.base.BaseActivity;
import com.lorvotor.pastel.monster.doll.bean.AdsDataSupport;
import com.lorvotor.pastel.monster.doll.bean.AdsRecordClicked;

import app.util.AppUtil;

/**
 * BaseActivity's banner listener: the banner times on the activity and the ad rows (type 1).
 */
public class BannerAdListener extends AdListener {
    private final BaseActivity activity;
    /**
     * The row of the most recent load. It is null until the first onAdLoaded, so before then the
     * open and close handlers skip their update and click returns early.
     */
    private AdsDataSupport adsData;

    public BannerAdListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        long now = System.currentTimeMillis();
        activity.bannerLoadTime = now;
        activity.bannerOpenTime = 0;
        activity.bannerClickTime = 0;
        AppUtil.displayBannerNum++;
        adsData = AdsBookkeeping.newAdsData(activity, 1, now);
        activity.bannerRecord = AdsBookkeeping.newRecord(1, now);
    }

    @Override
    public void onAdOpened() {
        activity.bannerOpenTime = System.currentTimeMillis();
        if (adsData != null) {
            adsData.setmAdShowTime(activity.bannerOpenTime);
            AdsBookkeeping.update(adsData);
        }
    }

    @Override
    public void onAdClicked() {
        activity.bannerClickTime = System.currentTimeMillis();
        AdsBookkeeping.click(activity, adsData, activity.bannerClickTime);
    }

    @Override
    public void onAdLeftApplication() {
        AdsBookkeeping.leftApplication(activity.bannerRecord);
    }

    @Override
    public void onAdClosed() {
        if (adsData != null) {
            adsData.setmAdCloseTime(System.currentTimeMillis());
            AdsBookkeeping.update(adsData);
        }
    }
}
