/*
 * Turns a tab's JSON asset into DataNode lists for the item pages. The private items lookup reads
 * an asset with BgConfigLoader, parses it with ConfigImageFromData and keeps the result in a map
 * keyed by url, so after one success an asset is not parsed again. getNodes builds image items
 * with optional child layers, each seeded from the tab by tabNode. getColorNodes builds colour
 * items that carry their scene positions and per-layer colours.
 */
package com.lorvotor.pastel.monster.doll.app;

import android.content.Context;

import com.lorvotor.pastel.monster.doll.gson.ConfigImageFromData;
import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.model.TabInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.BgConfigLoader;

/**
 * Each tab asset's item list, parsed once (keyed by the asset url). Every call builds fresh nodes
 * from it, locked as the item's islock says (ViewPageAdapter's listUnLock unlocks them).
 */
public class NodeCache {
    private final Context context;
    /**
     * Read and written only inside the synchronized items method, so a lookup and its insert never
     * interleave between threads.
     */
    private final Map<String, List<ConfigImageFromData.ItemsBean>> items = new HashMap<>();

    public NodeCache(Context context) {
        this.context = context;
    }

    /** The parsed items of an asset, or null when it can't be read or parsed (tried again next time). */
    private synchronized List<ConfigImageFromData.ItemsBean> items(String url) {
        // No url means no asset: this returns null, and the public builders then return an empty
        // list.
        if (url == null) {
            return null;
        }
        List<ConfigImageFromData.ItemsBean> list = items.get(url);
        if (list == null) {
            try {
                ConfigImageFromData config = ConfigImageFromData.objectFromData(BgConfigLoader.readAssetText(context, url));
                // Gson can yield a null config or one without items; in either case list stays
                // null and nothing is cached.
                list = config == null ? null : config.getItems();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list != null) {
                items.put(url, list);
            }
        }
        return list;
    }

    public boolean hasNodes(TabInfo tab) {
        // An asset whose items list parses but is empty still counts: hasNodes is true, yet
        // getNodes returns no nodes.
        return items(tab.getNextUrl()) != null;
    }

    public ArrayList<DataNode> getNodes(TabInfo tab) {
        return getNodes(tab, tab.getNextUrl());
    }

    /** The image nodes of the asset url for tab, built as MengActivity2.buildNodes builds them. */
    public ArrayList<DataNode> getNodes(TabInfo tab, String url) {
        ArrayList<DataNode> nodes = new ArrayList<DataNode>();
        List<ConfigImageFromData.ItemsBean> beans = items(url);
        if (beans == null) {
            return nodes;
        }
        try {
            for (ConfigImageFromData.ItemsBean bean : beans) {
                // Each item and child starts as a copy of the tab's fields; the item's own tips
                // and the fixed type 1 then replace the tab's values.
                DataNode node = tabNode(tab);
                ArrayList<Integer> colors = new ArrayList<Integer>();
                // addAll throws when an item has no colour list, and the catch below stops the
                // loop; for example, items A, B (without colours) and C yield only A.
                colors.addAll(bean.getColor());
                node.setLog(bean.getLog());
                node.setIcon(bean.getIcon());
                node.setTips(bean.getTips());
                node.setLock(bean.getIslock());
                node.setColorNode(colors);
                node.setType(1);
                List<ConfigImageFromData.ItemsBean.ItemBean> childBeans = bean.getItem();
                if (childBeans != null && childBeans.size() > 0) {
                    ArrayList<DataNode> children = new ArrayList<DataNode>();
                    for (ConfigImageFromData.ItemsBean.ItemBean itemBean : childBeans) {
                        ArrayList<Integer> childColors = new ArrayList<Integer>();
                        childColors.addAll(itemBean.getColor());
                        DataNode child = tabNode(tab);
                        child.setIcon(itemBean.getIcon());
                        child.setTips(itemBean.getTips());
                        child.setColorNode(childColors);
                        // A child's edit comes from its own bean and replaces the tab's edit
                        // copied by tabNode; its log is never set.
                        child.setEdit(itemBean.isEdit());
                        child.setType(1);
                        children.add(child);
                    }
                    node.setDataNode(children);
                }
                nodes.add(node);
            }
        } catch (Exception e) {
            // as in MengActivity2.buildNodes: a bad item ends the list there
            e.printStackTrace();
        }
        return nodes;
    }

    /** The colour nodes (type 2) of a colour tab's asset. */
    public ArrayList<DataNode> getColorNodes(String url) {
        ArrayList<DataNode> nodes = new ArrayList<DataNode>();
        List<ConfigImageFromData.ItemsBean> beans = items(url);
        if (beans == null) {
            return nodes;
        }
        for (ConfigImageFromData.ItemsBean bean : beans) {
            DataNode node = new DataNode();
            node.setNextUrl(url);
            node.setLog(bean.getLog());
            node.setIcon(bean.getIcon());
            node.setTips(bean.getTips());
            node.setType(2);
            node.setLock(bean.getIslock());
            ArrayList<Integer> colors = new ArrayList<Integer>();
            // Unlike getNodes, this tolerates a missing colour list and uses an empty one instead.
            if (bean.getColor() != null) {
                colors.addAll(bean.getColor());
            }
            node.setColorNode(colors);
            node.setColorNodes(bean.getColors());
            node.setSenceNode(bean.getSence());
            nodes.add(node);
        }
        return nodes;
    }

    /** A node copying its tab's fields, like ViewPageAdapter.getDataNode. */
    private static DataNode tabNode(TabInfo tab) {
        DataNode node = new DataNode();
        node.setNextUrl(tab.getNextUrl());
        node.setEdit(tab.getEdit());
        node.setTips(tab.getTips());
        node.setDeleteAdd(tab.getDelete());
        // Negative tips marks a colour tab and gives type 2; getNodes overwrites this with 1 for
        // every item and child.
        node.setType(tab.getTips() < 0 ? 2 : 1);
        return node;
    }
}
