package com.lorvotor.pastel.monster.doll.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.model.TabInfo;

import org.litepal.LitePal;

import java.util.ArrayList;

import app.util.ImageUtil;

/**
 * The manifest's application: app-wide state, LitePal, and the node lists of the dress-up tabs.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;
    public static Context context;
    public static String deviceId;
    public static Boolean decodeFlag;
    /** The file PersistentProperties.getInstance() opens. */
    public static String propertyFilePath;
    /** First launch time (ms), kept in preferences. */
    public static long launchTime;
    /** Ads-off flag: ads are loaded while it is false. */
    public static boolean adsRemoved = false;
    /** Base url of the stats server the activities post to. */
    public static String statsBaseUrl = "https://stats.example/app/";

    public static DataManager dataManager;
    public static NodeCache nodeCache;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // LitePal is set up before anything can touch the record tables (the LitePalSupport
        // beans).
        LitePal.initialize(this);

        SharedPreferences prefs = getSharedPreferences("ANDROID_UTIL_CODE", 0);
        launchTime = prefs.getLong("launchTime", 0);
        // 0 means nothing is stored yet. The first launch writes the current time, and later
        // launches keep it.
        if (launchTime == 0) {
            launchTime = System.currentTimeMillis();
            // commit writes synchronously, so the time is on disk before startup goes on.
            prefs.edit().putLong("launchTime", launchTime).commit();
        }
        // This is only the path. PersistentProperties.getInstance() opens the file later.
        propertyFilePath = ImageUtil.getCacheDirPath(this) + "/com_workshophk_t2rcmecy";
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        decodeFlag = false;

        // NodeCache keeps this application as its context for reading assets. DataManager reaches
        // it through the static field.
        nodeCache = new NodeCache(this);
        dataManager = new DataManager();
    }

    /** The second style, switched by MengActivity1's toggle button. */
    public boolean isToggleStyle() {
        // Same preference file as launchTime. The value is false until the toggle first stores it.
        return getSharedPreferences("ANDROID_UTIL_CODE", 0).getBoolean("toggle_style", false);
    }

    /** A tab shows its alternate list while the second style is on and it names one. */
    public boolean useAltNodes(TabInfo tab) {
        // Both are needed: the style on and a non-empty nextBUrl. Otherwise the tab keeps its
        // normal list.
        return isToggleStyle() && !TextUtils.isEmpty(tab.getNextBUrl());
    }

    public ArrayList<DataNode> loadAltNodes(TabInfo tab) {
        return nodeCache.getNodes(tab, tab.getNextBUrl());
    }

    public ArrayList<DataNode> loadNodes(TabInfo tab) {
        return nodeCache.getNodes(tab);
    }
}
