/*
 * Drives the item pages of both dress-up screens. Each ViewPager tab holds an ImageViewFragment
 * whose view is a RecyclerView backed by a RecycleAdapter. The helpers page, cell and tap select a
 * tab, bring a position into view and click it, idling the main looper after each step so layout
 * and posted work finish first. The face screen keeps its scenes and selection on the instance,
 * while the doll screen keeps its scenes in a static list; scenes and selected hide that
 * difference. Expected items come from the JSON configs in assets, and most tests loop over both
 * screens.
 */
package com.lorvotor.pastel.monster.doll;

import static com.lorvotor.pastel.monster.doll.Screens.idle;
import static com.lorvotor.pastel.monster.doll.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvotor.pastel.monster.doll.gson.ConfigImageFromData;
import com.lorvotor.pastel.monster.doll.gson.ConfigTabFromData;
import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.model.SceneRecord;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity1;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;
import com.lorvotor.pastel.monster.doll.ui.adapter.RecycleAdapter;
import com.lorvotor.pastel.monster.doll.ui.adapter.ViewPageAdapter;
import com.lorvotor.pastel.monster.doll.ui.fragment.ImageViewFragment;
import com.lorvotor.pastel.monster.doll.ui.view.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.dialog.CoinDialog;
import app.util.BgConfigLoader;
import app.util.ImageUtil;

/** The item pages of both dress-up screens: lists, taps, locks, colours, the tab strip and custom backgrounds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w300dp-h700dp") // a tall phone: MengActivity2 leaves its item panel no height at 320x470
public class PagesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Gives every media source a duration so that background music can prepare under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // not the first run; one coin, balances consistent with BaseActivity's checks
        context.getSharedPreferences((String) null, 0).edit().putLong("FirstInstalledTime", 1L)
                .putLong("FirstInstalledTime2", 1L).putFloat("Coins", 1f).putFloat("aaa", 1f).commit();
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.viewPager);
    }

    /** Shows page tab and returns its list. */
    private static RecyclerView page(Activity a, int tab) {
        // No smooth scroll, so the page changes at once. The idle lets the fragment create its
        // list.
        pager(a).setCurrentItem(tab, false);
        idle();
        ImageViewFragment f = (ImageViewFragment) ((ViewPageAdapter) pager(a).getAdapter()).getItem(tab);
        // The fragment's root view must be the RecyclerView itself for this cast to hold.
        return (RecyclerView) f.getView();
    }

    private static View cell(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the cell is
        // scrolled in and the looper idled first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        cell(list, position).performClick();
        idle();
    }

    private static List<SceneRecord> scenes(Activity a) {
        // MengActivity2's list is static, so it carries scenes from any earlier doll screen in the
        // same process.
        return a instanceof MengActivity1 ? ((MengActivity1) a).sceneRecords : MengActivity2.sceneList;
    }

    private static DataNode selected(Activity a) {
        return a instanceof MengActivity1 ? ((MengActivity1) a).selectedNode : ((MengActivity2) a).dataNode;
    }

    /**
     * Returns the first record on that layer, or null when no record uses it.
     */
    private static SceneRecord sceneAt(Activity a, int sencePos) {
        for (SceneRecord r : scenes(a)) {
            if (r.sencePos == sencePos) return r;
        }
        return null;
    }

    @Test
    public void everyPageListsTheItemsOfItsConfig() throws Exception {
        for (Activity a : new Activity[]{start(MengActivity1.class), start(MengActivity2.class)}) {
            // Each entry of the tab config is one page, and its nexturl names that page's item
            // config.
            List<ConfigTabFromData.ItemsBean.ItemBeanX> tabs = ConfigTabFromData.objectFromData(BgConfigLoader.readAssetText(a,
                    a instanceof MengActivity1 ? "xml/config1.json" : "xml/config2.json")).getItems().getItem();
            assertEquals(tabs.size(), pager(a).getAdapter().getCount());
            for (int t = 0; t < tabs.size(); t++) {
                RecyclerView list = page(a, t);
                RecycleAdapter adapter = (RecycleAdapter) list.getAdapter();
                // The page must actually have laid out cells, not just hold a filled adapter.
                assertTrue(a + " tab " + t, list.getChildCount() > 0);
                StringBuilder logs = new StringBuilder();
                // Each log ends with ';', so a check for log plus ';' cannot pass on a longer log
                // that merely begins with it.
                for (int i = 0; i < adapter.getCount(); i++) logs.append(adapter.getItem(i).getLog()).append(';');
                String url = tabs.get(t).getNexturl();
                // A tab with no item config is the people tab, checked only for its add tile.
                if (url.isEmpty()) { // the people tab: the add tile, then the saved faces
                    assertEquals("icon/add_ps.png", adapter.getItem(0).getLog());
                    continue;
                }
                // Every configured item must be in the adapter. The adapter may also hold extra
                // tiles, such as add or picker tiles.
                for (ConfigImageFromData.ItemsBean item : ConfigImageFromData.objectFromData(
                        BgConfigLoader.readAssetText(a, url)).getItems()) {
                    assertTrue(url + " " + item.getLog(), logs.toString().contains(item.getLog() + ";"));
                }
            }
        }
    }

    /** The eyes / dress page (items deletable, one locked) and the colour page after it in each screen. */
    private static final int IMAGE_TAB = 3;

    /**
     * The colour page sits at index 2 on the face screen and index 4 on the doll screen.
     */
    private static int colourTab(Activity a) {
        return a instanceof MengActivity1 ? 2 : 4;
    }

    /**
     * Counts the layers stacked on one scene position, used to see a double press remove exactly
     * one.
     */
    private static int count(Activity a, int sencePos) {
        int n = 0;
        for (SceneRecord r : scenes(a)) if (r.sencePos == sencePos) n++;
        return n;
    }

    @Test
    public void tapReachesTheScreenAndASecondTapIsADoublePress() {
        for (Activity a : new Activity[]{start(MengActivity1.class), start(MengActivity2.class)}) {
            RecyclerView list = page(a, IMAGE_TAB);
            RecycleAdapter adapter = (RecycleAdapter) list.getAdapter();
            DataNode first = adapter.getItem(0);
            tap(list, 0);
            // The very same DataNode object must become the screen's selection, not an equal copy.
            assertSame(first, selected(a));
            assertTrue(scenes(a).stream().anyMatch(r -> first.getIcon().equals(r.Filename)));
            assertEquals(0, adapter.getSelect());
            // preSelect must differ from the new selection after the first tap.
            assertTrue(adapter.getPreSelect() != 0);
            // The item's tips value is its scene position, so this is the layer count before the
            // second tap.
            int layers = count(a, first.getTips());
            tap(list, 0); // the same item again: a double press takes a deletable item off and clears the selection
            assertEquals(-1, adapter.getSelect());
            // The double press removed exactly one layer and left the others.
            assertEquals(layers - 1, count(a, first.getTips()));
        }
    }

    @Test
    public void lockedItemShowsLockedUntilBoughtWithACoin() {
        // Two coins, one to buy the locked item on each screen.
        context.getSharedPreferences((String) null, 0).edit().putFloat("Coins", 2f).putFloat("aaa", 2f).commit();
        for (Activity a : new Activity[]{start(MengActivity1.class), start(MengActivity2.class)}) {
            RecyclerView list = page(a, IMAGE_TAB);
            RecycleAdapter adapter = (RecycleAdapter) list.getAdapter();
            int locked = 0;
            while (!adapter.getItem(locked).isLock()) locked++;
            assertEquals(View.VISIBLE, ((RecycleAdapter.Holder) list.getChildViewHolder(cell(list, locked))).lock.getVisibility());
            CoinDialog.lastShowTime = 0; // it ignores a second dialog within 1 s (wall clock)
            tap(list, locked);
            Dialog coinDialog = ShadowDialog.getLatestDialog();
            // Pays one coin from the coin dialog.
            coinDialog.findViewById(R.id.coin).performClick();
            idle();
            assertFalse(adapter.getItem(locked).isLock());
            // The cell is fetched again after the purchase, so the check reads the rebound view.
            assertEquals(View.GONE, ((RecycleAdapter.Holder) list.getChildViewHolder(cell(list, locked))).lock.getVisibility());
        }
        // Both purchases spent a coin each, 2 minus 2 leaves 0.
        assertEquals(0f, context.getSharedPreferences((String) null, 0).getFloat("Coins", -1), 0);
    }

    @Test
    public void recreatedScreenListsItsItemsAndATapReachesThePicture() {
        for (Class<? extends Activity> screen : Arrays.asList(MengActivity1.class, MengActivity2.class)) {
            // The controller is kept so the same screen can be recreated.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            idle();
            page(controller.get(), IMAGE_TAB); // the pages near it are added, pages 0 and 1 detached
            // recreate destroys the activity and builds a new one, so the pages must rebuild from
            // restored fragments.
            Activity a = controller.recreate().get();
            idle();
            // Page 0 was detached before the recreate and must list its items again afterwards.
            assertTrue(page(a, 0).getChildCount() > 0);
            RecyclerView list = page(a, IMAGE_TAB);
            RecycleAdapter adapter = (RecycleAdapter) list.getAdapter();
            // After recreation, the image tab's adapter must again hold 4 items.
            assertEquals(4, adapter.getCount());
            DataNode first = adapter.getItem(0);
            tap(list, 0);
            assertTrue(scenes(a).stream().anyMatch(r -> first.getIcon().equals(r.Filename)));
        }
    }

    @Test
    public void backgroundAddTileOpensThePickerAndLeavesTheScenes() {
        for (Activity a : new Activity[]{start(MengActivity1.class), start(MengActivity2.class)}) {
            // Filenames before the tap, in order, for comparison afterwards.
            List<String> before = scenes(a).stream().map(r -> r.Filename).collect(Collectors.toList());
            tap(page(a, a instanceof MengActivity1 ? 0 : 1), 0); // the "add" tile
            // The add tile starts the picker for result with request code 11.
            assertEquals(11, shadowOf(a).getNextStartedActivityForResult().requestCode);
            assertEquals(before, scenes(a).stream().map(r -> r.Filename).collect(Collectors.toList()));
        }
    }

    @Test
    public void colourItemAndPickerRecolourTheLayer() {
        for (Activity a : new Activity[]{start(MengActivity1.class), start(MengActivity2.class)}) {
            RecyclerView list = page(a, colourTab(a));
            RecycleAdapter adapter = (RecycleAdapter) list.getAdapter();
            // Position 2 is a preset colour, and the first entry of its scene node list is the
            // layer it recolours.
            DataNode colour = adapter.getItem(2);
            int layer = colour.getSenceNode().get(0);
            tap(list, 2);
            // The preset's colour list is copied onto that layer's colorTo.
            assertEquals(colour.getColorNode(), sceneAt(a, layer).colorTo);

            tap(list, 0); // the picker tile
            ColorPickerView picker = ((app.dialog.ColorPickerDialog) ShadowDialog.getLatestDialog()).colorPicker;
            long now = SystemClock.uptimeMillis();
            // A down and an up at x 20, y 30 pick a colour and close the picker.
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 30, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 30, 0));
            idle();
            // The layer now holds the picker's colour as a one-element list.
            assertEquals(Arrays.asList(picker.getColor()), sceneAt(a, layer).colorTo);
            // Proves the picker replaced the preset rather than leaving it in place.
            assertFalse(colour.getColorNode().equals(sceneAt(a, layer).colorTo));
        }
    }

    @Test
    public void tabStripSwitchesPagesAndFollowsADrag() {
        for (Activity a : new Activity[]{start(MengActivity1.class), start(MengActivity2.class)}) {
            // Tab strip views carry ids 3000 plus their index, so this clicks the tab for page 4.
            a.findViewById(3000 + 4).performClick();
            idle();
            assertEquals(4, pager(a).getCurrentItem());

            HorizontalScrollView strip = a.findViewById(R.id.tabScroll);
            // Starts the drag check from scroll position 0.
            strip.scrollTo(0, 0);
            long now = SystemClock.uptimeMillis();
            // Two moves on the pager, from x 100 to x 90, form a 10 px drag to the left.
            pager(a).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 50, 0));
            pager(a).dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 90, 50, 0));
            // The strip follows the pager by the drag distance: 100 minus 90 gives 10.
            assertEquals(10, strip.getScrollX());
        }
    }

    @Test
    public void addedBackgroundIsDeletedAfterConfirmingALongPress() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(MengActivity1.class, MengActivity2.class)) {
            // Written before the screen starts, so the background page lists it when it loads.
            File added = new File(ImageUtil.getBgDirPath(context), "bg1.png");
            added.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(added)) {
                // A real 4x4 PNG, so the page can decode it into a thumbnail.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Activity a = start(screen);
            RecyclerView list = page(a, a instanceof MengActivity1 ? 0 : 1);
            RecycleAdapter adapter = (RecycleAdapter) list.getAdapter();
            int n = adapter.getCount(), index = n - 1;
            // The added background is the last item, and its log is its file path.
            assertEquals(added.getPath(), adapter.getItem(index).getLog());
            assertFalse(cell(list, 1).performLongClick()); // a built-in background: no dialog
            // true means a long-click listener took the press and showed the confirm dialog.
            assertTrue(cell(list, index).performLongClick());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(added.exists());
            // The item and its cell go away together, one fewer in each.
            assertEquals(n - 1, adapter.getCount());
            assertEquals(n - 1, list.getChildCount());
        }
    }
}
