package com.lorvotor.pastel.monster.doll.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One loaded ad (mAdtype as in AdsDataSupport) and how often it took the user out of the app.
 */
public class AdsRecordClicked extends LitePalSupport {
    private long id;
    private int mAdtype;
    private long mAdLoadTime;
    /**
     * Starts at 0 in a new record.
     */
    private int mAdLeftNum;

    public long getId() { return id; }
    public void setmAdtype(int mAdtype) { this.mAdtype = mAdtype; }
    public long getmAdLoadTime() { return mAdLoadTime; }
    public void setmAdLoadTime(long mAdLoadTime) { this.mAdLoadTime = mAdLoadTime; }
    public int getmAdLeftNum() { return mAdLeftNum; }
    public void setmAdLeftNum(int mAdLeftNum) { this.mAdLeftNum = mAdLeftNum; }
}
