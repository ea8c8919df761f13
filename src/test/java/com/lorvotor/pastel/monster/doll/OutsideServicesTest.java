/*
 * Checks the app's work that leaves the app or crosses to other activities. Pending ad rows are
 * posted over HTTP to a local StatsServer. A picture chosen in the image-selector activity is
 * copied into the background folder. A touch adds short-lived particle views. Ad flows run around
 * the face-maker screen. Each test gets a new StatsServer, started in setUp, stopped in tearDown
 * and wired in through the static BaseApplication.statsBaseUrl. Rows are written and read back
 * through LitePal. Replies and delays are posted to the main looper, so tests idle it before they
 * assert.
 */
package com.lorvotor.pastel.monster.doll;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorvotor.pastel.monster.doll.app.BaseApplication;
import com.lorvotor.pastel.monster.doll.bean.AdsDataSupport;
import com.lorvotor.pastel.monster.doll.ui.activity.MainActivity;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity1;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.dialog.SimpleDialog;
import app.util.AppUtil;
import app.util.ImageUtil;
import stats.StatsServer;

/** Jobs that go through the outside services' stand-ins: stats reports, the image picker, the touch sparkle. */
@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {
    private Context context;
    private StatsServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Every data source reports a 600000 ms duration, so the screens' MediaPlayer can prepare
        // under Robolectric instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // A new server per test, so forms recorded in one test are not counted in the next.
        server = new StatsServer().start();
        // The field is static, so it must be set before any activity is built, and it outlives
        // this test.
        BaseApplication.statsBaseUrl = server.baseUrl();
        // consistent balances, not the first run: onResume's coin checks pass
        context.getSharedPreferences((String) null, 0).edit().putLong("FirstInstalledTime", 1L)
                .putLong("FirstInstalledTime2", 1L).putFloat("Coins", 5f).putFloat("aaa", 5f).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Saves a row with load flag 1, a show time of now and two clicks. The type picks the kind of
     * ad: the tests treat 1 as a banner and 2 as an interstitial.
     */
    private static AdsDataSupport loadedRow(int type) {
        AdsDataSupport row = new AdsDataSupport();
        row.setmAdtype(type);
        row.setmAdLoadFlag(1);
        row.setmAdShowTime(System.currentTimeMillis());
        row.setmAdClickedNum(2);
        // Persisted through LitePal so that the activity's own queries find it.
        row.save();
        return row;
    }

    @Test
    public void pendingBannerRowsReachTheStatsServerAndAreMarkedReported() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        loadedRow(1);
        loadedRow(2); // interstitial rows are not resent here

        // The request is sent off the main thread, so the test waits on the server rather than the
        // looper.
        activity.reportPendingAds();

        // Blocks up to 5000 ms until at least one form arrives on that path.
        assertTrue(server.await("/app/AppActionNew.php", 1, 5000));
        List<Map<String, String>> forms = server.received("/app/AppActionNew.php");
        // Only the banner row is sent, and its ADS_CLICKED_NUM is the 2 set by loadedRow.
        assertEquals(1, forms.size());
        assertEquals("2", forms.get(0).get("ADS_CLICKED_NUM"));
        // the "ok" answer comes back on the main looper and flags the row as reported (2)
        for (int i = 0; i < 250 && LitePal.where("mAdLoadFlag = ?", "2").count(AdsDataSupport.class) == 0; i++) {
            // Up to 250 rounds of 20 ms, about 5 s. Each sleep lets the network thread post its
            // reply, and each idle runs that reply. The loop stops once any row has flag 2.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The banner row moved from 1 to 2, while the interstitial row below kept flag 1.
        assertEquals(1, LitePal.where("mAdLoadFlag = ? AND mAdtype = ?", "2", "1").count(AdsDataSupport.class));
        assertEquals(1, LitePal.where("mAdLoadFlag = ? AND mAdtype = ?", "1", "2").count(AdsDataSupport.class));
    }

    @Test
    public void pickedPictureBecomesACopiedBackground() throws Exception {
        // Four raw bytes are enough, because the copy is compared byte for byte and never decoded.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        MengActivity1 activity = Robolectric.buildActivity(MengActivity1.class,
                new Intent(context, MengActivity1.class).putExtra("key", "create")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the pages attach 80 ms after onResume

        // the background tab's "add" tile opens the picker with request 11
        activity.addSence("my_wp_add1", null, 0, 0, System.currentTimeMillis());
        // Captures the picker intent so the picker can be built with the same extras the screen
        // sent.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ISListActivity.class.getName(), pick.getComponent().getClassName());

        ISListActivity picker = Robolectric.buildActivity(ISListActivity.class, pick).setup().get();
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // The only file in shadow storage is the one written above, so the grid has exactly one
        // cell.
        assertEquals(1, grid.getAdapter().getCount());
        // Selecting the cell finishes the picker with RESULT_OK and the chosen path in its result
        // intent.
        grid.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();

        // The result is delivered with the original request intent. The copy is checked with no
        // idle in between, so it must finish inside onActivityResult.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        // listFiles gives null when the folder was never made; the next check turns that into a
        // clear failure.
        File[] copies = new File(ImageUtil.getBgDirPath(activity)).listFiles();
        assertNotNull(copies);
        assertEquals(1, copies.length);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void touchUpShowsParticlesThatGoAwayAfterTheirTime() {
        MengActivity1 activity = Robolectric.buildActivity(MengActivity1.class,
                new Intent(context, MengActivity1.class).putExtra("key", "create")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity's own children, so the final check counts only the particles added and
        // removed.
        int before = content.getChildCount();
        // An array, so the anonymous listener can change the counts while the variable stays
        // effectively final.
        final int[] addedRemoved = new int[2];
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { addedRemoved[0]++; }
            @Override public void onChildViewRemoved(View parent, View child) { addedRemoved[1]++; }
        });

        // A lone ACTION_UP at x 120, y 300 with down and event time 0 is enough to start the
        // sparkle.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 300, 0));
        // 200 particles a second for 200 ms, each living 300 ms (the looper runs the animations to their end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 200 a second times 0.2 s gives 40 added. Each one ends after 300 ms, well inside the 1 s
        // idled, so all 40 are removed.
        assertEquals(40, addedRemoved[0]);
        assertEquals(40, addedRemoved[1]);
        // The child count is back to where it started, so no particle view is left behind.
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void faceMakerShowsItsPagesAgainAfterTheGiftInterstitial() {
        AppUtil.lastInterstitialTime = 0; // static: an interstitial shown by an earlier test must not skip this one
        Screens.start(MainActivity.class); // starts the ads
        MengActivity1 face = Screens.start(MengActivity1.class);
        face.findViewById(1001).performClick(); // gift button: the interstitial, then the lottery
        Screens.idle();
        // Once the interstitial is gone, both the item panel and the pages must be visible again.
        assertEquals(View.VISIBLE, face.findViewById(R.id.lrMeng).getVisibility());
        assertEquals(View.VISIBLE, face.findViewById(R.id.pageLayoutA).getVisibility());
    }

    @Test
    public void bannerTapsAreCountedAndARepeatedTapBringsTheInvalidClickNotice() {
        Screens.start(MainActivity.class); // starts the ads
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MengActivity1> face = Robolectric.buildActivity(MengActivity1.class).setup();
        Screens.idle();
        // Two taps on the same banner must add up on one row.
        face.get().bannerView.performClick();
        face.get().bannerView.performClick();
        Screens.idle();
        // The first row with any click must be the banner's, with both taps counted and a close
        // time stamped.
        AdsDataSupport row = LitePal.where("mAdClickedNum > ?", "0").find(AdsDataSupport.class).get(0);
        assertEquals(2, row.getmAdClickedNum());
        assertTrue(row.getmAdCloseTime() > 0);
        face.pause().resume(); // back from the ad's page
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleDialog);
    }

    @Test
    public void aReportedBannerRowStaysReportedWhenItsBannerIsClicked() throws Exception {
        Screens.start(MainActivity.class); // starts the ads
        MengActivity1 face = Screens.start(MengActivity1.class);
        face.reportPendingAds(); // the banner's row is sent and flagged reported (2)
        assertTrue(server.await("/app/AppActionNew.php", 1, 5000));
        // The same bounded poll as above, waiting for the reply that flags the row 2.
        for (int i = 0; i < 250 && LitePal.where("mAdLoadFlag = ?", "2").count(AdsDataSupport.class) == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        face.bannerView.performClick(); // clicked, opened and closed: the row is rewritten three times
        Screens.idle();
        // The click rewrote the row, yet flag 2 stayed, next to the new click count of 1.
        assertEquals(1, LitePal.where("mAdLoadFlag = ? AND mAdClickedNum = ?", "2", "1").count(AdsDataSupport.class));
    }

    /**
     * Depth-first search that returns the first GridView in pre-order, or null if the tree has
     * none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
