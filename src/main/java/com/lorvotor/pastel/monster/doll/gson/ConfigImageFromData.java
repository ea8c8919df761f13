package com.lorvotor.pastel.monster.doll.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * A tab's item list (the asset its {@code nexturl} names).
 */
public class ConfigImageFromData {
    private List<ItemsBean> items;

    /**
     * Null for empty input. Keys missing from the JSON leave their fields null, 0 or false.
     */
    public static ConfigImageFromData objectFromData(String str) {
        return new Gson().fromJson(str, ConfigImageFromData.class);
    }

    public List<ItemsBean> getItems() { return items; }

    /** One item: thumbnail, layer image at scene position tips, its colours, lock and child layers. */
    public static class ItemsBean {
        private String log;
        private String icon;
        private int tips;
        /**
         * May be absent. getNodes stops at such an item, while getColorNodes uses an empty list.
         */
        private List<Integer> color;
        private boolean islock;
        /**
         * Null when the item has no child layers.
         */
        private List<ItemBean> item;
        // colour items: the scene positions they recolour and optional per-layer colours
        private List<Integer> sence;
        private List<List<Integer>> colors;

        public String getLog() { return log; }
        public String getIcon() { return icon; }
        public int getTips() { return tips; }
        public List<Integer> getColor() { return color; }
        public boolean getIslock() { return islock; }
        public List<ItemBean> getItem() { return item; }
        public List<Integer> getSence() { return sence; }
        public List<List<Integer>> getColors() { return colors; }

        /** A child layer drawn with its item. */
        public static class ItemBean {
            private String icon;
            private int tips;
            private List<Integer> color;
            private boolean edit;

            public String getIcon() { return icon; }
            public int getTips() { return tips; }
            public List<Integer> getColor() { return color; }
            public boolean isEdit() { return edit; }
        }
    }
}
