/*
 * Holds one tab's settings as private fields behind plain getters and setters, with no logic or
 * checks. It is Serializable, and the fixed serialVersionUID keeps earlier serialized forms
 * readable as long as the fields stay compatible.
 */
package com.lorvotor.pastel.monster.doll.model;

import java.io.Serializable;

/**
 * One tab of a dress-up screen, as read from the screen's config.
 */
public class TabInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String icon;
    private String log;
    private String nextUrl;
    /**
     * Kept separately from nextUrl; both strings are null until set.
     */
    private String nextBUrl;
    private boolean edit;
    private boolean delete;
    private int tips;
    private int layer;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getLog() { return log; }
    public void setLog(String log) { this.log = log; }
    public String getNextUrl() { return nextUrl; }
    public void setNextUrl(String nextUrl) { this.nextUrl = nextUrl; }
    public String getNextBUrl() { return nextBUrl; }
    public void setNextBUrl(String nextBUrl) { this.nextBUrl = nextBUrl; }
    public boolean getEdit() { return edit; }
    public void setEdit(boolean edit) { this.edit = edit; }
    public boolean getDelete() { return delete; }
    public void setDelete(boolean delete) { this.delete = delete; }
    public int getTips() { return tips; }
    public void setTips(int tips) { this.tips = tips; }
    public int getLayer() { return layer; }
    public void setLayer(int layer) { this.layer = layer; }
}
