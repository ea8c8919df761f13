/*
 * Holds one tile's data as plain fields, each with a getter and setter. Further tiles nest through
 * dataNode, so a page forms a tree of the same type. Nothing is computed or checked: list fields
 * stay null until set, and the int and boolean fields default to 0 and false.
 */
package com.lorvotor.pastel.monster.doll.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One tile of an item page: an image item (its thumbnail {@code log}, its layer {@code icon} drawn at scene
 * position {@code tips}, child layers) or a colour item (target colours for the scenes in {@code senceNode}).
 */
public class DataNode {
    private String log;
    private String icon;
    private String nextUrl;
    private int tips;
    private int type;
    private boolean edit;
    private boolean deleteAdd;
    private boolean lock;
    /**
     * This field is public and written by setPs, with no getter, so the only read access is the
     * field itself.
     */
    public boolean isPs;
    /**
     * A single colour list, typed ArrayList, unlike colorNodes, which holds a list of colour
     * lists. The setters store the caller's lists as given, so later changes to those lists show
     * here.
     */
    private ArrayList<Integer> colorNode;
    private List<List<Integer>> colorNodes;
    private List<Integer> senceNode;
    /**
     * Child tiles of the same type. The getter returns the stored list itself, so a caller that
     * adds to it changes this tile.
     */
    private ArrayList<DataNode> dataNode;

    public String getLog() { return log; }
    public void setLog(String log) { this.log = log; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getNextUrl() { return nextUrl; }
    public void setNextUrl(String nextUrl) { this.nextUrl = nextUrl; }
    public int getTips() { return tips; }
    public void setTips(int tips) { this.tips = tips; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean getEdit() { return edit; }
    public void setEdit(boolean edit) { this.edit = edit; }
    public boolean getDeleteAdd() { return deleteAdd; }
    public void setDeleteAdd(boolean deleteAdd) { this.deleteAdd = deleteAdd; }
    public boolean isLock() { return lock; }
    public void setLock(boolean lock) { this.lock = lock; }
    public void setPs(boolean ps) { isPs = ps; }
    public ArrayList<Integer> getColorNode() { return colorNode; }
    public void setColorNode(ArrayList<Integer> colorNode) { this.colorNode = colorNode; }
    public List<List<Integer>> getColorNodes() { return colorNodes; }
    public void setColorNodes(List<List<Integer>> colorNodes) { this.colorNodes = colorNodes; }
    public List<Integer> getSenceNode() { return senceNode; }
    public void setSenceNode(List<Integer> senceNode) { this.senceNode = senceNode; }
    public ArrayList<DataNode> getDataNode() { return dataNode; }
    public void setDataNode(ArrayList<DataNode> dataNode) { this.dataNode = dataNode; }
}
