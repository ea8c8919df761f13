/*
 * LitePal model that holds one row per loaded ad, saved and queried through the LitePalSupport
 * base. Besides the codes described above, it stores the load, show, first-click, last-click and
 * close times, a click count, a string of click intervals, and the activity and operation names.
 * Most fields have a getter and a setter; a few have only one of the two, or neither.
 */
package com.lorvotor.pastel.monster.doll.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One loaded ad and what happened to it. mAdtype: 1 banner, 2 interstitial, 3 rewarded, 4 native.
 * mAdLoadFlag: 1 loaded, not yet reported; 2 reported. mAdInvalidFlag: 1 once the invalid-click
 * dialog has been acknowledged.
 */
public class AdsDataSupport extends LitePalSupport {
    /**
     * LitePal fills this in when the row is saved; there is no setter.
     */
    private long id;
    private int mAdtype;
    private int mAdLoadFlag;
    private long mAdLoadTime;
    private long mAdShowTime;
    private long mAdFirstClickedTime;
    private long mAdClickedTime;
    /**
     * Counts clicks on this ad; the first and latest click times are in the two fields above.
     */
    private int mAdClickedNum;
    private String mAdClickedIntervalStr;
    private long mAdCloseTime;
    private int mAdInvalidFlag;
    private String mAdActNameStr;
    private String mAdOPNamelStr;

    public long getId() { return id; }
    public int getmAdtype() { return mAdtype; }
    public void setmAdtype(int mAdtype) { this.mAdtype = mAdtype; }
    public void setmAdLoadFlag(int mAdLoadFlag) { this.mAdLoadFlag = mAdLoadFlag; }
    public long getmAdLoadTime() { return mAdLoadTime; }
    public void setmAdLoadTime(long mAdLoadTime) { this.mAdLoadTime = mAdLoadTime; }
    public long getmAdShowTime() { return mAdShowTime; }
    public void setmAdShowTime(long mAdShowTime) { this.mAdShowTime = mAdShowTime; }
    public long getmAdFirstClickedTime() { return mAdFirstClickedTime; }
    public void setmAdFirstClickedTime(long mAdFirstClickedTime) { this.mAdFirstClickedTime = mAdFirstClickedTime; }
    public long getmAdClickedTime() { return mAdClickedTime; }
    public void setmAdClickedTime(long mAdClickedTime) { this.mAdClickedTime = mAdClickedTime; }
    public int getmAdClickedNum() { return mAdClickedNum; }
    public void setmAdClickedNum(int mAdClickedNum) { this.mAdClickedNum = mAdClickedNum; }
    public String getmAdClickedIntervalStr() { return mAdClickedIntervalStr; }
    public void setmAdClickedIntervalStr(String mAdClickedIntervalStr) { this.mAdClickedIntervalStr = mAdClickedIntervalStr; }
    public long getmAdCloseTime() { return mAdCloseTime; }
    public void setmAdCloseTime(long mAdCloseTime) { this.mAdCloseTime = mAdCloseTime; }
    public String getmAdActNameStr() { return mAdActNameStr; }
    public void setmAdActNameStr(String mAdActNameStr) { this.mAdActNameStr = mAdActNameStr; }
    /**
     * This getter has no matching setter, so the value is whatever LitePal loaded from the row, or
     * null otherwise.
     */
    public String getmAdOPNamelStr() { return mAdOPNamelStr; }
}
