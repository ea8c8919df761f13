/*
 * Gson binding for a dress-up screen's config JSON: objectFromData turns the whole text into one
 * object whose single items field holds everything. ItemsBean groups integer lists of scene
 * positions, rows of title style strings, the default layers (DefBean, each with optional child
 * layers) and the tabs (ItemBeanX). Gson fills fields by their exact names because no field is
 * annotated, so renaming a field makes its key read as null or zero. The classes only hold data,
 * with getters and no setters.
 */
package com.lorvotor.pastel.monster.doll.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * A dress-up screen's config (assets/xml/config1.json, config2.json): its tabs, default items and the scene
 * lists that give some layers a special role.
 */
public class ConfigTabFromData {
    /**
     * Null when the JSON has no items key, and getItems then returns null.
     */
    private ItemsBean items;

    /**
     * Each call builds a new Gson; malformed text throws Gson's JsonSyntaxException, and keys
     * absent from the JSON leave their fields null.
     */
    public static ConfigTabFromData objectFromData(String str) {
        return new Gson().fromJson(str, ConfigTabFromData.class);
    }

    public ItemsBean getItems() { return items; }

    public static class ItemsBean {
        private List<Integer> sencePosYanBai;
        private List<Integer> sencePosYanZhu;
        private List<Integer> sencePosAndColoursImage;
        private List<Integer> listFairbChange;
        private List<Integer> listFairbChangeHsb;
        private List<Integer> listTabSenceMoreThanOne;
        private List<Integer> listTabSenceSenceMoreThanOne;
        private List<Integer> listTabSenceOnLast;
        private List<List<String>> listTitleStyle;
        /**
         * The default layers and the tab entries are lists of nested beans; Gson builds their
         * element types from the generic field types.
         */
        private List<DefBean> def;
        private List<ItemBeanX> item;

        public List<Integer> getSencePosYanBai() { return sencePosYanBai; }
        public List<Integer> getSencePosYanZhu() { return sencePosYanZhu; }
        public List<Integer> getSencePosAndColoursImage() { return sencePosAndColoursImage; }
        public List<Integer> getListFairbChange() { return listFairbChange; }
        public List<Integer> getListFairbChangeHsb() { return listFairbChangeHsb; }
        public List<Integer> getListTabSenceMoreThanOne() { return listTabSenceMoreThanOne; }
        public List<Integer> getListTabSenceSenceMoreThanOne() { return listTabSenceSenceMoreThanOne; }
        public List<Integer> getListTabSenceOnLast() { return listTabSenceOnLast; }
        public List<List<String>> getListTitleStyle() { return listTitleStyle; }
        public List<DefBean> getDef() { return def; }
        public List<ItemBeanX> getItem() { return item; }

        /** A default layer of the face, in the tab whose index {@code tab} gives. */
        public static class DefBean {
            /**
             * The tab index is kept as the JSON string; turning it into a number is left to the
             * reader.
             */
            private String tab;
            private String icon;
            private String iconb;
            private List<Integer> color;
            private List<Integer> colorb;
            /**
             * The only numeric field of a default layer; a missing key leaves it at 0.
             */
            private int tips;
            private List<ItemBean> item;

            public String getTab() { return tab; }
            public String getIcon() { return icon; }
            public String getIconb() { return iconb; }
            public List<Integer> getColor() { return color; }
            public List<Integer> getColorb() { return colorb; }
            public int getTips() { return tips; }
            public List<ItemBean> getItem() { return item; }

            /** A child layer of a default item. */
            public static class ItemBean {
                private String icon;
                private String iconb;
                private List<Integer> color;
                private List<Integer> colorb;
                private int tips;

                public String getIcon() { return icon; }
                public String getIconb() { return iconb; }
                public List<Integer> getColor() { return color; }
                public List<Integer> getColorb() { return colorb; }
                public int getTips() { return tips; }
            }
        }

        /** A tab; every value is text in the config. */
        public static class ItemBeanX {
            private String title;
            private String icon;
            private String log;
            private String nexturl;
            /**
             * Optional in the JSON: a tab without this key gets null.
             */
            private String nextBurl;
            private String edit;
            private String delete;
            /**
             * A String here, unlike the int tips of DefBean, so any numeric use needs an explicit
             * parse.
             */
            private String tips;

            public String getTitle() { return title; }
            public String getIcon() { return icon; }
            public String getLog() { return log; }
            public String getNexturl() { return nexturl; }
            public String getNextBurl() { return nextBurl; }
            public String getEdit() { return edit; }
            public String getDelete() { return delete; }
            public String getTips() { return tips; }
        }
    }
}
