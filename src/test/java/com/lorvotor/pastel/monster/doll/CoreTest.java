/*
 * Robolectric tests for the app's core: the launcher's coin display, tab nodes read from the JSON
 * configs, saving of the scene list when the face screen stops, the permission helper's callback,
 * the interstitial listener's records in LitePal, the ad-click limit and the numeric name
 * comparator. Statics outlive a test, so setUp clears the properties singleton, and the helpers
 * write the preferences a screen reads before it is built.
 */
package com.lorvotor.pastel.monster.doll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.LinearLayout;

import com.lorvotor.pastel.monster.doll.app.BaseApplication;
import com.lorvotor.pastel.monster.doll.base.BaseActivity;
import com.lorvotor.pastel.monster.doll.bean.AdsDataSupport;
import com.lorvotor.pastel.monster.doll.bean.AdsRecordClicked;
import com.lorvotor.pastel.monster.doll.gson.ConfigTabFromData;
import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.helper.InterstitialAdListener;
import com.lorvotor.pastel.monster.doll.helper.PermissionHelper;
import com.lorvotor.pastel.monster.doll.model.SceneRecord;
import com.lorvotor.pastel.monster.doll.model.TabInfo;
import com.lorvotor.pastel.monster.doll.ui.activity.MainActivity;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppUtil;
import app.util.BgConfigLoader;
import app.util.NumericStringComparator;
import app.util.PersistentProperties;
import app.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PersistentProperties.instance = null; // static; each test has its own files dir
    }

    /** Consistent balances (not first run): MainActivity passes onResume's coin checks and draws the total. */
    private MainActivity startMain(float coins) {
        // The balances must be committed before the build, since setup runs onCreate through
        // onResume, where the coins are checked.
        setBalances(coins);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void setBalances(float coins) {
        SharedPreferences prefs = context.getSharedPreferences((String) null, 0);
        // commit returns only after the values are written, so the activity built next reads them.
        prefs.edit().putLong("FirstInstalledTime", 1L).putLong("FirstInstalledTime2", 1L)
                .putFloat("Coins", coins).putFloat("aaa", coins).commit();
    }

    @Test
    public void mainActivityStartsAndShowsCoinDigits() {
        MainActivity activity = startMain(12f);
        // 12 coins give two children in the container, one for each of the digits 1 and 2.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.main_coins_container)).getChildCount());
    }

    @Test
    public void tabNodesCarryLockStateAndAlternateList() throws Exception {
        ConfigTabFromData config = ConfigTabFromData.objectFromData(BgConfigLoader.readAssetText(context, "xml/config1.json"));
        TabInfo hair = null;
        // Keeps the last item whose nextBurl is not empty; config1.json needs at least one, or
        // hair stays null and the next line throws.
        for (ConfigTabFromData.ItemsBean.ItemBeanX bean : config.getItems().getItem()) {
            if (!bean.getNextBurl().isEmpty()) {
                hair = new TabInfo();
                hair.setNextUrl(bean.getNexturl());
                hair.setNextBUrl(bean.getNextBurl());
                hair.setDelete(Boolean.parseBoolean(bean.getDelete()));
                hair.setTips(Integer.parseInt(bean.getTips()));
            }
        }
        assertEquals("xml/hair.json", hair.getNextUrl());

        // The tab's default list has two nodes: the first open, the second locked, pointing at the
        // tab's nextUrl and carrying the tab's tips.
        ArrayList<DataNode> first = BaseApplication.dataManager.getDefaultList(hair);
        assertEquals(2, first.size());
        assertFalse(first.get(0).isLock());
        assertTrue(first.get(1).isLock());
        assertEquals("xml/hair.json", first.get(1).getNextUrl());
        assertEquals(hair.getTips(), first.get(1).getTips());

        // second style: the tab serves its nextBUrl list
        assertFalse(BaseApplication.dataManager.isCustomTab(hair));
        // The toggle_style flag in the ANDROID_UTIL_CODE preferences switches the tab to its
        // alternate list, whose icons sit under icon/hairb/.
        context.getSharedPreferences("ANDROID_UTIL_CODE", 0).edit().putBoolean("toggle_style", true).commit();
        assertTrue(BaseApplication.dataManager.isCustomTab(hair));
        ArrayList<DataNode> alt = BaseApplication.dataManager.getCustomList(hair);
        assertTrue(alt.get(0).getLog().startsWith("icon/hairb/"));

        // colour tab: type 2 nodes with their colours and scenes
        DataNode colour = BaseApplication.dataManager.getListByUrl("xml/face_color.json").get(2);
        assertEquals(2, colour.getType());
        assertEquals(Arrays.asList(-16181), colour.getColorNode());
        assertEquals(Arrays.asList(1), colour.getSenceNode());
    }

    @Test
    public void mengActivity1StopSavesTheSceneListThatThePropertiesFileGivesBack() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        setBalances(1f);
        ActivityController<MengActivity1> controller = Robolectric.buildActivity(MengActivity1.class).setup();
        // Two seconds of looper time let posted and delayed startup work run, so sceneRecords is
        // filled before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<SceneRecord> shown = controller.get().sceneRecords;
        assertFalse(shown.isEmpty());
        controller.pause().stop(); // onStop writes the list under "temp"

        PersistentProperties.instance = null; // read the file again, as the next start would
        @SuppressWarnings("unchecked")
        List<SceneRecord> read = (List<SceneRecord>) PersistentProperties.getInstance().read("temp");
        assertEquals(shown.size(), read.size());
        // Compared index by index, so the file must give the records back in their original order
        // with file name, scene position and colorFrom kept.
        for (int i = 0; i < read.size(); i++) {
            assertEquals(shown.get(i).Filename, read.get(i).Filename);
            assertEquals(shown.get(i).sencePos, read.get(i).sencePos);
            assertEquals(shown.get(i).colorFrom, read.get(i).colorFrom);
        }
    }

    @Test
    public void permissionResultReachesTheCallbackOnce() {
        // MainActivity's own request is granted at once, so no request of its own stays open
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity activity = startMain(0f);
        final List<String> calls = new ArrayList<>();
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override public void onGranted() { calls.add("granted"); }
            @Override public void onDenied() { calls.add("denied"); }
        };
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // READ_EXTERNAL_STORAGE is not granted, so the helper asks the system with code 7 and
        // holds the callback until a result arrives.
        PermissionHelper.request(activity, 7, perms, callback);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(calls.isEmpty());

        // Two results for code 7 reach the activity, but only the first reaches the callback; the
        // later grant is dropped.
        activity.onRequestPermissionsResult(7, perms, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(7, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("denied"), calls);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the permission already granted, the helper calls onGranted at once, with no result
        // needed.
        PermissionHelper.request(activity, 8, perms, callback);
        assertEquals(Arrays.asList("denied", "granted"), calls);
    }

    @Test
    public void interstitialListenerKeepsTheAdRowsAndResumesNavigation() {
        MainActivity activity = startMain(0f);
        Intent next = new Intent(activity, MainActivity.class);
        activity.pendingIntent = next;
        InterstitialAdListener listener = new InterstitialAdListener(activity, activity);

        // The callbacks in the order a shown ad fires them: load, open, two clicks, leaving the
        // app, close.
        listener.onAdLoaded();
        listener.onAdOpened();
        listener.onAdClicked();
        listener.onAdClicked();
        listener.onAdLeftApplication();
        listener.onAdClosed();

        // Interstitial rows have type 2, while clickedRow below writes type 1; the type is matched
        // as the string "2".
        List<AdsDataSupport> rows = LitePal.where("mAdtype = ?", "2").find(AdsDataSupport.class);
        assertEquals(1, rows.size());
        AdsDataSupport row = rows.get(0);
        assertEquals(2, row.getmAdClickedNum());
        assertEquals(activity.interstitialOpenTime, row.getmAdShowTime());
        assertEquals(AppUtil.lastInterstitialTime, row.getmAdShowTime());
        assertTrue(row.getmAdFirstClickedTime() > 0 && row.getmAdCloseTime() > 0);
        // Two clicks give two comma-separated entries in the click interval string.
        assertEquals(2, row.getmAdClickedIntervalStr().split(",").length);
        assertEquals(1, LitePal.where("mAdtype = ?", "2").find(AdsRecordClicked.class).get(0).getmAdLeftNum());
        // a repeated click blocks interstitials for a day
        assertEquals(activity.interstitialClickTime, PrefsUtil.getPrefLong(activity, "preClickedIntAdsTime", -1));
        // Closing the ad goes on to pendingIntent, the navigation held while the ad was open.
        assertEquals(next, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void clickLimitCountsHeavyRowsOfTheLastDayAndSumsOfTheDayBefore() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            clickedRow(now - 1000, 3);
        }
        // Two rows of 3 clicks within the last day stay under the limit; a third such row reaches
        // it.
        assertFalse(BaseActivity.isAdsClickLimitReached());
        clickedRow(now - 1000, 3);
        assertTrue(BaseActivity.isAdsClickLimitReached());

        LitePal.deleteAll(AdsDataSupport.class);
        // 36 hours back falls in the day before, where clicks are summed over rows: 9 stays under
        // the limit and 9 + 1 = 10 reaches it.
        clickedRow(now - 36 * 3600 * 1000L, 9);
        assertFalse(BaseActivity.isAdsClickLimitReached());
        clickedRow(now - 36 * 3600 * 1000L, 1);
        assertTrue(BaseActivity.isAdsClickLimitReached());
    }

    @Test
    public void namesWithoutDigitsSortConsistentlyAfterTheNumberedOnes() {
        NumericStringComparator comparator = new NumericStringComparator();
        // a sorts after b, so names without digits come in reverse order.
        assertTrue(comparator.compare("a", "b") > 0 && comparator.compare("b", "a") < 0);
        String[] names = {"a.png", "2.png", "b.png", "10.png"};
        Arrays.sort(names, comparator);
        // 10 before 2 is descending number order, which listImages uses to put the newest picture
        // first; the names without digits follow.
        assertEquals(Arrays.asList("10.png", "2.png", "b.png", "a.png"), Arrays.asList(names));
    }

    private static void clickedRow(long firstClicked, int clicks) {
        AdsDataSupport row = new AdsDataSupport();
        // Type 1 keeps these rows apart from the interstitial rows of type 2; only the first-click
        // time and the click count vary.
        row.setmAdtype(1);
        row.setmAdFirstClickedTime(firstClicked);
        row.setmAdClickedNum(clicks);
        row.save();
    }
}
