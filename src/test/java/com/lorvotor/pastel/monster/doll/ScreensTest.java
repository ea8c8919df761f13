/*
 * Tests the buttons and dialogs of the face screen (MengActivity1), the doll screen
 * (MengActivity2), the lottery and the picture gallery (PhotoActivity). State lives in one
 * shared-preferences file for the coin balances and in PersistentProperties for saved scene lists,
 * keyed by picture path. setUp clears static state so each test starts clean: debounce times, the
 * PersistentProperties instance and the FileProvider root cache. Helpers click a view or a dialog
 * button and then idle the main looper, so each step's posted work runs before the next one. Saved
 * pictures are counted by listing folders under the app's cache path.
 */
package com.lorvotor.pastel.monster.doll;

import static com.lorvotor.pastel.monster.doll.Screens.idle;
import static com.lorvotor.pastel.monster.doll.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvotor.pastel.monster.doll.app.BaseApplication;
import com.lorvotor.pastel.monster.doll.model.SceneRecord;
import com.lorvotor.pastel.monster.doll.ui.activity.LotteryActivity;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity1;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;
import com.lorvotor.pastel.monster.doll.ui.activity.PhotoActivity;
import com.lorvotor.pastel.monster.doll.ui.adapter.RecycleAdapter;
import com.lorvotor.pastel.monster.doll.ui.adapter.ViewPageAdapter;
import com.lorvotor.pastel.monster.doll.ui.fragment.ImageViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.dialog.BitmapDialog;
import app.dialog.CoinDialog;
import app.dialog.ImagePreviewDialog;
import app.dialog.TripleButtonDialog;
import app.util.ImageUtil;
import app.util.PersistentProperties;

/** The screens' dialogs and buttons: lottery, unlocks, info action, arc menu, delete-all, save dialogs, gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xhdpi") // a tall phone: on shorter screens MengActivity2 leaves its pages no height
public class ScreensTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Every media source reports a duration, so the doll screen's background music can play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        PersistentProperties.instance = null; // static; each test has its own files dir
        CoinDialog.lastShowTime = 0; // static debounces: a dialog shown by the test before must not hide this one
        BitmapDialog.lastShowTime = 0;
        // Static, and possibly left pointing at a server stopped by another test class, so it is
        // reset here.
        BaseApplication.statsBaseUrl = "http://127.0.0.1:9/";
        prefs = context.getSharedPreferences((String) null, 0);
        // not the first run, no coins
        prefs.edit().putLong("FirstInstalledTime", 1L).putLong("FirstInstalledTime2", 1L).commit();
        // FileProvider keeps the roots of the first test's files dir in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the static cache makes FileProvider rebuild its roots from this test's
        // directories. Otherwise shared file URIs would resolve against an earlier test's paths.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static void click(View v) {
        // Idles after every click, so dialogs and started activities are in place before the next
        // assertion.
        v.performClick();
        idle();
    }

    /** Clicks a button of the dialog on top. */
    private static void dialogButton(int id) {
        // Acts on the dialog shown most recently, so the test must open the right dialog just
        // before calling this.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Opens the page and taps its first locked item, which shows the coin dialog. */
    private static RecycleAdapter tapLocked(Activity a, int tab) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab, false);
        idle();
        // The fragment's view is the list itself.
        RecyclerView list = (RecyclerView) ((ImageViewFragment) ((ViewPageAdapter) pager.getAdapter()).getItem(tab)).getView();
        RecycleAdapter adapter = (RecycleAdapter) list.getAdapter();
        int locked = 0;
        while (!adapter.getItem(locked).isLock()) locked++;
        // There is no scroll here, so the first locked item must already be laid out; the tall
        // screen config leaves room for it.
        click(list.findViewHolderForAdapterPosition(locked).itemView);
        return adapter;
    }

    private File[] saved(String folder) {
        // A missing folder lists as null; an empty array lets tests assert 0 instead of failing on
        // null.
        File[] files = new File(ImageUtil.getCacheDirPath(context) + "/" + folder).listFiles();
        return files == null ? new File[0] : files;
    }

    private static void arcItem(MengActivity2 a, int id) {
        // Opens the menu first, because its items are hidden until then.
        click(a.mArcMenu.menuButton);
        click(a.mArcMenu.items.get(id));
    }

    @Test
    public void lotteryAwardsCoinsThatUnlockALockedItem() {
        MengActivity1 face = start(MengActivity1.class);
        click(face.findViewById(1001)); // gift button, after the interstitial
        // The gift button starts the lottery once the interstitial is done.
        Intent lottery = shadowOf(face).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());

        // Built from the captured intent so it gets exactly what the face screen sent.
        LotteryActivity gift = Robolectric.buildActivity(LotteryActivity.class, lottery).setup().get();
        click(gift.findViewById(R.id.lottery_draw));
        float coins = prefs.getFloat("Coins", 0);
        // The balance starts at 0, so the coins read back are the award, expected from 1 to 3.
        assertTrue(coins >= 1 && coins <= 3);
        // "ddd" and "bbb" must both store the same amount as "Coins".
        assertEquals(coins, prefs.getFloat("ddd", 0), 0);
        assertEquals(coins, prefs.getFloat("bbb", 0), 0);
        // One draw per visit: the draw button turns off after it is used.
        assertFalse(gift.findViewById(R.id.lottery_draw).isEnabled());
        click(gift.findViewById(R.id.lottery_close));
        assertTrue(gift.isFinishing());

        // the gift button cools down for 300 s
        click(face.findViewById(1001));
        // Within the cooldown the gift button starts no new activity.
        assertNull(shadowOf(face).getNextStartedActivity());

        // Tab 3 of the face screen has a locked item; the lottery coins pay for it.
        RecycleAdapter eyes = tapLocked(face, 3);
        dialogButton(R.id.coin);
        assertFalse(eyes.getItem(eyes.getSelect()).isLock());
        // Buying cost exactly one of the awarded coins.
        assertEquals(coins - 1, prefs.getFloat("Coins", 0), 0);
        // The bought item opens straight away in the image preview dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
    }

    @Test
    public void lotteryStopsAtFiftyCoins() {
        // One short of the cap, with the "aaa" balance kept equal to "Coins".
        prefs.edit().putFloat("Coins", 49f).putFloat("aaa", 49f).commit();
        LotteryActivity gift = start(LotteryActivity.class);
        click(gift.findViewById(R.id.lottery_draw));
        // Any award is cut off at 50, so 49 can only reach 50.
        assertEquals(50f, prefs.getFloat("Coins", 0), 0);
        // "ddd" holds the amount actually added, 1, not the amount drawn.
        assertEquals(1f, prefs.getFloat("ddd", 0), 0);
    }

    @Test
    public void rewardedAdUnlocksWithoutACoin() {
        for (Activity a : new Activity[]{start(MengActivity1.class), start(MengActivity2.class)}) {
            CoinDialog.lastShowTime = 0; // its 1 s debounce reads the wall clock, which idling does not move
            RecycleAdapter adapter = tapLocked(a, 3);
            // The option button unlocks through the rewarded ad instead of a coin.
            dialogButton(R.id.option_button);
            assertFalse(adapter.getItem(adapter.getSelect()).isLock());
            assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // No coin was spent on either screen, so the balance stays 0.
        assertEquals(0f, prefs.getFloat("Coins", 0), 0);
    }

    @Test
    public void infoActionSavesTheFaceAndOpensTheDollScreen() throws Exception {
        MengActivity1 face = start(MengActivity1.class);
        // Button 1003 opens the info dialog, and its action button saves the face.
        click(face.findViewById(1003));
        dialogButton(R.id.action_button);
        File[] faces = saved("myFace");
        assertEquals(1, faces.length);
        // The saved scene list is stored under the picture's path and has as many entries as the
        // screen's scenes.
        assertEquals(face.sceneRecords.size(),
                ((List<?>) PersistentProperties.getInstance(context).read(faces[0].getPath())).size());
        assertEquals(MengActivity2.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        // The face screen hands over to the doll screen and finishes.
        assertTrue(face.isFinishing());

        // the people tab lists it after its "add" tile
        MengActivity2 doll = start(MengActivity2.class);
        RecycleAdapter people = (RecycleAdapter) ((RecyclerView) ((ImageViewFragment) doll.pagerAdapter.getItem(0)).getView()).getAdapter();
        // Index 0 is the add tile, so the new face comes first after it.
        assertEquals(faces[0].getPath(), people.getItem(1).getIcon());
    }

    @Test
    public void arcMenuItemsSaveShareOpenTheGallerySetTheWallpaperAndSwitchMusic() throws Exception {
        // Granted so saving and setting the wallpaper may write to storage.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MengActivity2 doll = start(MengActivity2.class);
        ShadowActivity shadow = shadowOf(doll);

        // The menu button toggles: items show on the first click and hide on the second.
        click(doll.mArcMenu.menuButton);
        assertEquals(View.VISIBLE, doll.mArcMenu.items.get(0).getVisibility());
        click(doll.mArcMenu.menuButton);
        assertEquals(View.GONE, doll.mArcMenu.items.get(0).getVisibility());

        arcItem(doll, 0);
        dialogButton(R.id.action_button);
        File[] pictures = saved("myFace2");
        assertEquals(1, pictures.length);
        // The doll's scenes are stored beside the picture, one record per scene.
        assertEquals(MengActivity2.sceneList.size(),
                ((List<?>) PersistentProperties.getInstance(context).read(pictures[0].getPath())).size());

        arcItem(doll, 1);
        // Sharing starts a chooser; the real SEND intent is carried in its EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        arcItem(doll, 2);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        // The gallery opens for result with request code 1; its edit result is handled later.
        assertEquals(1, gallery.requestCode);
        assertEquals(PhotoActivity.class.getName(), gallery.intent.getComponent().getClassName());

        arcItem(doll, 3);
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Music is playing at start; item 4 stops it and stores "bgIsSong" as false.
        assertTrue(doll.bgPlayer.isPlaying());
        arcItem(doll, 4);
        assertFalse(doll.bgPlayer.isPlaying());
        assertFalse(prefs.getBoolean("bgIsSong", true));
        // The music item's icon switches to the off drawable.
        assertEquals(R.drawable.song_off, shadowOf(((ImageView) doll.mArcMenu.items.get(4)).getDrawable()).getCreatedFromResId());

        // Each item was used once. The menu button counts 7: two plain toggles plus one opening in
        // each of the five arcItem calls.
        assertEquals(Arrays.asList(1L, 1L, 1L, 1L, 7L),
                Arrays.asList(doll.saveClicks, doll.shareClicks, doll.wallpaperClicks, doll.soundClicks, doll.menuBtnClicks));
    }

    @Test
    public void faceMakerStyleToggleRandomAndClearAll() {
        MengActivity1 face = start(MengActivity1.class);
        ViewPager pager = face.findViewById(R.id.viewPager);
        pager.setCurrentItem(4, false); // the hair page, the one with a second style
        idle();
        click(face.findViewById(1005)); // style toggle: the hair page serves its second-style list
        // The toggle sets a flag on the application, which the hair page then reads.
        assertTrue(BaseApplication.instance.isToggleStyle());
        RecycleAdapter hair = ((ImageViewFragment) ((ViewPageAdapter) pager.getAdapter()).getItem(4)).getAdapter();
        // The hair list now comes from the second-style folder.
        assertTrue(hair.getItem(0).getLog().startsWith("icon/hairb/"));
        click(face.findViewById(1002)); // random
        // One random press is counted once, and it leaves scenes on the face.
        assertEquals(1, face.randomBtnCount);
        int scenes = face.sceneRecords.size();
        assertTrue(scenes > 0);
        click(face.findViewById(1004)); // delete: cancelled, then confirmed
        // Closing the confirm dialog cancels, so every scene stays.
        dialogButton(R.id.close_button);
        assertEquals(scenes, face.sceneRecords.size());
        click(face.findViewById(1004));
        dialogButton(R.id.action_button);
        // Confirming removes every scene.
        assertEquals(0, face.sceneRecords.size());
    }

    private static RecycleAdapter pageAdapter(MengActivity1 face, int tab) {
        // Reads the page's adapter through the fragment, whether or not the page is on screen.
        return ((ImageViewFragment) face.pageAdapter.getItem(tab)).getAdapter();
    }

    private static boolean hasScene(MengActivity1 face, String prefix) {
        // Matches by filename prefix, so one folder can be checked at a time.
        return face.sceneRecords.stream().anyMatch(r -> r.Filename.startsWith(prefix));
    }

    @Test
    public void styleToggleWithoutAHairSelectionSwapsTheListAndAddsNothing() {
        MengActivity1 face = start(MengActivity1.class);
        ((ViewPager) face.findViewById(R.id.viewPager)).setCurrentItem(4, false);
        idle();
        // Clears the face first, so no hair is selected when the style is toggled.
        click(face.findViewById(1004));
        dialogButton(R.id.action_button);
        click(face.findViewById(1005));
        assertTrue(BaseApplication.instance.isToggleStyle());
        assertTrue(pageAdapter(face, 4).getItem(0).getLog().startsWith("icon/hairb/"));
        // With nothing selected, the toggle only swaps the list and adds no scene.
        assertEquals(0, face.sceneRecords.size());
    }

    @Test
    public void afterRandomThePagesMarkTheirPicksAndTheToggleSwapsThePickedHair() {
        MengActivity1 face = start(MengActivity1.class);
        ((ViewPager) face.findViewById(R.id.viewPager)).setCurrentItem(4, false);
        idle();
        click(face.findViewById(1002));
        RecycleAdapter eyes = pageAdapter(face, 3);
        // After random, the eyes page marks the item that random put on the face.
        assertTrue(eyes.getSelect() > -1);
        assertTrue(hasScene(face, eyes.getItem(eyes.getSelect()).getIcon()));
        click(face.findViewById(1005));
        // The toggle replaced the picked hair with its second-style version, and no first-style
        // hair is left.
        assertFalse(hasScene(face, "icon/hair/"));
        assertTrue(hasScene(face, "icon/hairb/"));
    }

    @Test
    public void styleToggleShowsOnlyOnTheHairPage() {
        MengActivity1 face = start(MengActivity1.class);
        // Pushed down out of view on every page but the hair page.
        assertTrue(face.toggleButton.getTranslationY() > 0);
        ((ViewPager) face.findViewById(R.id.viewPager)).setCurrentItem(4, false);
        idle();
        // On the hair page the toggle slides back into place.
        assertEquals(0f, face.toggleButton.getTranslationY(), 0);
    }

    @Test
    public void deleteAllClearsTheDollOnlyWhenConfirmed() {
        MengActivity2 doll = start(MengActivity2.class);
        int scenes = MengActivity2.sceneList.size();
        assertTrue(scenes > 0);
        // On the doll screen, button 1002 opens the delete-all confirm dialog.
        click(doll.findViewById(1002));
        dialogButton(R.id.close_button);
        assertEquals(scenes, MengActivity2.sceneList.size());
        click(doll.findViewById(1002));
        dialogButton(R.id.action_button);
        // Only the confirming button empties the static scene list.
        assertEquals(0, MengActivity2.sceneList.size());
    }

    @Test
    public void aLoadedSaveIsOverwrittenSavedAsNewOrLeft() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MengActivity2 doll = start(MengActivity2.class);
        arcItem(doll, 0);
        // The first save makes one picture, whose path becomes the key used below.
        dialogButton(R.id.action_button);
        File save = saved("myFace2")[0];
        // the gallery's "edit" hands the save back
        arcItem(doll, 2);
        // The gallery's edit result carries the picture path under "Key". The doll screen then
        // loads that save and remembers its key.
        shadowOf(doll).receiveResult(shadowOf(doll).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("Key", save.getPath()));
        idle();
        assertEquals(save.getPath(), doll.loadedKey);
        // The file is deleted so that a later overwrite can be seen by the file coming back.
        assertTrue(save.delete());

        arcItem(doll, 0);
        // With a loaded save, saving asks in a three-button dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TripleButtonDialog);
        dialogButton(R.id.close_button);
        // The close button leaves the save alone, so no file is written.
        assertEquals(0, saved("myFace2").length);

        arcItem(doll, 0);
        dialogButton(R.id.action_button);
        // The action button overwrites the loaded path, so the same file comes back and the count
        // stays 1.
        assertTrue(save.exists());
        assertEquals(1, saved("myFace2").length);

        arcItem(doll, 0);
        dialogButton(R.id.extra_button);
        // The extra button saves a new picture beside the old one, giving 2.
        assertEquals(2, saved("myFace2").length);
    }

    /** Two pictures in the gallery's folder, each with a saved scene list, as MengActivity2 leaves them. */
    private void savePictures() throws Exception {
        File dir = new File(ImageUtil.getCacheDirPath(context) + "/myFace2");
        dir.mkdirs();
        // Names 1000.png and 1001.png, red then blue, so each pixel check can tell the two apart.
        for (int i = 0; i < 2; i++) {
            File f = new File(dir, (1000 + i) + ".png");
            Bitmap bmp = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ArrayList<SceneRecord> scenes = new ArrayList<>();
            scenes.add(new SceneRecord(1, null, 2, "icon2/body/b1.png", 5L));
            // Each picture gets one scene record keyed by its path, as a save from the doll screen
            // would leave it.
            PersistentProperties.getInstance(context).write(f.getPath(), scenes);
        }
    }

    private static View tapCell(PhotoActivity gallery, int position) {
        GridView grid = gallery.photoGrid;
        // Builds the cell through the adapter, so the test does not depend on the grid having laid
        // out its children.
        View cell = grid.getAdapter().getView(position, null, grid);
        // Passes the built cell, so the item listener marks that very view as selected.
        grid.performItemClick(cell, position, position);
        idle();
        return cell;
    }

    @Test
    public void galleryWithoutPicturesShowsItsTip() {
        PhotoActivity gallery = start(PhotoActivity.class);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.photo_no_photo_tip).getVisibility());
        assertEquals(View.GONE, gallery.photoGrid.getVisibility());
        // With no pictures nothing is selected, so share and delete start nothing and show no
        // dialog.
        click(gallery.findViewById(R.id.btn_share)); // nothing selected: nothing to share or delete
        click(gallery.findViewById(R.id.btn_delete));
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        click(gallery.findViewById(R.id.btn_set_background));
        dialogButton(R.id.action_button);             // nothing selected: no wallpaper, the screen goes on
        assertNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Confirming the wallpaper with nothing selected sets none, and the gallery stays open.
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void galleryPreviewsSharesAndSetsTheWallpaper() throws Exception {
        savePictures();
        PhotoActivity gallery = start(PhotoActivity.class);
        assertEquals(2, gallery.photoGrid.getAdapter().getCount());
        // The second picture's path, used to check which file gets shared.
        String second = (String) gallery.photoGrid.getAdapter().getItem(1);
        assertEquals(View.GONE, gallery.findViewById(R.id.photo_no_photo_tip).getVisibility());

        View cell = tapCell(gallery, 1);
        // Tapping a cell marks it selected and opens the bitmap preview.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.item_selected).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BitmapDialog);
        // The preview is dismissed so the next clicks reach the gallery's own buttons.
        ShadowDialog.getLatestDialog().dismiss();

        click(gallery.findViewById(R.id.btn_share));
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared URI points at the selected picture, checked by its file name.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(new File(second).getName()));

        click(gallery.findViewById(R.id.btn_set_background));
        dialogButton(R.id.action_button);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper is the previewed bitmap, checked by comparing one pixel.
        assertEquals(gallery.previewBitmap.getPixel(10, 10), wallpaper.getPixel(10, 10));
    }

    @Test
    public void galleryWallpaperIsTheSelectedPictureWithoutAPreview() throws Exception {
        savePictures();
        PhotoActivity gallery = start(PhotoActivity.class);
        click(gallery.findViewById(R.id.btn_set_background));
        dialogButton(R.id.action_button);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Without a tap, the first picture counts as selected and becomes the wallpaper.
        assertEquals(BitmapFactory.decodeFile((String) gallery.photoGrid.getAdapter().getItem(0)).getPixel(10, 10),
                wallpaper.getPixel(10, 10));
    }

    @Test
    public void previewButtonsShowCloseArtAndCloseThePreview() throws Exception {
        savePictures();
        PhotoActivity gallery = start(PhotoActivity.class);
        for (int id : new int[]{R.id.start_screen, R.id.home, R.id.love_screen, R.id.exit_dialog}) {
            // Resets the preview's debounce, so each loop round can open a new preview.
            BitmapDialog.lastShowTime = 0;
            tapCell(gallery, 0);
            Dialog preview = ShadowDialog.getLatestDialog();
            ImageView button = preview.findViewById(id);
            // Each of the four buttons shows the close art, and a click only closes the preview.
            assertEquals(R.drawable.btn_close, shadowOf(button.getDrawable()).getCreatedFromResId());
            click(button);
            assertFalse(preview.isShowing());
        }
        // None of the preview buttons starts an activity.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void galleryDeletesOnlyAfterConfirmation() throws Exception {
        savePictures();
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class).setup();
        idle();
        String first = (String) controller.get().photoGrid.getAdapter().getItem(0);
        String second = (String) controller.get().photoGrid.getAdapter().getItem(1);
        click(controller.get().findViewById(R.id.btn_delete));
        // The left button cancels the delete, so the first picture stays.
        dialogButton(R.id.left_button);
        assertTrue(new File(first).exists());

        click(controller.get().findViewById(R.id.btn_delete));
        dialogButton(R.id.right_button);
        assertFalse(new File(first).exists());
        // Deleting removes the picture file and its saved scene list, and the other picture's list
        // stays.
        assertFalse(PersistentProperties.getInstance(context).containsKey(first));
        assertTrue(PersistentProperties.getInstance(context).containsKey(second));
        PhotoActivity rebuilt = controller.get();
        // After the delete, the grid lists only the remaining picture.
        assertEquals(1, rebuilt.photoGrid.getAdapter().getCount());
        assertEquals(second, rebuilt.photoGrid.getAdapter().getItem(0));
    }

    @Test
    public void galleryEditReturnsTheKey() throws Exception {
        savePictures();
        PhotoActivity gallery = start(PhotoActivity.class);
        tapCell(gallery, 1);
        // The preview is closed so the edit button can be clicked.
        ShadowDialog.getLatestDialog().dismiss();
        click(gallery.findViewById(R.id.btn_edit));
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Edit returns the selected picture's path under "Key" and finishes the gallery.
        assertEquals(gallery.photoGrid.getAdapter().getItem(1), shadowOf(gallery).getResultIntent().getStringExtra("Key"));
        assertTrue(gallery.isFinishing());
    }
}
