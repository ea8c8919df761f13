/*
 * Runs a layered picture editor: a scaled canvas on top, where a FaceChangViewAll composes image
 * layers into previewImage, and below it a strip of tab icons over a ViewPager of item lists.
 * onCreate reads tab definitions from the config2.json asset and builds each tab's items with
 * buildNodes. A tap in a list goes through onItemClick, handleNodeClick, addNodeScene and
 * addScene, which keep the static sceneList of SceneRecords in step with what faceView draws.
 * randomBtn, resetBtn and loadSaved rebuild both from scratch. saveImage and onStop write the list
 * through PersistentProperties under a key ("temp" for the automatic copy), and loadSaved replays
 * it. The pager adapter is attached in onResume only after the first scene is built, and click
 * counters gathered along the way are reported in onDestroy.
 */
package com.lorvotor.pastel.monster.doll.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvotor.pastel.monster.doll.model.BgRegion;
import com.lorvotor.pastel.monster.doll.model.SceneRecord;
import com.lorvotor.pastel.monster.doll.model.TabInfo;
import app.event.AppEvent;
import com.lorvotor.pastel.monster.doll.gesture.ScrollGestureListener;
import com.lorvotor.pastel.monster.doll.listener.AdCloseListener;
import app.listener.ColorSelectionListener;
import com.lorvotor.pastel.monster.doll.listener.AdsListener;
import com.lorvotor.pastel.monster.doll.helper.PermissionHelper;
import app.dialog.CoinDialog;
import app.dialog.ColorPickerDialog;
import app.dialog.ImagePreviewDialog;
import app.dialog.TopImageDialog;
import app.dialog.TripleButtonDialog;
import app.ui.listener.ArcItemClickListener;
import app.ui.listener.ArcMenuClickListener;
import app.ui.listener.ColorPickerDismissListener;
import app.ui.listener.ImagePreviewDismissListener;
import app.ui.listener.PreviewTouchListener;
import app.ui.listener.RewardedShowListener;
import app.ui.listener.SaveImageClickListener;
import app.ui.listener.SaveImageDismissListener;
import app.ui.listener.TopImageClickListener;
import app.ui.listener.TopImageDismissListener;
import app.ui.listener.TripleClickListener;
import app.ui.listener.TripleDismissListener;
import app.util.AppUtil;
import app.util.BgConfigLoader;
import com.lorvotor.pastel.monster.doll.util.DensityUtil;
import app.util.ImageUtil;
import app.util.PersistentProperties;
import app.util.ScreenAdapter;

import common.log.LifecycleLogger;
import common.util.UrlUtil;
import b.h.a.ParticleSystem;
import b.h.a.g.AccelerationInitializer;
import b.h.a.g.RotationSpeedInitializer;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.app.BaseApplication;
import com.lorvotor.pastel.monster.doll.base.BaseActivity;
import com.lorvotor.pastel.monster.doll.bean.UnLock2DataSupport;
import com.lorvotor.pastel.monster.doll.gson.ConfigImageFromData;
import com.lorvotor.pastel.monster.doll.gson.ConfigTabFromData;
import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.ui.adapter.RecycleAdapter;
import com.lorvotor.pastel.monster.doll.ui.adapter.ViewPageAdapter;
import com.lorvotor.pastel.monster.doll.ui.fragment.ImageViewFragment;
import com.lorvotor.pastel.monster.doll.ui.view.FaceChangViewAll;
import com.lorvotor.pastel.monster.doll.ui.view.capricorn.ArcMenu;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Serves as the pager's page listener, the click listener for tab icons and the corner buttons
 * with ids 1001–1003, the ViewPager's touch listener, the color picker's callback and the item
 * lists' click listener.
 */
@SuppressLint("NewApi")
public class MengActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, ColorSelectionListener, RecycleAdapter.OnItemClickListener {

    /**
     * One SoundPool playing up to four streams at once; the four int fields below hold the sample
     * ids that load returned, which play needs.
     */
    public SoundPool suond;
    public int clickSound;
    public int lockSound;
    public int deleteSound;
    public int unlockSound;
    /**
     * Looping background music: started in onResume only when isBgSong is set, paused in onPause
     * and onStop, released in onDestroy.
     */
    public MediaPlayer bgPlayer;

    /**
     * Lays views out on a 480x800 design grid; the int arrays passed to addScaledView are width,
     * height, left and top in those units.
     */
    public ScreenAdapter layoutHelper;

    /**
     * Fan-out menu over the canvas whose five items get view ids 0–4 in the order of the drawables
     * array: save, share, photos, wallpaper, sound.
     */
    public ArcMenu mArcMenu;

    /**
     * The interstitialListener set up in onCreate swaps these three: while an ad shows, the tool
     * and main panels are hidden and the banner layout is shown, and the reverse happens when it
     * hides.
     */
    public LinearLayout toolPanel;
    public LinearLayout mainPanel;
    public LinearLayout loadingPanel;


    /**
     * Per-visit click counters, zeroed in onCreate and sent in onDestroy both as one text log line
     * and as a bundle of analytics values.
     */
    public long keyBtnClicks = 0;
    public long randomBtnClicks = 0;
    public long imageItemClicks = 0;
    public long colorItemClicks = 0;
    public long lockedItemClicks = 0;
    public long switchTabClicks = 0;
    public long menuBtnClicks = 0;
    public long delAllClicks = 0;
    public long delOneClicks = 0;
    public long saveClicks = 0;
    public long shareClicks = 0;
    public long wallpaperClicks = 0;
    public long soundClicks = 0;

    public String saveDir;
    /**
     * Static list of the layers on screen, one record per image with scene position, tab, file,
     * colors and insertion time; it mirrors faceView and is the data that gets stored. Being
     * static it outlives an instance, so onDestroy clears it.
     */
    public static ArrayList<SceneRecord> sceneList = new ArrayList<SceneRecord>();

    //定义 viewpager构建变量
    public ViewPageAdapter pagerAdapter;

    /**
     * Static so the static loadSaved and the helper listener classes can reach them; each onCreate
     * creates new ones.
     */
    public static ImageView previewImage;// 图片显示的区域。
    /**
     * Composes the layers and renders them into previewImage, which setShowView links to it in
     * onCreate.
     */
    public static FaceChangViewAll faceView;

    public RelativeLayout rootLayout;
    public RelativeLayout canvasLayout;

    /**
     * The 1001 gift button; onResume picks its normal or white image from the time since
     * preClickTime.
     */
    public ImageView lotteryButton;

    /**
     * Tab icon that currently shows the highlighted "_p.png" image; onPageSelected puts the plain
     * image back on it before moving the highlight.
     */
    public ImageView curFocus;
    /**
     * Tab icons by tab index; their view ids are 3000 plus the index, which onClick and
     * onPageSelected rely on to map between icons and pages.
     */
    public ImageView[] mImageViews;
    public LinearLayout tabLayout;
    public HorizontalScrollView hsv;
    /**
     * Used only to measure a screen region in onWindowFocusChanged, after which it is hidden.
     */
    public ImageView previewBoundsView;

    /**
     * Set by loadSaved; while true, saveBtn offers the three-button dialog instead of the plain
     * save dialog. randomBtn and resetBtn clear it.
     */
    public Boolean isModified = false;
    public String loadedKey = null;
    /**
     * Scene position of the last added layer or of the current page's fragment; getCurrentColorTo
     * looks up its colors to preload the picker. -1 means nothing yet.
     */
    public int currentSencePos = -1;
    public Boolean needsRefresh = true;


    /**
     * Default layers from the def list of config2.json; resetBtn rebuilds the scene from them, and
     * their distinct tab values decide which tabs get node lists for randomBtn.
     */
    public ArrayList<ConfigTabFromData.ItemsBean.DefBean> defaultItems = new ArrayList<>();

    /**
     * One TabInfo per config item, with its layer set to its index in that list.
     */
    public ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    public ViewPager viewPager;

    public Boolean isInit = false;
    public Boolean isRestore = false;

    //记录上一次的索引值
    public int lastViewPagerIndex = 0;

    /**
     * Hands drags on the ViewPager to ScrollGestureListener, which is given the tab strip's scroll
     * view.
     */
    public GestureDetector gestureDetector;

    /**
     * True when a tab icon tap started the page change, so onPageSelected skips its own strip
     * scrolling once and resets the flag.
     */
    public Boolean isCurIndex = false;

    /**
     * Music setting from the "bgIsSong" key, default true; it also picks the on or off icon for
     * the menu's sound item.
     */
    public Boolean isBgSong = false;
    public SharedPreferences sp;

    public float startX;
    public float startY;

    public float endx;
    public float endy;

    /**
     * Window-coordinate bounds of previewBoundsView, filled in onWindowFocusChanged.
     */
    public RectF visiableRect = new RectF();
    /**
     * From the "fromMain" extra: when set, onResume loads the design stored under the "Key" extra
     * instead of making a random or default one.
     */
    public Boolean isFormGame = false;
    public Random random = new Random();

    /**
     * Current page index, passed as the tab position to handleNodeClick, setColors and
     * addBackground.
     */
    public int pageSelectedIndex = 0;
    /**
     * Parallel lists: nodeTabs[i] holds the items built for tab posTabs[i], and only tabs named by
     * some def entry appear; randomBtn draws one item from each.
     */
    public ArrayList<ArrayList<DataNode>> nodeTabs = new ArrayList<ArrayList<DataNode>>();
    public ArrayList<Integer> posTabs = new ArrayList<Integer>();
    /**
     * Last item tapped in any list; the unlock flow, the color picker and getSelectedScenes read
     * it after the tap.
     */
    public DataNode dataNode = null;

    /**
     * Before each item tap, snapshotsBefore receives a copy of sceneList made of cloned records;
     * both lists are emptied whenever the whole scene is rebuilt.
     */
    public ArrayList<ArrayList<SceneRecord>> snapshotsBefore = new ArrayList<ArrayList<SceneRecord>>();
    public ArrayList<ArrayList<SceneRecord>> snapshotsAfter = new ArrayList<ArrayList<SceneRecord>>();

    /**
     * List position of the locked item being unlocked; applyAndPlaySound applies that item once it
     * is unlocked.
     */
    public int mLockedImagePos = 0;
    /**
     * Working copy of the coin balance kept in preferences under "Coins".
     */
    public float coins = 0;
    public boolean isCFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no background config loaded, the activity asks to finish and calls loadConfig;
        // finish does not end onCreate, so setup below still runs.
        if (BgConfigLoader.configMap == null || BgConfigLoader.configMap.isEmpty()) {
            finish();
            loadConfig();
        }

        // startTime and the counters below open the report that onDestroy sends.
        this.startTime = System.currentTimeMillis();
        this.logTag = this.getLocalClassName();



        startTime = System.currentTimeMillis();
        keyBtnClicks = 0;
        randomBtnClicks = 0;
        imageItemClicks = 0;
        colorItemClicks = 0;
        lockedItemClicks = 0;
        switchTabClicks = 0;
        menuBtnClicks = 0;
        delAllClicks = 0;
        delOneClicks = 0;
        saveClicks = 0;
        shareClicks = 0;
        wallpaperClicks = 0;
        soundClicks = 0;

        this.adsPrepareId = this.logTag;
        setContentView(R.layout.n_g);
        EventBus.getDefault().register(this);
        saveDir = ImageUtil.getCacheDirPath(getApplicationContext());
        saveDir = saveDir + "/myFace";

        //声音文件
        suond = new SoundPool(4, AudioManager.STREAM_MUSIC, 2);

        clickSound = suond.load(this, R.raw.click_sound, 1);
        lockSound = suond.load(this, R.raw.bt_lock_sound, 1);
        deleteSound = suond.load(this, R.raw.btn_delete_sound, 1);

        unlockSound = suond.load(this, R.raw.unlock_sound, 1);

        // All keys used here, "bgIsSong", "preClickTime" and "Coins", share this one private
        // preferences file.
        sp = getSharedPreferences((String) null, MODE_PRIVATE);
        isBgSong = sp.getBoolean("bgIsSong", true);

        bgPlayer = MediaPlayer.create(this, R.raw.bg_sound);
        bgPlayer.setLooping(true);


        setContentView(R.layout.n_g);

        LinearLayout container = findViewById(R.id.lrMeng);

        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(0xffffffff);

        layoutHelper = new ScreenAdapter(this);

        // Ads stay off for the first day after install, and a non-positive install time counts as
        // that first day. Example: installed 23 hours ago gives 82,800,000 ms, under 86,400,000,
        // so adsEnabled and adsReady are false.
        if (firstInstalledTime <= 0 || System.currentTimeMillis() - firstInstalledTime < 24 * 3600 * 1000L) {
            adsEnabled = false;
            adsReady = false;
        } else {
            adsEnabled = true;
            adsReady = true;
        }

        // The banner depends only on the global switches, not on the one-day wait above.
        if (!BaseApplication.adsRemoved && AppUtil.bannerEnabled) {
            loadBannerAd(this);
        }

        if (adsReady && !BaseApplication.adsRemoved) {
            if (AppUtil.interstitialEnabled) {
                // An interstitial is loaded only when over three minutes (180,000 ms) have passed
                // since the last one, and loading resets the per-period switch count.
                if (System.currentTimeMillis() - AppUtil.lastInterstitialTime > 3 * 60 * 1000) {
                    AppUtil.switchInterstitialNum = 0;
                    loadInterstitialAd(this);
                }
            }
        }


        // Counts activity launches; the number goes into the onDestroy bundle as "switch_act".
        AppUtil.switchActNum = AppUtil.switchActNum + 1;

        int w = 480;
        // h equals widthScale * 800 / heightScale, so the canvas's real height stays 800/480 of
        // its real width. Example: widthScale 1.5 and heightScale 1.6 give h = 750, leaving 50
        // design units for the tab area.
        int h = (int) (layoutHelper.widthScale * 1.0 * w / 480.0 * 800.0 / layoutHelper.heightScale);

        canvasLayout = new RelativeLayout(this);
        layoutHelper.addScaledView(canvasLayout, new int[]{w, h, 0, 0}, rootLayout);

        canvasLayout.setBackgroundColor(Color.parseColor("#F2FAFF"));


        previewImage = new ImageView(this);
        // FIT_XY stretches the rendered image to the full canvas, so its aspect is not kept.
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);// 使图片图片按控件大小填充,不均匀拉伸
        previewImage.setOnTouchListener(new PreviewTouchListener(this));// 设置触摸监听

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        canvasLayout.addView(previewImage, params);

        faceView = new FaceChangViewAll(getApplicationContext(), layoutHelper.widthScale);
        faceView.setShowView(previewImage);



        File root = new File(saveDir);
        int index = 0;
        if (root.list() != null) {
            index = root.list().length;
        }
        int margin = DensityUtil.dpToPx(this, 30);

        mArcMenu = new ArcMenu(this);
        // Gives the menu the real pixel size of the canvas.
        mArcMenu.setMove(layoutHelper.scaleWidth(w), layoutHelper.scaleHeight(h));
        int[] drawables = {R.drawable.arc_save, R.drawable.arc_share, R.drawable.arc_photos, R.drawable.arc_wallpaper, isBgSong ? R.drawable.song_on : R.drawable.song_off};
        View item;
        // The item ids 0–4 stay below 1000, so these items never reach this class's onClick;
        // ArcItemClickListener handles them.
        for (int i = 0; i < 5; i++) {
            item = new ImageView(this);
            ((ImageView) item).setImageResource(drawables[i]);
            item.setId(0 + i);
            mArcMenu.addItem(item, new ArcItemClickListener(this));// 添加并且传入监听器
        }
        // Spreads the items over the 270–360 degree quarter.
        mArcMenu.setDegrees(270, 360, 38);
        mArcMenu.setGravityDegree(53);

        int toX = layoutHelper.scaleWidth(w) / 2 - margin - 20;
        int toY = -layoutHelper.scaleHeight(h) / 2 + margin + 20;
        // Zero-length animators set the x and y properties to toX and toY at once. Example: a 720
        // px canvas width with a 60 px margin gives toX = 360 - 60 - 20 = 280.
        ObjectAnimator tox = ObjectAnimator.ofFloat(mArcMenu, "x", toX, toX);
        tox.setDuration(0);
        tox.start();
        ObjectAnimator toy = ObjectAnimator.ofFloat(mArcMenu, "y", toY, toY);
        toy.setDuration(0);
        toy.start();


        mArcMenu.setOnClick(new ArcMenuClickListener(this));// 菜单点击监听

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewPageLayout = inflater.inflate(R.layout.box_parent, null);

        this.viewPager = viewPageLayout.findViewById(R.id.viewPager);

        previewBoundsView = viewPageLayout.findViewById(R.id.toolbarIcon);

        hsv = viewPageLayout.findViewById(R.id.tabScroll);
        tabLayout = viewPageLayout.findViewById(R.id.tabContainer);

        // The tab area fills the rest of the 800-unit column, starting at y = h right under the
        // canvas.
        layoutHelper.addScaledView(viewPageLayout, new int[]{w, 800 - h, 0, h}, rootLayout);

        //在添加onTouchesListener之前初始化手势处理
        gestureDetector = new GestureDetector(this, new ScrollGestureListener(hsv));

        this.viewPager.setOnTouchListener(this);
        // Added after the pager layout so it is drawn above the canvas and can open over it.
        layoutHelper.addScaledView(mArcMenu, new int[]{w, h, 0, 0}, rootLayout);

        // Ids 1001–1003 fall in onClick's button range, which sends each to its own case.
        ImageView btnLooking = createIconView(1001, R.drawable.gift_button_normal, this);
        ImageView btnDeleteAll = createIconView(1002, R.drawable.delete_button_normal, this);

        ImageView menuBtn = createIconView(1003, R.drawable.menu_button, this);

        layoutHelper.addScaledView(btnLooking, new int[]{56, 56, 10, 5}, rootLayout);
        layoutHelper.addScaledViewAltTop(btnDeleteAll, new int[]{56, 56, 414, 420}, rootLayout);

        layoutHelper.addScaledViewAltTop(menuBtn, new int[]{56, 56, 10, 420}, rootLayout);

        lotteryButton = btnLooking;

        container.addView(rootLayout);

        ArrayList<String> titles = new ArrayList<>();


        // 数据源

        try {
            // Any parse or I/O failure below is only printed, leaving tabs and nodeTabs with
            // whatever was added before it.
            String json = BgConfigLoader.readAssetText(this, "xml/config2.json");
            ConfigTabFromData data = ConfigTabFromData.objectFromData(json);

            ConfigTabFromData.ItemsBean items = data.getItems();
            FaceChangViewAll.setInitSencePos(items.getSencePosYanBai(), items.getSencePosYanZhu(), items.getSencePosAndColoursImage(), items.getListFairbChange(), items.getListFairbChangeHsb(), items.getListTabSenceOnLast());
            List<ConfigTabFromData.ItemsBean.DefBean> def = items.getDef();
            defaultItems.addAll(def);
            // Collects each distinct tab value of the def entries once, in order of first
            // appearance.
            for (int i4 = 0; i4 < defaultItems.size(); i4++) {
                if (!titles.contains(defaultItems.get(i4).getTab())) {
                    titles.add(defaultItems.get(i4).getTab());
                }
            }

            List<ConfigTabFromData.ItemsBean.ItemBeanX> tab1s = items.getItem();
            def.size();
            int tabSize = tab1s.size();

            for (int layer = 0; layer < tabSize; layer++) {
                ConfigTabFromData.ItemsBean.ItemBeanX bean = tab1s.get(layer);
                bean.getTitle();
                bean.getIcon();
                TabInfo tab = new TabInfo();
                tab.setTitle(bean.getIcon());
                tab.setIcon(bean.getIcon());
                tab.setLog(bean.getLog());
                tab.setNextUrl(bean.getNexturl());
                tab.setEdit(Boolean.parseBoolean(bean.getEdit()));
                tab.setDelete(Boolean.parseBoolean(bean.getDelete()));
                // tips is parsed from text; a non-number throws and is caught below.
                tab.setTips(Integer.parseInt(bean.getTips()));
                tab.setLayer(layer);
                tabs.add(tab);

            }
            int size = tabs.size();
            int size2 = titles.size();
            for (int i = 0; i < size2; i++) {
                for (int tabPos = 0; tabPos < size; tabPos++) {

                    // A def tab value is a tab index written as text. Example: def tabs "0" and
                    // "3" among five tabs give nodeTabs for tabs 0 and 3 and posTabs [0, 3].
                    if (titles.get(i).equals("" + tabPos)) {
                        nodeTabs.add(buildNodes(tabs.get(tabPos)));
                        posTabs.add(tabPos);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mImageViews = new ImageView[tabs.size()];

        LayoutInflater inflaters = getLayoutInflater();
        ImageView mImageView;
        for (int i = 0; i < tabs.size(); i++) {
            View ll = inflaters.inflate(R.layout.tab_layout, null);
            ll.setBackgroundColor(ImageUtil.getColorCompat(this, R.color.bgTab));

            mImageView = ll.findViewById(R.id.tabIcon);

            // Id 3000 + i lets onClick recover the page as id % 1000 and lets onPageSelected find
            // the icon by position.
            mImageView.setId(3000 + i);
            mImageViews[i] = mImageView;
            mImageView.setOnClickListener(this);

            String desc = tabs.get(i).getLog();
            // The first tab starts highlighted, so it loads the "_p.png" variant and becomes
            // curFocus.
            if (i == 0) {
                desc = tabs.get(0).getLog().replace(".png", "_p.png");
            }
            ImageUtil.loadImage(desc, mImageView);

            tabLayout.addView(ll);

            if (i == 0) {
                curFocus = mImageView;
            }
        }

        ArrayList<String> unLockName = new ArrayList<String>();
        // Unlocked items, newest first; their names switch ".png" to ".jpeg" before the adapter
        // gets them.
        List<UnLock2DataSupport> unLockedList = LitePal.order("unLockTime desc").find(UnLock2DataSupport.class);
        for (int i = 0; i < unLockedList.size(); i++) {
            unLockName.add(unLockedList.get(i).getName().replace(".png", ".jpeg"));
        }

        // Built here but attached to the pager only in onResume, once the first scene exists.
        pagerAdapter = new ViewPageAdapter(getSupportFragmentManager(), this, this, tabs);
        pagerAdapter.setListUnLock(unLockName);

        this.viewPager.addOnPageChangeListener(this);

        mainPanel = findViewById(R.id.lrMeng);
        toolPanel = findViewById(R.id.pageLayoutA);
        loadingPanel = findViewById(R.id.bannerLayout);

        toolPanel.setVisibility(View.VISIBLE);
        mainPanel.setVisibility(View.VISIBLE);
        loadingPanel.setVisibility(View.GONE);

        interstitialListener = new AdsListener() {

            @Override
            public void onAdShown() {
                toolPanel.setVisibility(View.GONE);
                mainPanel.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdHidden() {
                toolPanel.setVisibility(View.VISIBLE);
                mainPanel.setVisibility(View.VISIBLE);
                loadingPanel.setVisibility(View.GONE);

            }
        };

        loadAdIfNeeded();

        // Starts the rewarded-ad failure count from zero for this visit.
        AppUtil.rewardedLoadFailures = 0;

    }


    @Override
    public void onBackPressed() {
        // 这里重写返回键
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (!BaseApplication.adsRemoved) {
            reportAdsIfNeeded(1);
            reportAdsIfNeeded(3);
        }
        // Report line: start time, end time, then each counter as name:value.
        StringBuilder sb = new StringBuilder("");
        sb.append(startTime);
        sb.append(",").append(System.currentTimeMillis());
        sb.append(",").append("KeyBtn:" + keyBtnClicks + ",RandomBtn:" + randomBtnClicks + ",imageItem:" + imageItemClicks + ",colorItem:" + colorItemClicks + ",imageLockedItem:" + lockedItemClicks + ",switchTab:" + switchTabClicks + ",menuBtn:" + menuBtnClicks + ",delAllBtn:" + delAllClicks + ",delOneBtn:" + delOneClicks + ",saveBtn:" + saveClicks + ",shareBtn:" + shareClicks + ",wallpaperBtn:" + wallpaperClicks + ",soundBtn:" + soundClicks);
        this.postOperationLog(0, "onDestroy", sb.toString());
        Bundle bundle = new Bundle();
        bundle.putLong("keybtn", keyBtnClicks);
        bundle.putLong("ramdombtn", randomBtnClicks);
        bundle.putLong("imageitem", imageItemClicks);
        bundle.putLong("coloritem", colorItemClicks);
        bundle.putLong("image_locked_item", lockedItemClicks);
        bundle.putLong("switch_tab", switchTabClicks);
        bundle.putLong("menu_btn", menuBtnClicks);
        bundle.putLong("del_all_btn", delAllClicks);
        bundle.putLong("del_one_btn", delOneClicks);
        bundle.putLong("save_btn", saveClicks);
        bundle.putLong("share_btn", shareClicks);
        bundle.putLong("wallpaper_btn", wallpaperClicks);
        bundle.putLong("sound_btn", soundClicks);
        bundle.putLong("show_int_ads", AppUtil.displayInterstitialNum);
        bundle.putLong("show_banner_ads", AppUtil.displayBannerNum);
        bundle.putLong("switch_int_ads", AppUtil.switchInterstitialNum);
        bundle.putLong("switch_int_ads_all", AppUtil.switchInterstitialAllNum);
        bundle.putLong("switch_act", AppUtil.switchActNum);
        bundle.putLong("op_time", System.currentTimeMillis());
        this.logFirebaseEvent(0, "on_destroy2", bundle);
        // After the report, the static sceneList and faceView are emptied so the next instance
        // starts blank, and both audio players are released.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        sceneList.clear();

        bgPlayer.release();
        suond.release();

        previewImage.setImageBitmap(null);

        faceView.clear();

    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int s, long ti) {

        // setSelect runs before the comparison, so isDoubleClicked is true when the adapter
        // reports the same index as both current and previous selection, a second tap on the
        // selected item.
        RecycleAdapter mAdapter = (RecycleAdapter) adapter;
        mAdapter.setSelect(s);
        mAdapter.notifyDataSetChanged();
        Boolean isDoubleClicked = mAdapter.getSelect() == mAdapter.getPreSelect();
        DataNode data = (DataNode) mAdapter.getItem(s);
        dataNode = data;

        int type = mAdapter.getType();
        mAdapter.getTabPos();

        suond.play(clickSound, 1, 1, 0, 0, 1);

        data.toString();

        mAdapter.getType();

        data.getTips();
        mAdapter.getIcon(s);

        String logData = s + ",Select:" + mAdapter.getSelect() + ",PreSelect:" + mAdapter.getPreSelect() + ",EnabledDelete:" + mAdapter.isEnabledDelete() + ",DoublePress:" + isDoubleClicked + ",pageSelectedIndex:" + pageSelectedIndex;
        {
            ArrayList<SceneRecord> tmp = new ArrayList<SceneRecord>();
            // faceView first writes its current layer placements into sceneList, so the snapshot
            // holds what is on screen.
            faceView.getMoveInfo(sceneList);

            for (int i = 0; i < sceneList.size(); i++) {
                SceneRecord record = sceneList.get(i);
                SceneRecord clone = record.clone();
                tmp.add(clone);
            }

            snapshotsBefore.add(tmp);

        }
        // The adapter type picks the branch: 1 is an image list, 2 a color list.
        if (type == 1) {
            // The first item of a tab flagged isPs leaves for MengActivity1 with request 13 after
            // an interstitial closes, and this activity finishes.
            if (data.isPs && s == 0) {

                AppUtil.switchInterstitialNum = AppUtil.switchInterstitialNum + 1;
                AppUtil.switchInterstitialAllNum = AppUtil.switchInterstitialAllNum + 1;
                showInterstitialAd(MengActivity2.this, null, 0, 1.3, 1.5, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        launchForResult(MengActivity2.this, MengActivity1.class, 13);
                        MengActivity2.this.finish();
                    }
                });
            }
            else if (data.isLock()) {


                mLockedImagePos = s;
                lockedItemClicks = lockedItemClicks + 1;

                // Starts a new rewarded-ad load unless one is loaded or rewardedState is 1, so the
                // dialog can offer the ad button.
                if (!(rewardedAd != null && rewardedAd.isLoaded()) && rewardedState != 1) {
                    loadAdIfNeeded();
                }

                CoinDialog lockedImageDialog =
                        new CoinDialog(MengActivity2.this, rewardedAd != null && rewardedAd.isLoaded());
                // The dialog shows the locked item's image; its buttons go to UnlockClickListener.
                lockedImageDialog.bitmap = UrlUtil.decodeBitmap(MengActivity2.this, dataNode.getLog());
                lockedImageDialog.setOnClickListener(new UnlockClickListener());

                lockedImageDialog.setCanceledOnTouchOutside(false);
                lockedImageDialog.show();
            }
            else {
                imageItemClicks = imageItemClicks + 1;
                handleNodeClick(isDoubleClicked, data, s, pageSelectedIndex);

            }

        } else if (type == 2) {
            colorItemClicks = colorItemClicks + 1;
            int index = pageSelectedIndex;
            // Position 0 opens the color picker, preloaded with the colors of currentSencePos and
            // targeting the tapped node's scene positions.
            if (s == 0) {
                ColorPickerDialog dialog = new ColorPickerDialog(MengActivity2.this);
                dialog.callback = MengActivity2.this;
                dialog.initialColors = getCurrentColorTo();
                dialog.selectedColors = getSelectedScenes();
                dialog.setOnDismissListener(new ColorPickerDismissListener(MengActivity2.this));
                dialog.show();
            } else if (data.getLog().endsWith("/clear.png")) {
                // The clear tile and a second tap both pass null colors for the node's scenes; the
                // second tap also clears the list selection.
                setColors(null, null, null, data.getSenceNode(), 0, index);
            } else if (isDoubleClicked) {
                setColors(null, null, null, data.getSenceNode(), 0, index);
                RecycleAdapter itemAdapter =
                        ((ImageViewFragment) pagerAdapter.getItem(index)).getAdapter();
                itemAdapter.setSelect(-1);
                itemAdapter.notifyDataSetChanged();
            } else {
                setColors(data.getColorNode(), data.getColorNodes(), data.getLog(), data.getSenceNode(), 0, index);
            }
        }
    }

    @Override
    public void onColorsChanged(List<Integer> color, List<Integer> mSelectColor) {
        int posSence = 0;
        int posTmp = pageSelectedIndex;

        // Only the first color list is applied, to the scenes of the last tapped node on the
        // current page.
        setColors(color, null, null, getSelectedScenes(), posSence, posTmp);
    }

    @Override
    public List<Integer> getSelectedScenes() {
        if (this.dataNode != null) {
            // Null when no item has been tapped yet.
            return this.dataNode.getSenceNode();
        }
        return null;
    }

    /**
     * Handles the two choices of the locked-item dialog: watching a rewarded ad or spending one
     * coin.
     */
    public class UnlockClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            suond.play(clickSound, 1, 1, 0, 0, 1);
            int id = v.getId();
            if (id == R.id.option_button) {
                if (rewardedAd.isLoaded()) {
                    MengActivity2 activityContext = MengActivity2.this;
                    RewardedShowListener adCallback = new RewardedShowListener(activityContext);
                    // Show the ad.
                    rewardedAd.show(activityContext, adCallback);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.after_ad_loaded), Toast.LENGTH_LONG).show();

                    if (!(rewardedAd != null && rewardedAd.isLoaded()) && rewardedState != 1) {
                        loadAdIfNeeded();
                    }
                }
            } else if (id == R.id.coin) {
                coins = sp.getFloat("Coins", 0);
                // Needs at least one coin, otherwise nothing happens. Example: a balance of 2.5
                // becomes 1.5 and is written with commit before the unlock. Then unlockNode stores
                // the unlock, applyAndPlaySound applies the item, and the success dialog opens.
                if (coins >= 1) {
                    coins = coins - 1;
                    sp.edit().putFloat("Coins", coins).commit();
                    unlockNode(MengActivity2.this);
                    applyAndPlaySound(MengActivity2.this);
                    showUnlockDialog();
                    addBalanceC();
                }
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Overriding dispatch skips Activity's own call to onUserInteraction, so it is made here
        // for ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            float rx = event.getRawX();
            float ry = event.getRawY();

            // Each finger lift plays a particle burst at the raw screen point.
            ParticleSystem pop = new ParticleSystem(MengActivity2.this, 1000, R.drawable.bg_button, 300);
            pop.setSpeedRange(0.05f, 0.2f, 0, 360);
            pop.initializers.add(new RotationSpeedInitializer(30, 30));
            pop.initializers.add(new AccelerationInitializer(0, 0, 90, 90));

            int x = 200;
            int y = 200;
            pop.emit((int) rx, (int) ry, x, y);
        }

        // Same fallback as the platform's dispatch: the window's views first, then onTouchEvent
        // when none took the event.
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            // On down or up the tab strip snaps to the highlighted tab at 80 dp per tab. Example:
            // tab 3 at density 3 gives 240 * 3 = 720 px. Other events go to the gesture detector,
            // which scrolls the strip.
            int dx = (int) (DensityUtil.dpToPx(getApplication(), 80) * lastViewPagerIndex);
            this.hsv.smoothScrollTo(dx, 0);
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }


    /**
     * The item's icon and each child's icon are added with one shared time value, which lets
     * faceView and updateScenesByTime tell this pick apart from older layers. An item with an
     * empty or null icon adds nothing.
     */
    public final void addNodeScene(DataNode data, int ts, int tabPos) {
        long time = System.currentTimeMillis();

        DataNode dataNode = data;
        if (data.getIcon() != null && data.getIcon().length() > 0) {

            addScene(data.getIcon(), dataNode.getColorNode(), dataNode.getTips(), tabPos, time);

            ArrayList<DataNode> nodes = dataNode.getDataNode();
            if (nodes != null && nodes.size() > 0) {
                DataNode nodeChild;
                for (int i = 0; i < nodes.size(); i++) {
                    nodeChild = nodes.get(i);
                    addScene(nodeChild.getIcon(), nodeChild.getColorNode(), nodeChild.getTips(), tabPos, time);
                    nodeChild.toString();
                }


            }

        }


        // The clear item, and any item of a single-image tab, removes every scene that faceView
        // reports for its tips and tab: the layers of the previous pick.
        if (!faceView.isMoreImageTab(tabPos) || "icon/clear.png".equals(dataNode.getLog())) {

            ArrayList<Integer> poss = faceView.getSence(dataNode.getTips(), tabPos, time);
            for (int i = 0; i < poss.size(); i++) {
                removeScene(poss.get(i), tabPos);
            }

        }

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int width = this.previewBoundsView.getMeasuredWidth();
        int height = this.previewBoundsView.getMeasuredHeight();
        int[] pos = new int[2];
        this.previewBoundsView.getLocationInWindow(pos);
        RectF rect = this.visiableRect;
        // Records where the hidden bounds view sat in the window before it is set to GONE.
        rect.set(pos[0], pos[1], pos[0] + width, pos[1] + height);
        this.previewBoundsView.setVisibility(View.GONE);
    }

    // 随机按钮
    public void randomBtn(View view) {
        // Starts from an empty scene and clears history and isModified, then draws one random item
        // for each tab in nodeTabs.
        randomBtnClicks = randomBtnClicks + 1;

        needsRefresh = true;
        snapshotsAfter.clear();
        snapshotsBefore.clear();
        isModified = false;

        faceView.clear();
        sceneList.clear();
        long time = System.currentTimeMillis();
        for (int i = 0; i < nodeTabs.size(); i++) {
            ArrayList<DataNode> nodesTab = nodeTabs.get(i);
            int tabPos = posTabs.get(i).intValue();
            int indexRand = this.random.nextInt(nodesTab.size());
            // On a tab with tips 0, item 0 is the add tile from buildNodes, so a roll of 0 moves
            // to 1. Example: nextInt(5) returns 0 there, so item 1 is used.
            if (indexRand == 0 && nodesTab.get(0).getTips() == 0) {
                indexRand = 1;
            }
            DataNode node = nodesTab.get(indexRand);
            addScene(node.getIcon(), node.getColorNode(), node.getTips(), tabPos, time);

            ArrayList<DataNode> nodes2 = node.getDataNode();
            if (nodes2 != null && nodes2.size() > 0) {
                DataNode node2;
                for (int j = 0; j < nodes2.size(); j++) {
                    node2 = nodes2.get(j);
                    addScene(node2.getIcon(), node2.getColorNode(), node2.getTips(), tabPos, time);
                    node2.toString();
                }
            }
        }

        // Marks the drawn layers as selected in the item lists.
        this.pagerAdapter.setSelecteds(sceneList);
    }

    // 页面自身的重置按钮
    public void resetBtn(View view) {
        snapshotsAfter.clear();
        snapshotsBefore.clear();
        isModified = false;
        sceneList.clear();
        faceView.clear();

        Integer tabPos;
        long time = System.currentTimeMillis();
        // Each def entry's tab text is parsed as the tab index; the entry and its child items
        // share one timestamp.
        for (int i = 0; i < defaultItems.size(); i++) {
            ConfigTabFromData.ItemsBean.DefBean node2 = defaultItems.get(i);
            tabPos = Integer.parseInt(node2.getTab());
            addScene(node2.getIcon(), node2.getColor(), node2.getTips(), tabPos, time);

            ArrayList<ConfigTabFromData.ItemsBean.DefBean.ItemBean> nodes2 = (ArrayList<ConfigTabFromData.ItemsBean.DefBean.ItemBean>) node2.getItem();
            if (nodes2 != null && nodes2.size() > 0) {
                ConfigTabFromData.ItemsBean.DefBean.ItemBean nodeChild2;
                int ii = 0;
                while (ii < nodes2.size()) {
                    nodeChild2 = nodes2.get(ii);
                    addScene(nodeChild2.getIcon(), nodeChild2.getColor(), nodeChild2.getTips(), tabPos, time);
                    ii++;
                }
            }
        }

        // Redraws faceView once after all layers are added.
        faceView.Draw();
        this.pagerAdapter.setSelecteds(sceneList);

    }

    public void saveBtn(View v) {


        // Asks for storage write permission with request code 1; on grant, a new design gets the
        // plain save dialog and a loaded one (isModified) the three-button dialog. On denial
        // nothing happens.
        PermissionHelper.request(MengActivity2.this, 1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (!isModified) {
                            saveOption();
                        } else {
                            tripleOption();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    private void saveOption() {
        TopImageDialog saveDialog = new TopImageDialog(this);

        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.setOnClickListener(new SaveImageClickListener(this));
        saveDialog.setOnDismissListener(new SaveImageDismissListener(this));
        saveDialog.show();
    }

    private void tripleOption() {
        TripleButtonDialog tripleBtnDialog = new TripleButtonDialog(this);
        tripleBtnDialog.setCanceledOnTouchOutside(false);
        tripleBtnDialog.setOnClickListener(new TripleClickListener(this));
        tripleBtnDialog.setOnDismissListener(new TripleDismissListener(this));
        tripleBtnDialog.show();

    }

    /**
     * faceView drops the layer first; then only the first record at that position leaves
     * sceneList, so later records at the same position stay.
     */
    public final void removeScene(int sencePos, int tabPos) {

        faceView.deleteSence(sencePos, tabPos);
        int i = 0;
        while (i < sceneList.size()) {
            SceneRecord ds = sceneList.get(i);
            int sp = ds.getSencePos();
            if (sp == sencePos) {
                sceneList.remove(i);
                break;
            } else {
                i++;
            }
        }
    }

    public final void addBackground(String picturePath) {
        try {
            // The picked image is copied into the background folder under a name made from the
            // current milliseconds, then added as the position-0 layer and registered with the
            // adapter. Any exception ends this silently, adding nothing.
            String log = ImageUtil.getBgDirPath(this) + "/bg" + System.currentTimeMillis() + ".jpg";
            UrlUtil.copyFile(new File(log), new File(picturePath));

            long time = System.currentTimeMillis();

            addScene(log, null, 0, pageSelectedIndex, time);

            // 添加背景记录
            pagerAdapter.addBgData(log);


        } catch (Exception e) {
        }
    }

    public void shareBtn(View view) {
        String imagePath = saveDir + "image.jpg";
        // Renders faceView's bitmap to a file under saveDir and hands that path to the share
        // sheet.
        ImageUtil.saveBitmapPng(faceView.getBitmap(), imagePath);
        ImageUtil.shareImage(imagePath, this);
    }

    public void setColors(List<Integer> color, List<List<Integer>> color2, String log, List<Integer> sencePoses, int posSence, int posTmp) {
        String showInfo = "posSence:" + posSence + ",TabPos:" + posTmp + ",containsTab:" + faceView.containsSences(sencePoses);
        // Acts only if faceView holds at least one of the target scene positions; otherwise a
        // toast reports no object. The colors go to faceView and then into the matching records so
        // they are stored with the design.
        if (faceView.containsSences(sencePoses)) {
            needsRefresh = true;
            faceView.setColors(color, color2, log, sencePoses, posSence, posTmp);
            updateScenes(color, color2, sencePoses);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_any_objects), Toast.LENGTH_SHORT).show();
        }
    }

    public void setColorsWithTime(List<Integer> color, List<List<Integer>> color2, String log, List<Integer> sencePoses, int posSence, int posTmp, long time) {
        String showInfo = "posSence:" + posSence + ",TabPos:" + posTmp + ",containsTab:" + faceView.containsSences(sencePoses);
        // Same as setColors, but only records whose time matches are updated, so loadSaved can
        // give each stored pick its own colors when several picks share a position.
        if (faceView.containsSences(sencePoses)) {
            needsRefresh = true;
            faceView.setColors(color, color2, log, sencePoses, posSence, posTmp, time);
            updateScenesByTime(color, color2, sencePoses, time);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_any_objects), Toast.LENGTH_SHORT).show();
        }
    }

    public final void updateScenes(List<Integer> colorTo, List<List<Integer>> colorTos, List<Integer> posArray) {
        // Every record at any listed position gets the same colors and the whole position list.
        for (int i = 0; i < sceneList.size(); i++) {
            if (posArray.contains(Integer.valueOf(sceneList.get(i).getSencePos()))) {

                sceneList.get(i).setColorTo(colorTo);
                sceneList.get(i).setColorTos(colorTos);
                sceneList.get(i).setSences(posArray);

            }
        }
    }

    public final void updateScenesByTime(List<Integer> colorTo, List<List<Integer>> colorTos, List<Integer> posArray, long time) {
        for (int i = 0; i < sceneList.size(); i++) {
            if (posArray.contains(Integer.valueOf(sceneList.get(i).getSencePos())) && time == sceneList.get(i).time) {

                sceneList.get(i).setColorTo(colorTo);
                sceneList.get(i).setColorTos(colorTos);
                sceneList.get(i).setSences(posArray);

            }
        }
    }

    public List<Integer> getCurrentColorTo() {
        // First record at currentSencePos; null when there is none.
        for (int i = 0; i < sceneList.size(); i++) {
            SceneRecord ds = sceneList.get(i);
            if (ds.getSencePos() == currentSencePos) {
                return ds.getColorTo();
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object temp;
        // Request 11 is the image picker started in addScene; each returned path becomes a
        // background.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {

            temp = data.getStringArrayListExtra("result");
            ArrayList<String> pathRet = (ArrayList<String>) temp;
            for (String path : pathRet) {
                addBackground(path);
            }

        } else if (!(requestCode != 12 || resultCode != Activity.RESULT_OK || data == null)) {
            String pathRet = data.getStringExtra("result");
            addBackground(pathRet);
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK && data != null) {

            // Request 13 is the return from MengActivity1, after which the adapter runs flushPs.
            pagerAdapter.flushPs();

        }

        // This switch runs besides the chain above. Request 1 loads the design named by the "Key"
        // extra and request 2 adds a cropped image; both wait 20 ms on previewImage's queue.
        switch (requestCode) {
            case 1:
                if (data != null) {

                    final String key = data.getStringExtra("Key");
                    Log.e("onActivityResult", "key:" + key);
                    previewImage.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadSaved(MengActivity2.this, key);
                        }
                    }, 20);

                }


                break;

            case 2:

                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "Photo cropped!",
                            Toast.LENGTH_LONG).show();

                    final String cropPath = data.getExtras().getString("path");

                    // 图片路径

                    Toast.makeText(this, "Photo:" + cropPath,
                            Toast.LENGTH_LONG).show();

                    previewImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addBackground(cropPath);
                        }
                    }, 20);
                    Log.d("Activity", "Crop Uri in path: data");

                }




        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    // 把生成的图片保存到相册中
    public void saveImage(String pictureName) {

        try {
            // The layer list is stored under pictureName before the image is written, so the same
            // string serves as store key and file path, and loadSaved can reopen the design with
            // it.
            faceView.getMoveInfo(sceneList);

            //保存到自定义存储中
            PersistentProperties.getInstance(getApplicationContext()).write(pictureName, sceneList);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The picture is read from the on-screen view when the screen is wider than faceView's
        // target width, else from faceView's own bitmap.
        if (getScreenWidth() > FaceChangViewAll.getWantW()) {
            View view = previewImage;
            Boolean success = ImageUtil.saveViewPNG(view, pictureName);
            Log.e("showSaveedAlert", "saveViewPNG：" + success + "," + pictureName);
        } else {
            Boolean success = ImageUtil.saveBitmapPng(faceView.getBitmap(), pictureName);
            Log.e("showSaveedAlert", "saveImagePNG：" + success + "," + pictureName);
        }

        // Adds the file to the media store and asks for a scan off the main thread; failures are
        // only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fp = pictureName;
                Context c = MengActivity2.this;

                try {
                    MediaStore.Images.Media.insertImage(c.getContentResolver(), fp, "photo" + System.currentTimeMillis() + ".jpg", null);
                    c.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fp)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public final void syncCurrentSence(int curIndex) {

        // A color page takes its scene position from the page just before it. Example: color page
        // 4 reads the fragment of page 3.
        if (pagerAdapter.getIsColor(curIndex)) {
            curIndex = curIndex - 1;
        }
        Fragment mFragment = pagerAdapter.getItem(curIndex);
        if (mFragment instanceof ImageViewFragment) {
            currentSencePos = ((ImageViewFragment) mFragment).getSencePos();
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        String text = position + " s,s " + isCurIndex;

        // Counts every page change, including those started by a tab tap or by restore.
        switchTabClicks = switchTabClicks + 1;

        pageSelectedIndex = position;


        if (isCurIndex) {
            isCurIndex = false;
        } else {
            View mImageView = findViewById(position + 3000);
            int mImageWidth = 0;
            mImageView.measure(0, 0);
            mImageWidth = mImageView.getMeasuredWidth();


            if (tabLayout != null && tabs != null && tabs.size() > 0) {
                // Every icon is taken as an equal share of the strip, so the selected one scrolls
                // to the left edge. Example: a 1200 px strip with 10 tabs gives 120 px, so page 4
                // scrolls to 480 px.
                mImageWidth = tabLayout.getWidth() / (tabs.size());
            }
            int pos = mImageWidth * (position % 100);

            hsv.smoothScrollBy(pos - hsv.getScrollX(), 0);
        }
        ImageView newFocus = (ImageView) findViewById(position + 3000);

        View layout = ((View) newFocus.getParent());

        // Puts the plain image back on the previous icon, then shows the "_p.png" image on the new
        // one.
        Bitmap oldBitmap = UrlUtil.loadBitmap(this, this.tabs.get(lastViewPagerIndex).getLog());
        curFocus.setImageBitmap(oldBitmap);
        curFocus.setBackground(null);
        curFocus = newFocus;

        lastViewPagerIndex = position;
        Bitmap newBitmap = UrlUtil.loadBitmap(this, this.tabs.get(position).getLog().replace(".png", "_p.png"));

        curFocus.setImageBitmap(newBitmap);


        // Must follow the lastViewPagerIndex update, so the color picker uses the new page's scene
        // position.
        syncCurrentSence(position);


    }

    public final ImageView createIconView(int id, int res, View.OnClickListener mainActivity) {
        // Wires the activity as click listener so onClick routes the button by the id given here.
        ImageView btn = new ImageView(this);
        btn.setId(id);
        btn.setOnClickListener(mainActivity);
        btn.setImageResource(res);
        return btn;
    }

    public final ArrayList<DataNode> buildNodes(TabInfo tab) {
        ArrayList<DataNode> nodes = new ArrayList<DataNode>();
        // A tips-0 tab starts with an add tile whose icon "my_wp_add1" makes addScene open the
        // picker instead of adding a layer.
        if (tab.getTips() == 0) {
            DataNode node = createNode(tab);
            node.setLog("icon/f_add_dir.png");
            node.setIcon("my_wp_add1");
            node.setType(1);
            nodes.add(node);
        }

        // Uses the shared node cache when it has this tab; otherwise the items come from the JSON
        // asset at the tab's nextUrl.
        if (BaseApplication.nodeCache.hasNodes(tab)) {
            nodes.addAll(BaseApplication.nodeCache.getNodes(tab));
        } else {
            try {
                tab.getNextUrl();
                String configText = BgConfigLoader.readAssetText(this, tab.getNextUrl());
                if (configText.contains("body")) {
                    configText.length();
                }

                ConfigImageFromData config = ConfigImageFromData.objectFromData(configText);
                List<ConfigImageFromData.ItemsBean> items = config.getItems();
                items.size();

                for (int i = 0; i < items.size(); i++) {
                    ConfigImageFromData.ItemsBean bean = items.get(i);
                    DataNode node = createNode(tab);

                    ArrayList<Integer> colors = new ArrayList<Integer>();
                    colors.addAll(bean.getColor());

                    node.setLog(bean.getLog());
                    node.setIcon(bean.getIcon());
                    node.setTips(bean.getTips());

                    // Lock is set only when islock reads "true" as text.
                    if ("true".equals("" + bean.getIslock())) {
                        node.setLock(true);
                    } else {
                        node.setLock(false);
                    }

                    node.setColorNode(colors);
                    node.setType(1);

                    // Child items become child nodes that addNodeScene and randomBtn add with
                    // their parent.
                    List<ConfigImageFromData.ItemsBean.ItemBean> nodes2 = bean.getItem();
                    if (nodes2 != null && nodes2.size() > 0) {
                        ArrayList<DataNode> children = new ArrayList<DataNode>();
                        for (int j = 0; j < nodes2.size(); j++) {
                            ConfigImageFromData.ItemsBean.ItemBean itemBean = nodes2.get(j);

                            ArrayList<Integer> childColors = new ArrayList<Integer>();
                            childColors.addAll(itemBean.getColor());
                            DataNode child = createNode(tab);
                            child.setIcon(itemBean.getIcon());
                            child.setTips(itemBean.getTips());
                            child.setColorNode(childColors);
                            child.setEdit(itemBean.isEdit());
                            child.setType(1);
                            children.add(child);

                        }
                        node.setDataNode(children);
                    }
                    nodes.add(node);
                }


            } catch (IOException e) {
                // A parse failure is printed, keeping the nodes built before it.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A tips-0 tab ends with one node per file in the background folder, created if missing,
        // each marked with nextUrl "addBg".
        if (tab.getTips() == 0) {
            ArrayList<DataNode> customNodes = new ArrayList<DataNode>();

            String path = ImageUtil.getBgDirPath(MengActivity2.this);
            if (!new File(path).exists()) {
                new File(path).mkdirs();
            }
            File[] files = new File(path).listFiles();
            if (files != null && files.length > 0) {

                for (int i = 0; i < files.length; i++) {
                    DataNode node = createNode(tab);
                    node.setLog(files[i].getPath());
                    node.setIcon(files[i].getPath());
                    node.setNextUrl("addBg");
                    node.setType(1);

                    customNodes.add(node);
                }

            }
            nodes.addAll(customNodes);
        }
        return nodes;
    }

    public final DataNode createNode(TabInfo tab) {
        DataNode node = new DataNode();
        node.setNextUrl(tab.getNextUrl());
        node.setEdit(tab.getEdit());
        node.setTips(tab.getTips());
        node.setDeleteAdd(tab.getDelete());
        // Negative tips make a color item (type 2); zero or more an image item. Example: tips -1
        // gives type 2.
        if (tab.getTips() < 0) {
            node.setType(2);
        } else {
            node.setType(1);
        }
        return node;
    }

    public final void loadAdIfNeeded() {
        // Starts a new rewarded load only when rewarded ads are enabled and not removed; callers
        // first check none is loaded and rewardedState is not 1.
        if (AppUtil.rewardedEnabled && !BaseApplication.adsRemoved) {
            rewardedAd = loadRewardedAd(getString(R.string.admob_reward_id));
        }
    }

    @Override
    public void onResume() {
        if (isBgSong) {
            bgPlayer.start();
        }

        // Seconds since the gift was last opened. Example: 200 s ago is not over 300, so the white
        // image shows.
        float time = sp.getFloat("preClickTime", 0);
        long now = System.currentTimeMillis();
        float f = ((float) (now - time)) / 1000;
        if (f > 300) {
            lotteryButton.setImageResource(R.drawable.gift_button_normal);
        } else {
            lotteryButton.setImageResource(R.drawable.gift_button_white);
        }

        super.onResume();
        // Runs only on the first resume, while no adapter is attached: after 80 ms it builds a
        // random, default or saved scene, then attaches the adapter.
        if (viewPager.getAdapter() == null) {
            Intent intent = getIntent();
            boolean isPhoto = intent.getBooleanExtra("fromPhoto", false);
            isFormGame = intent.getBooleanExtra("fromMain", false);

            viewPager.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!isFormGame) {
                        if ("random".equals(intent.getStringExtra("key"))) {
                            randomBtn(null);
                        } else {
                            resetBtn(null);
                        }
                    } else {
                        String key = intent.getExtras().getString("Key");
                        loadSaved(MengActivity2.this, key);
                    }
                    viewPager.setAdapter(pagerAdapter);
                }
            }, 80);

        }

        // Same rewarded and three-minute interstitial checks as in onCreate, repeated at each
        // resume.
        if (!(rewardedAd != null && rewardedAd.isLoaded()) && rewardedState != 1) {
            loadAdIfNeeded();
        }

        if (adsReady && !BaseApplication.adsRemoved) {
            if (AppUtil.interstitialEnabled) {

                if (System.currentTimeMillis() - AppUtil.lastInterstitialTime > 3 * 60 * 1000) {
                    AppUtil.switchInterstitialNum = 0;
                    loadInterstitialAd(this);
                }

            }
        }
        LifecycleLogger.log(this, MengActivity2.class.getSimpleName(), "onResume()");

    }

    // 存储方法，通过加载配置文件中的方案名，实现存档的读取
    public static void loadSaved(MengActivity2 mActivity, String key) {

        // Clears undo history, the canvas and the list before replaying a stored design.
        mActivity.snapshotsAfter.clear();
        mActivity.snapshotsBefore.clear();
        faceView.clear();
        sceneList.clear();

        try {

            // Loaded designs count as modified, so saving offers the three-button dialog.
            mActivity.isModified = true;
            mActivity.loadedKey = key;
            sceneList.clear();
            sceneList.size();
            String result = key;
            ArrayList<SceneRecord> list = (ArrayList<SceneRecord>) PersistentProperties.getInstance(mActivity.getApplicationContext()).read(result);
            list.size();

            int index;
            // First pass: every layer is re-added with its first colors, position, tab and
            // original time.
            for (int i = 0; i < list.size(); i++) {
                SceneRecord scene = list.get(i);
                index = scene.sencePos;
                List<Integer> colors = scene.colorFrom;

                String log = scene.Filename;
                long time = scene.time;

                mActivity.addScene(log, colors, index, scene.tabPos, time);
            }


            // faceView restores stored placements before colors are reapplied.
            faceView.setMoveInfo(list);

            // 恢复颜色信息
            int tabPos;
            long time;
            for (int i = 0; i < list.size(); i++) {
                SceneRecord s = list.get(i);
                int sp = s.sencePos;
                List<Integer> ct = s.colorTo;

                List<Integer> sences = s.sences;
                tabPos = s.tabPos;
                time = s.time;
                // Second pass: records with target colors and a scene list get them back for their
                // own time.
                if (ct != null && sences != null) {
                    mActivity.setColorsWithTime(ct, s.colorTos, s.colorFile, sences, sp, tabPos, time);
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable key falls back to a fresh list and the default design.
            sceneList = new ArrayList<SceneRecord>();
            mActivity.resetBtn(null);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            sceneList = new ArrayList<SceneRecord>();
            mActivity.resetBtn(null);
        } catch (NullPointerException e) {
            e.printStackTrace();
            sceneList = new ArrayList<SceneRecord>();
            mActivity.resetBtn(null);
        }


        // Syncs the current page's scene position and list selections with the loaded layers.
        mActivity.syncCurrentSence(mActivity.viewPager.getCurrentItem());
        mActivity.pagerAdapter.setSelecteds(sceneList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {


        ArrayList<BgRegion> infos = new ArrayList<BgRegion>();
        ArrayList<String> infoKeys = new ArrayList<String>();
        // Keys and values come from one keySet walk, so the two lists stay in matching order.
        for (String key : BgConfigLoader.configMap.keySet()) {
            infos.add(BgConfigLoader.configMap.get(key));
            infoKeys.add(key);
        }

        try {
            // These go to PersistentProperties rather than the Bundle; onRestoreInstanceState
            // reads them back.
            PersistentProperties.getInstance().write("imgInfo", infos);
            PersistentProperties.getInstance().write("imgInfoKey", infoKeys);
            PersistentProperties.getInstance().write("layer", tabs);
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle mBundle) {
        super.onRestoreInstanceState(mBundle);

        ArrayList<TabInfo> nodes = new ArrayList<TabInfo>();

        ArrayList<BgRegion> infos = new ArrayList<BgRegion>();
        ArrayList<String> infoKeys = new ArrayList<String>();
        try {
            infos = (ArrayList<BgRegion>) PersistentProperties.getInstance().read("imgInfo");
            infoKeys = (ArrayList<String>) PersistentProperties.getInstance().read("imgInfoKey");
            nodes = (ArrayList<TabInfo>) PersistentProperties.getInstance().read("layer");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Refills the config map only when empty, pairing each key with the value at the same
        // index.
        if (BgConfigLoader.configMap.size() == 0) {
            for (int i = 0; i < infos.size(); i++) {
                BgConfigLoader.configMap.put(infoKeys.get(i), infos.get(i));
            }
        }

        // At 500 ms the first tab is tapped and the "temp" design from onStop is loaded; at 700 ms
        // the current page's tab is tapped again.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImageViews[0].performClick();
                syncCurrentSence(0);
                loadSaved(MengActivity2.this, "temp");
            }
        }, 500);

        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int itemIndex = viewPager.getCurrentItem();
                mImageViews[itemIndex].performClick();
                syncCurrentSence(viewPager.getCurrentItem());
            }
        }, 700);

        if (BgConfigLoader.configMap.size() == 0) {
            tabs.addAll(nodes);
        }
        removeRestoredPages(viewPager.getId(), nodes.size());
    }

    @Override
    public void onStop() {
        if (isBgSong && bgPlayer.isPlaying()) {
            bgPlayer.pause();
        }

        try {
            // Stores the current layers under "temp", the key that restore and loadSaved read.
            faceView.getMoveInfo(sceneList);
            PersistentProperties.getInstance(getApplicationContext()).write("temp", sceneList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses music whenever the activity leaves the foreground, whatever isBgSong says.
        if (bgPlayer.isPlaying()) {
            bgPlayer.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent event) {
        throw null;
    }

    @Override
    @SuppressLint("ResourceType")
    public void onClick(View view) {
        suond.play(clickSound, 1, 1, 0, 0, 1);
        // Ids from 3000 are tab icons and id % 1000 is the page, e.g. 3004 gives page 4.
        // isCurIndex is set first so onPageSelected skips its scroll.
        if (view.getId() >= 3000) {
            isCurIndex = true;
            viewPager.setCurrentItem(view.getId() % 1000); //设置当前显示的页面
        } else if (view.getId() >= 1000) {


            switch (view.getId()) {
                case 1001: {
                    float time = sp.getFloat("preClickTime", 0);
                    long now = System.currentTimeMillis();
                    float f = ((float) (now - time)) / 1000;
                    // The gift opens only when over 300 s have passed since preClickTime.
                    // openLotteryDirectly is used once and cleared; otherwise the lottery opens
                    // after an interstitial closes.
                    if (f > 300) {

                        keyBtnClicks = keyBtnClicks + 1;

                        AppUtil.switchInterstitialNum = AppUtil.switchInterstitialNum + 1;
                        AppUtil.switchInterstitialAllNum = AppUtil.switchInterstitialAllNum + 1;

                        if (AppUtil.openLotteryDirectly) {


                            AppUtil.openLotteryDirectly = false;
                            launch(MengActivity2.this, LotteryActivity.class);

                        } else {
                            showInterstitialAd(MengActivity2.this, null, 0, 1.5, 1.8, new AdCloseListener() {
                                @Override
                                public void onAdClosed() {
                                    launch(MengActivity2.this, LotteryActivity.class);

                                }
                            });
                        }


                    }
                    break;
                }

                case 1002:
                    delAllClicks = delAllClicks + 1;

                    // Asks to confirm deleting everything; TopImageClickListener handles the
                    // answer.
                    TopImageDialog question = new TopImageDialog(this);
                    question.iconResId = R.drawable.delete_dialog;
                    question.setCanceledOnTouchOutside(false);
                    question.setOnClickListener(new TopImageClickListener(this));
                    question.setOnDismissListener(new TopImageDismissListener(this));
                    question.show();

                    break;

                case 1003:

                    AppUtil.switchInterstitialNum = AppUtil.switchInterstitialNum + 1;
                    AppUtil.switchInterstitialAllNum = AppUtil.switchInterstitialAllNum + 1;
                    // Leaves for MengActivity1 with request 13 after an interstitial closes,
                    // finishing this activity.
                    showInterstitialAd(MengActivity2.this, null, 0, 1.3, 1.5, new AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            launchForResult(MengActivity2.this, MengActivity1.class, 13);
                            MengActivity2.this.finish();
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    }

    public static void applyAndPlaySound(MengActivity2 mMain) {
        // Applies the just-unlocked item as a single tap at its saved position on the current
        // page, then plays the unlock sound.
        mMain.handleNodeClick(false, mMain.dataNode, mMain.mLockedImagePos, mMain.pageSelectedIndex);
        mMain.suond.play(mMain.unlockSound, 1, 1, 0, 0, 1);
    }

    public static void unlockNode(MengActivity2 mMain) {
        UnLock2DataSupport unLockRecord = new UnLock2DataSupport();
        // Stores the node's log name as is; onCreate maps ".png" to ".jpeg" when passing the
        // unlocked list to the adapter.
        unLockRecord.setName(mMain.dataNode.getLog());
        unLockRecord.setUnLockTime(System.currentTimeMillis());
        unLockRecord.save();

        mMain.dataNode.setLock(false);
        ImageViewFragment temp = (ImageViewFragment) mMain.pagerAdapter.getItem(mMain.pageSelectedIndex);
        temp.refresh();

    }

    public final void showUnlockDialog() {
        ImagePreviewDialog unlockSuccessDialog = new ImagePreviewDialog(MengActivity2.this);
        unlockSuccessDialog.bitmap = UrlUtil.decodeBitmap(MengActivity2.this, dataNode.getLog());
        unlockSuccessDialog.setCanceledOnTouchOutside(false);
        unlockSuccessDialog.setOnDismissListener(new ImagePreviewDismissListener(MengActivity2.this));
        unlockSuccessDialog.show();
    }

    public final void handleNodeClick(Boolean isDouble, DataNode data, int s, int selectTabPosition) {
        needsRefresh = true;

        String logData = data.toString();


        // Items with the delete flag toggle: a second tap removes the layer at the item's tips
        // position, and each child's, then clears the selection. A first tap and any other item
        // add layers. Tips serves as the scene position throughout.
        if (data.getDeleteAdd()) {

            if (isDouble) {
                removeScene(data.getTips(), selectTabPosition);

                ArrayList<DataNode> nodes = data.getDataNode();
                if (nodes != null && nodes.size() > 0) {
                    nodes.size();
                    DataNode nodeChild;
                    for (int i = 0; i < nodes.size(); i++) {

                        nodeChild = nodes.get(i);

                        removeScene(nodeChild.getTips(), selectTabPosition);
                        nodeChild.getTips();
                        nodeChild.toString();


                    }

                }

                ImageViewFragment temp = (ImageViewFragment) pagerAdapter.getItem(selectTabPosition);
                RecycleAdapter itemAdapter =
                        temp.getAdapter();
                itemAdapter.setSelect(-1);
                itemAdapter.notifyDataSetChanged();

            } else {
                data.toString();
                System.out.println("data.getType()==1");

                addNodeScene(data, s, selectTabPosition);
            }

        } else {
            addNodeScene(data, s, selectTabPosition);
        }

    }

    /**
     * Position 0 is the background. Only one record is kept for the background and for each
     * position of a single-image tab, so any earlier ones are dropped before the new one is added.
     */
    public final void addScene(String Filename, List<Integer> colorFrom, int sencePos, int tabPos, long time) {
        // Follows the latest add, so the color picker opens with this layer's colors.
        currentSencePos = sencePos;
        // The "add" tile only opens the picker below; the scene list stays as it was.
        boolean addTile = Filename.equals("my_wp_add1");
        // Example: on a single-image tab, a new pick at position 5 drops the record already at 5;
        // on a tab where faceView allows several images, both stay unless the position is 0.
        if ((sencePos == 0 || !faceView.isMoreImageTab(tabPos)) && !addTile) {
            ArrayList<SceneRecord> removeList = new ArrayList<SceneRecord>();
            for (int i = 0; i < sceneList.size(); i++) {
                if (sceneList.get(i).sencePos == sencePos) {
                    removeList.add(sceneList.get(i));
                }

            }
            sceneList.removeAll(removeList);
        }
        if (!addTile) {
            SceneRecord s = new SceneRecord(sencePos, colorFrom, tabPos, Filename, time);
            sceneList.add(s);
        }

        if (sencePos == 0) {
            if (Filename.equals("my_wp_add1")) {
                Boolean support = false;
                PackageManager pm = getPackageManager();
                // Camera support means any camera or a front camera; only then are cropping and
                // the camera option turned on.
                if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                    Log.i("camera", "non-support");

                } else {
                    support = true;
                    Log.i("camera", "support");
                }

                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(false)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(Color.GRAY)
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.BLACK)
                        // 状态栏颜色
                        .statusBarColor(getResources().getColor(android.R.color.darker_gray))
                        // 标题
                        .title(getString(R.string.background_image))
                        // 标题文字颜色
                        .titleColor(Color.BLACK)
                        // TitleBar背景色
                        .titleBgColor(getResources().getColor(android.R.color.darker_gray))
                        .allImagesText(getString(R.string.background))
                        // 裁剪大小。needCrop为true的时候配置
                        .cropSize(FaceChangViewAll.getWantH(), FaceChangViewAll.getWantW(), FaceChangViewAll.getWantH(), FaceChangViewAll.getWantW())
                        .needCrop(support)
                        // 第一个是否显示相机
                        .needCamera(support)
                        // 最大选择图片数量
                        .maxNum(4)
                        .build();

                // 跳转到图片选择器
                ISNav.getInstance();
                // Request 11; onActivityResult turns each returned path into a background.
                ISListActivity.startForResult(MengActivity2.this, config, 11);
            } else {
                faceView.setBackground(Filename);
            }

        } else {

            // Positions other than 0 are drawn by faceView with their colors, tab and time.
            faceView.addSenceDraw(Filename, colorFrom, sencePos, tabPos, time);


        }
    }

}
