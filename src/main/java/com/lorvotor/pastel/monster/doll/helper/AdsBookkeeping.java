package com.lorvotor.pastel.monster.doll.helper;

import com.lorvotor.pastel.monster.doll.base.BaseActivity;
import com.lorvotor.pastel.monster.doll.bean.AdsDataSupport;
import com.lorvotor.pastel.monster.doll.bean.AdsRecordClicked;

import org.litepal.LitePal;

import app.util.PrefsUtil;

/**
 * The ad-row bookkeeping the banner and interstitial listeners share.
 */
final class AdsBookkeeping {
    private AdsBookkeeping() {
    }

    /** A loaded, not yet reported ad row (mAdLoadFlag 1); it becomes the activity's current one. */
    static AdsDataSupport newAdsData(BaseActivity activity, int type, long loadTime) {
        AdsDataSupport data = new AdsDataSupport();
        data.setmAdtype(type);
        data.setmAdLoadFlag(1);
        data.setmAdLoadTime(loadTime);
        data.setmAdActNameStr(activity.logTag);
        // Saved before it becomes current, so the row has the id that later update(getId()) calls
        // write to.
        data.save();
        activity.currentAdsData = data;
        return data;
    }

    static AdsRecordClicked newRecord(int type, long loadTime) {
        AdsRecordClicked record = new AdsRecordClicked();
        record.setmAdtype(type);
        record.setmAdLoadTime(loadTime);
        record.save();
        return record;
    }

    /**
     * Counts a click: first-click time, click count, time of this click and its gap (ms) to the
     * previous click (to the load for the first), appended to the interval text. A second click on
     * the same ad is an invalid click, which MainActivity's one-time dialog reports.
     */
    static void click(BaseActivity activity, AdsDataSupport data, long now) {
        if (data == null) {
            return;
        }
        // The gap is measured from the load for the first click and from the last click after
        // that. With a load at 1000, clicks at 4000 and 5000 append "3000," and then "1000,".
        long previous = data.getmAdClickedNum() == 0 ? data.getmAdLoadTime() : data.getmAdClickedTime();
        // Only the first click sets this; later clicks keep it.
        if (data.getmAdFirstClickedTime() == 0) {
            data.setmAdFirstClickedTime(now);
        }
        data.setmAdClickedNum(data.getmAdClickedNum() + 1);
        data.setmAdClickedTime(now);
        String intervals = data.getmAdClickedIntervalStr() == null ? "" : data.getmAdClickedIntervalStr();
        data.setmAdClickedIntervalStr(intervals + (now - previous) + ",");
        update(data);
        activity.clickedAdsData = data;
        // Runs on every click after the first, so the flag is set again on each one.
        if (data.getmAdClickedNum() > 1) {
            PrefsUtil.putPrefInt(activity.appContext, "adsInvaildClickedStatus", 1);
        }
    }

    /** Rewrites the row from this copy; a row reported meanwhile (flag 2, set on the report's own copy) stays reported. */
    static void update(AdsDataSupport data) {
        // The report writes flag 2 to the database from its own object, so the flag is read back
        // here. Without this, the rewrite would put this copy's flag 1 back.
        if (LitePal.where("id = ? AND mAdLoadFlag = ?", "" + data.getId(), "2").count(AdsDataSupport.class) > 0) {
            data.setmAdLoadFlag(2);
        }
        data.update(data.getId());
    }

    static void leftApplication(AdsRecordClicked record) {
        if (record == null) {
            return;
        }
        // Counted on the record kept per ad type, not on the ad data row.
        record.setmAdLeftNum(record.getmAdLeftNum() + 1);
        record.update(record.getId());
    }
}
