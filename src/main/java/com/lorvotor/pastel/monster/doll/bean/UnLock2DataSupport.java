package com.lorvotor.pastel.monster.doll.bean;

import org.litepal.crud.LitePalSupport;

/**
 * An item unlocked on the dress-up screen MengActivity2: name is the item's log path.
 */
public class UnLock2DataSupport extends LitePalSupport {
    private long id;
    /**
     * Matched against an item's log path.
     */
    private String name;
    /**
     * Kept in ms only as the row's unlock time.
     */
    private long unLockTime;

    public long getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setUnLockTime(long unLockTime) { this.unLockTime = unLockTime; }
}
