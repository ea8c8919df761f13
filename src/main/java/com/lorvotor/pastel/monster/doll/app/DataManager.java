package com.lorvotor.pastel.monster.doll.app;

import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.model.TabInfo;

import java.util.ArrayList;

/**
 * The node lists ViewPageAdapter builds its pages from; the parsing is BaseApplication.nodeCache's.
 */
public class DataManager {

    /** A tab is "custom" while it serves its alternate (second style) list. */
    public boolean isCustomTab(TabInfo tab) {
        return BaseApplication.instance.useAltNodes(tab);
    }

    public ArrayList<DataNode> getCustomList(TabInfo tab) {
        return BaseApplication.instance.loadAltNodes(tab);
    }

    /** A colour tab (tips < 0) reloads its colour list, as ViewPageAdapter first built it. */
    public ArrayList<DataNode> getDefaultList(TabInfo tab) {
        // tips < 0 marks a colour tab. Its nexturl is read as colour items (type 2 nodes).
        if (tab.getTips() < 0) {
            return getListByUrl(tab.getNextUrl());
        }
        return BaseApplication.instance.loadNodes(tab);
    }

    /** A colour tab's list. */
    public ArrayList<DataNode> getListByUrl(String url) {
        return BaseApplication.nodeCache.getColorNodes(url);
    }
}
