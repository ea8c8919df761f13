/*
 * Drives the two composing screens under Robolectric and checks single pixels of the picture each
 * one composes after taps on item pages, drags on the preview, recolouring, saving and reloading.
 * Most tests fetch the picture bitmap once and keep reading it after later taps, which works
 * because the screen redraws into that same bitmap, as the first test checks with assertSame.
 * Coordinates are picture pixels chosen just inside or outside the regions named in the trailing
 * comments, so each assertion tells one layer from the one under it.
 */
package com.lorvotor.pastel.monster.doll;

import static com.lorvotor.pastel.monster.doll.Screens.idle;
import static com.lorvotor.pastel.monster.doll.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity1;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;
import com.lorvotor.pastel.monster.doll.ui.view.FaceChangView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;

import app.util.ImageUtil;

/**
 * The composed picture of both screens (colours and regions as in assets/config1.txt and the item lists).
 * A phone-shaped screen leaves the doll screen room for its item pages under the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CanvasTest {
    private static final int FACE = 0xFFFFDAB9, E1 = 0xFF3060D0, E2 = 0xFF30A050, LASH = 0xFF202020;
    private static final int S1 = 0xFFFFD700, S2 = 0xFFE0245E, PINK = 0xFFFFC0CB, GREEN = 0xFFB8F0B8;
    private static final int DOLL_BG1 = 0xFFFFF0D0, DOLL_BG2 = 0xFFE0E0FF, BODY = 0xFFFFDAB9, D1 = 0xFFD03040, D3 = 0xFFF0C020, BELT = 0xFF604020;

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A long media duration for every MediaPlayer the screens create, so a looping player
        // posts no stream of events while the tests idle the looper.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Install times go into the preferences file opened with a null name, as CoreTest writes
        // them for a start that is not the first run; commit stores them before any screen is
        // built.
        context.getSharedPreferences((String) null, 0).edit().putLong("FirstInstalledTime", 1L)
                .putLong("FirstInstalledTime2", 1L).commit();
    }

    /** Shows page {@code tab} and taps its item {@code position}, as a finger would. */
    private static void tap(FragmentActivity a, int tab, int position) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // No smooth scroll, so the page is current at once; the idle lets the pager create and lay
        // out its fragment.
        pager.setCurrentItem(tab, false);
        idle();
        // The tag has the form FragmentPagerAdapter gives its pages, so page tab must already
        // exist, and its root view must be a RecyclerView or the cast fails.
        RecyclerView list = (RecyclerView) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so
        // position must be on screen; the idle after the click lets the redraw it posts finish.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static int px(Bitmap picture, int x, int y) {
        return picture.getPixel(x, y);
    }

    /** Drags on the view by (dx, dy) pixels of the picture it shows. */
    private static void drag(View view, Bitmap picture, int dx, int dy) {
        // Scales the picture offset to view pixels, since the view may show the picture at another
        // size: a 100-pixel drag on a 600-wide picture shown 300 px wide becomes 50 view pixels.
        float vx = dx * view.getWidth() / (float) picture.getWidth(), vy = dy * view.getHeight() / (float) picture.getHeight();
        long t = SystemClock.uptimeMillis();
        // The start point (10, 10) only anchors the gesture; the move and up events carry the
        // offset.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + vx, 10 + vy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10 + vx, 10 + vy, 0));
        idle();
    }

    @Test
    public void pickedItemReplacesTheOneOfItsTabAtItsRegion() {
        MengActivity1 a = start(MengActivity1.class);
        Bitmap picture = a.faceChangView.getBitmap();
        // (300, 290) lies inside e2's region (x 170 to 430, y 250 to 330), and y 236 inside its
        // lash band (226 to 246).
        assertEquals(E2, px(picture, 300, 290));   // default eyes e2 (170,250,260,80) with its lash (170,226,260,20)
        assertEquals(LASH, px(picture, 300, 236));
        tap(a, 3, 0);                              // eyes e1
        assertEquals(E1, px(picture, 300, 290));
        assertEquals(E1, px(picture, 180, 290));
        assertEquals(FACE, px(picture, 300, 245)); // just above the region; e2's lash went with e2
        assertEquals(FACE, px(picture, 300, 236));
        assertSame(picture, ((BitmapDrawable) a.faceImage.getDrawable()).getBitmap()); // what the screen shows
    }

    @Test
    public void stackingTabKeepsBothAndItsClearTileRemovesAll() {
        MengActivity1 a = start(MengActivity1.class);
        Bitmap picture = a.faceChangView.getBitmap();
        assertEquals(S1, px(picture, 90, 490));  // default sticker s1 (40,440,100,100)
        tap(a, 5, 1);                            // sticker s2 (460,440,100,100)
        assertEquals(S1, px(picture, 90, 490));
        assertEquals(S2, px(picture, 510, 490));
        tap(a, 5, 2);                            // the clear tile
        // Alpha 0 at both sticker centres means the clear tile removed every sticker and no other
        // layer covers those pixels.
        assertEquals(0, Color.alpha(px(picture, 90, 490)));
        assertEquals(0, Color.alpha(px(picture, 510, 490)));
    }

    @Test
    public void colourItemRecoloursTheLayerAndClearOrASecondPressRestoresIt() {
        MengActivity1 a = start(MengActivity1.class);
        Bitmap picture = a.faceChangView.getBitmap();
        assertEquals(FACE, px(picture, 300, 450));
        tap(a, 2, 2);                              // face colour c1
        assertEquals(PINK, px(picture, 300, 450));
        assertEquals(E2, px(picture, 300, 290));   // other layers keep theirs
        tap(a, 2, 2);                              // the same colour again
        assertEquals(FACE, px(picture, 300, 450));
        tap(a, 2, 3);                              // c2, then the clear tile
        assertEquals(GREEN, px(picture, 300, 450));
        tap(a, 2, 1);
        assertEquals(FACE, px(picture, 300, 450));
    }

    @Test
    public void dragMovesTheCurrentLayerAndSurvivesSaveAndReload() {
        MengActivity1 a = start(MengActivity1.class);
        Bitmap picture = a.faceChangView.getBitmap();
        tap(a, 3, 0);                   // eyes e1 becomes the current scene
        // Moves e1 100 picture pixels right, from x 170 to 430 to x 270 to 530, so x 480 now shows
        // e1 and x 200 the face beneath.
        drag(a.faceImage, picture, 100, 0);
        assertEquals(E1, px(picture, 480, 290));
        assertEquals(FACE, px(picture, 200, 290));
        String key = ImageUtil.getCacheDirPath(context) + "/drag.png";
        // Saved under the cache directory; resetBtn then brings back the default e2 at its old
        // place, so the reload below must restore the moved e1.
        a.saveImage(key);
        a.resetBtn(null);
        assertEquals(E2, px(picture, 200, 290));
        MengActivity1.loadSavedFace(a, key);
        assertEquals(E1, px(picture, 480, 290));
        assertEquals(FACE, px(picture, 200, 290));
    }

    @Test
    public void dragSurvivesARecreatedScreen() {
        ActivityController<MengActivity1> controller = Robolectric.buildActivity(MengActivity1.class).setup();
        idle();
        tap(controller.get(), 3, 0);    // eyes e1 (170,250,260,80) becomes the current scene
        drag(controller.get().faceImage, controller.get().faceChangView.getBitmap(), 100, 0);
        // recreate builds a new activity, so the picture is fetched again from the new screen; the
        // moved e1 has to survive the recreation.
        MengActivity1 a = controller.recreate().get();
        idle();
        Bitmap picture = a.faceChangView.getBitmap();
        assertEquals(E1, px(picture, 480, 290));
        assertEquals(FACE, px(picture, 200, 290));
    }

    @Test
    public void dollBackgroundSitsUnderTheDollAndADragMovesTheDress() {
        MengActivity2 a = start(MengActivity2.class);
        // faceView and previewImage are static on MengActivity2, so they are reached through the
        // class; the height is the 800 of the doll picture.
        Bitmap picture = MengActivity2.faceView.getBitmap();
        assertEquals(800, picture.getHeight());
        assertEquals(DOLL_BG1, px(picture, 10, 790));
        assertEquals(BODY, px(picture, 300, 700));  // body (220,260,160,500) over the background
        tap(a, 1, 2);                               // background b2
        assertEquals(DOLL_BG2, px(picture, 10, 790));
        assertEquals(BODY, px(picture, 300, 700));
        assertEquals(D3, px(picture, 300, 350));    // default dress d3 (150,320,300,300)

        tap(a, 3, 0);                               // dress d1 replaces d3 and is the current scene
        assertEquals(D1, px(picture, 300, 350));
        // A drag of 150 picture pixels down puts d1 over y 700, and y 350 shows the body again.
        drag(MengActivity2.previewImage, picture, 0, 150);
        assertEquals(D1, px(picture, 300, 700));
        assertEquals(BODY, px(picture, 300, 350));
        String key = ImageUtil.getCacheDirPath(context) + "/doll.png";
        a.saveImage(key);
        MengActivity2.loadSaved(a, key);
        // getBitmap is called again rather than reusing picture, so the check holds even if
        // loading replaces the bitmap.
        assertEquals(D1, px(MengActivity2.faceView.getBitmap(), 300, 700));
    }

    @Test
    public void dollPickReplacesEveryLayerOfThePreviousPick() {
        MengActivity2 a = start(MengActivity2.class);
        Bitmap picture = MengActivity2.faceView.getBitmap();
        // y 455 lies in the belt band (440 to 470), a second layer that comes with d3.
        assertEquals(BELT, px(picture, 300, 455));  // default dress d3 with its belt (150,440,300,30)
        tap(a, 3, 0);                               // dress d1
        assertEquals(D1, px(picture, 300, 455));
        // No scene record under d3's prefix is left, so every layer of d3, belt included, went
        // with the new pick.
        assertFalse(MengActivity2.sceneList.stream().anyMatch(r -> r.Filename.startsWith("icon2/dress/d3")));
        tap(a, 3, 3);                               // the Dress page's clear tile
        assertEquals(BODY, px(picture, 300, 455));
        assertFalse(MengActivity2.sceneList.stream().anyMatch(r -> r.Filename.startsWith("icon2/dress/")));
    }

    @Test
    public void hsbHairKeepsEachPixelsBrightness() {
        MengActivity1 a = start(MengActivity1.class);   // default hair h1 (80,20,440,160) at scene 3
        Bitmap picture = a.faceChangView.getBitmap();
        float[] before = new float[3], after = new float[3], target = new float[3];
        Color.colorToHSV(px(picture, 300, 100), before);
        // Only the fifth list is given, holding scene 3; the assertions then show that setColors
        // keeps each hair pixel's brightness and takes hue and saturation from the new colour.
        FaceChangView.setInitSencePos(null, null, null, null, Collections.singletonList(3));
        a.faceChangView.setColors(Collections.singletonList(0xFF2080FF), null, null, Collections.singletonList(3), 0, 4);
        Color.colorToHSV(px(picture, 300, 100), after);
        Color.colorToHSV(0xFF2080FF, target);
        assertEquals(before[2], after[2], 0.01f);
        assertEquals(target[0], after[0], 1f);
        assertEquals(target[1], after[1], 0.01f);
    }
}
