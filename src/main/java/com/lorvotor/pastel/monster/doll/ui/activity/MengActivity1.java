/*
 * Runs the editor screen where a character picture is assembled from layered images and colour
 * sets. The upper canvas is drawn by FaceChangView into faceImage, and the lower panel holds a tab
 * strip and a ViewPager of item lists. Tapping an item adds, replaces or removes layers through
 * addSence and removeSence. Those methods keep sceneRecords in step with the view, and that list
 * is what gets saved under a key and loaded back by loadSavedFace. onCreate builds the views and
 * sounds; the first onResume loads the tab config, whose node groups are built on a worker thread
 * that waitForNodeGroups joins. About 80 ms later the pager adapter is attached and the canvas is
 * reset, randomised or restored. Lifecycle hooks pause the music, store the canvas under "temp"
 * and report session counters when the activity is destroyed.
 */
package com.lorvotor.pastel.monster.doll.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import b.h.a.ParticleSystem;
import b.h.a.g.AccelerationInitializer;
import b.h.a.g.RotationSpeedInitializer;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.app.BaseApplication;
import com.lorvotor.pastel.monster.doll.base.BaseActivity;
import com.lorvotor.pastel.monster.doll.bean.UnLock1DataSupport;
import com.lorvotor.pastel.monster.doll.event.MessageEvent;
import com.lorvotor.pastel.monster.doll.gesture.ScrollGestureListener;
import com.lorvotor.pastel.monster.doll.gson.ConfigTabFromData;
import com.lorvotor.pastel.monster.doll.gson.ConfigTabFromData.ItemsBean;
import com.lorvotor.pastel.monster.doll.gson.ConfigTabFromData.ItemsBean.DefBean;
import com.lorvotor.pastel.monster.doll.gson.ConfigTabFromData.ItemsBean.DefBean.ItemBean;
import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.listener.AdCloseListener;
import com.lorvotor.pastel.monster.doll.listener.AdsListener;
import app.listener.ColorSelectionListener;
import com.lorvotor.pastel.monster.doll.model.BgRegion;
import com.lorvotor.pastel.monster.doll.model.SceneRecord;
import com.lorvotor.pastel.monster.doll.model.TabInfo;
import com.lorvotor.pastel.monster.doll.ui.adapter.RecycleAdapter;
import com.lorvotor.pastel.monster.doll.ui.adapter.ViewPageAdapter;
import app.dialog.CoinDialog;
import app.dialog.ColorPickerDialog;
import app.dialog.ImagePreviewDialog;
import app.dialog.LayoutDialog;
import app.dialog.TopImageDialog;
import com.lorvotor.pastel.monster.doll.ui.fragment.ImageViewFragment;
import com.lorvotor.pastel.monster.doll.ui.view.FaceChangView;
import app.util.AppUtil;
import app.util.BgConfigLoader;
import com.lorvotor.pastel.monster.doll.util.DensityUtil;
import app.util.ImageUtil;
import app.util.PersistentProperties;
import app.util.ScreenAdapter;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

import common.log.LifecycleLogger;
import common.util.UrlUtil;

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
 * 功能描述：换脸主界面.
 */

@SuppressLint("NewApi")
public class MengActivity1 extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener, ColorSelectionListener,
        RecycleAdapter.OnItemClickListener {

    /**
     * Full-canvas image view handed to faceChangView through setShowView; touches on it go to
     * ImageTouchListener.
     */
    public ImageView faceImage;
    /**
     * Holds the drawn layers; it is created with the application context and is not added to a
     * layout here, and its bitmap is what saveImage writes out.
     */
    public FaceChangView faceChangView;
    /**
     * Overlay that plays the anim_blink AnimationDrawable for 1200 ms after a style toggle, then
     * is hidden again.
     */
    public ImageView blinkImage;

    public ViewPager tabPager;
    public RelativeLayout rootLayout, canvasLayout;
    public ImageView keyButton, toggleButton;
    public MediaPlayer bgMusic;
    public SoundPool soundPool;
    /**
     * Opened with a null name and mode 0; read here for "bgIsSong", "Coins" and "preClickTime".
     */
    public SharedPreferences prefs3;
    public GestureDetector gestureDetector;
    public HorizontalScrollView tabScroll;
    public LinearLayout tabContainer;
    public ImageView selectedTabIcon;
    /**
     * Indexed by page position; each icon's view id is 3000 + index, which onClick and
     * onPageSelected use to map between icons and pages.
     */
    public ImageView[] tabIcons;
    public ScreenAdapter screenScaler;
    public ViewPageAdapter pageAdapter;
    public ImageView toolbarIcon;
    public LinearLayout pageLayoutA, pageLayoutB, pageLayoutC;

    /**
     * Static list of prefix pairs from the config; unlockItem uses each two-element pair to also
     * unlock the other style's file, and onResume hides the toggle button when it is null or
     * empty.
     */
    public static List<List<String>> titleStyles;
    public String faceDirPath;

    /**
     * Per-session usage counters, reset in onCreate and reported in onDestroy.
     */
    public long keyBtnCount = 0, randomBtnCount = 0, imageItemCount = 0, colorItemCount = 0;
    public long lockedItemCount = 0, switchTabCount = 0, deleteBtnCount = 0;

    public int clickSoundId, toggleSoundId, lockSoundId, deleteSoundId, unlockSoundId;
    public float touchEndY, touchEndX, touchStartX, touchStartY;

    /**
     * Sence position that the colour picker works on; -1 until addSence or syncSceneIndex sets it.
     */
    public int currentScenePos = -1;
    /**
     * One record per layer on the canvas, in insertion order; on tabs that are not multi-image
     * tabs addSence keeps at most one record per sencePos by overwriting.
     */
    public ArrayList<SceneRecord> sceneRecords = new ArrayList<>();
    /**
     * Default layers from the config's def list; loadTabConfig appends to it, so callers that
     * reload the config clear it first to avoid doubled defaults.
     */
    public ArrayList<DefBean> defBeans = new ArrayList<>();
    public ArrayList<TabInfo> tabInfos = new ArrayList<>();
    public static long lastClickTime;
    public int selectedTabIndex = 0;
    /**
     * Set by a tab-icon click so the next onPageSelected skips its own strip scrolling once and
     * then clears the flag.
     */
    public Boolean pageChangedByClick = false;
    public Boolean bgMusicOn = false;
    public RectF toolbarRect = new RectF();
    public String currentKey = null;
    public Boolean initialized = false;
    public Boolean fromMain = false;
    public Random random = new Random();
    public int pageIndex = 0;

    public ObjectAnimator toggleAnimator = null;

    /**
     * Item lists for each tab that has defaults, built by loadTabConfig's worker; entry i belongs
     * to page nodeGroupIndexes.get(i).
     */
    public ArrayList<ArrayList<DataNode>> nodeGroups = new ArrayList<>();
    public ArrayList<Integer> nodeGroupIndexes = new ArrayList<>();
    public Thread nodeGroupsThread;
    public DataNode selectedNode = null;
    /**
     * A snapshot of all scene records is pushed here before each item tap; every full reset clears
     * it.
     */
    public ArrayList<ArrayList<SceneRecord>> sceneHistory = new ArrayList<>();
    public ArrayList<ArrayList<SceneRecord>> sceneHistoryBackup = new ArrayList<>();

    public boolean hasPendingLock;
    /**
     * Adapter position of the locked item last tapped, used as the selected index when the item is
     * applied after unlocking.
     */
    public int lockedItemPos = 0;

    /**
     * Copy of the stored "Coins" value, re-read from preferences right before a coin is spent.
     */
    public float coinBalance = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_g);

        EventBus.getDefault().register(this);
        // finish() only schedules the close, so the rest of onCreate still runs after it and after
        // loadConfig.
        if (BgConfigLoader.configMap == null || BgConfigLoader.configMap.isEmpty()) {
            finish();
            loadConfig();
        }
        startTime = System.currentTimeMillis();
        // Both the ad preparation id and the log tag take the local class name.
        adsPrepareId = logTag = getLocalClassName();
        startTime = System.currentTimeMillis();
        keyBtnCount = 0;
        randomBtnCount = 0;
        imageItemCount = 0;
        colorItemCount = 0;
        lockedItemCount = 0;
        switchTabCount = 0;
        faceDirPath = ImageUtil.getCacheDirPath(this.getApplicationContext());
        faceDirPath += "/myFace";

        // Up to 4 simultaneous streams on the music stream; each load returns the sound id later
        // passed to play().
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 2);
        clickSoundId = soundPool.load(this, R.raw.click_sound, 1);
        lockSoundId = soundPool.load(this, R.raw.bt_lock_sound, 1);
        toggleSoundId = soundPool.load(this, R.raw.toogle_sound, 1);
        deleteSoundId = soundPool.load(this, R.raw.btn_delete_sound, 1);
        unlockSoundId = soundPool.load(this, R.raw.unlock_sound, 1);
        prefs3 = getSharedPreferences(
                (String) null, 0);

        // 获取sp保存的 boolean 值， 没有的话第2个参数是默认值
        bgMusicOn = prefs3.getBoolean("bgIsSong", true);
        // Looping background track; onResume starts it only when bgMusicOn is true, and
        // onPause/onStop pause it.
        bgMusic = MediaPlayer.create(this, R.raw.bg_sound);
        bgMusic.setLooping(true);

        // Second setContentView with the same layout replaces the tree inflated at the start, so
        // every findViewById below resolves against this new tree.
        setContentView(R.layout.n_g);
        LinearLayout root = findViewById(R.id.lrMeng);
        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        this.screenScaler = new ScreenAdapter(this);

        // 开启广告逻辑的判断
        if (firstInstalledTime <= 0
                || System.currentTimeMillis() - firstInstalledTime < 24 * 3600 * 1000) {
            adsEnabled = false;
            adsReady = false;
        } else {
            adsEnabled = true;
            adsReady = true;
        }
        // 启用广告
        if (!BaseApplication.adsRemoved && AppUtil.bannerEnabled) {
            loadBannerAd(this);
        }
        // 启用插页广告
        if (adsReady && !BaseApplication.adsRemoved) {
            if (AppUtil.interstitialEnabled) {
                // An interstitial is preloaded only if more than 180,000 ms (3 minutes) have
                // passed since the last one; loading also resets the switch counter.
                if ((System.currentTimeMillis() - AppUtil.lastInterstitialTime) > 3 * 60 * 1000l) {
                    AppUtil.switchInterstitialNum = 0;
                    loadInterstitialAd(this);
                }
            }
        }

        AppUtil.switchActNum++;

        // Canvas height in the 480x800 design grid: the expression reduces to minSide * 800 /
        // maxSide, so a 1080x1920 screen gives 450 and the panel below gets the remaining 350.
        int ry = (int) (screenScaler.minSide * 1.0 * 480.0 / 480.0 * 800.0 / screenScaler.maxSide);
        canvasLayout = new RelativeLayout(this);
        // The panel later takes {480, 800 - ry, 0, ry}, so the canvas and the panel together fill
        // the 800-unit design height.
        screenScaler.addScaledView(canvasLayout, new int[]{480, ry, 0, 0}, rootLayout);
        canvasLayout.setBackgroundColor(Color.parseColor("#FFF5E4"));
        canvasLayout.setBackgroundColor(Color.parseColor("#C7D6FF"));
        // Only this last of the three background colours takes effect.
        canvasLayout.setBackgroundColor(Color.parseColor("#F2FAFF"));
        faceImage = new ImageView(this);
        faceImage.setScaleType(ImageView.ScaleType.FIT_XY);
        faceImage.setOnTouchListener(new ImageTouchListener(this));
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        canvasLayout.addView(faceImage, params1);
        faceChangView = new FaceChangView(getApplicationContext());
        faceChangView.setShowView(faceImage);
        blinkImage = new ImageView(this);
        blinkImage.setBackgroundResource(R.drawable.anim_blink);
        blinkImage.setVisibility(View.GONE);
        blinkImage.setScaleType(ImageView.ScaleType.FIT_XY);
        canvasLayout.addView(blinkImage, params1);
        File dirF = new File(faceDirPath);
        int faceSize = 0;
        if (dirF.list() != null) {
            faceSize = dirF.list().length;
        }
        // Passing -1 as bitmapId makes createImageView skip setImageResource; the toggle's look
        // comes from the background set below according to the saved style.
        toggleButton = createImageView(TAG_TOGGLE, -1, this);
        int[] toggleRect = {56, 56, 10, 420};
        // All four values are scaled with scaleWidth, so the height and top offset follow the
        // width ratio too, keeping the button square.
        int toggleWidth = screenScaler.scaleWidth(toggleRect[0]);
        int toggleHeight = screenScaler.scaleWidth(toggleRect[1]);
        int toggleLeft = screenScaler.scaleWidth(toggleRect[2]);
        int toggleTop = screenScaler.scaleWidth(toggleRect[3]);
        RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(toggleWidth, toggleHeight);
        toggleParams.leftMargin = toggleLeft;
        toggleParams.topMargin = toggleTop;
        rootLayout.addView(toggleButton, toggleParams);
        int toggleBtnId = BaseApplication.instance.isToggleStyle() ? R.drawable.toggle_button_normal : R.drawable.toggle_button_cartoon;
        toggleButton.setBackgroundResource(toggleBtnId);
        // Tag 0 means the toggle is at rest and 1 means it has been slid down by 80 dp;
        // onPageSelected reads and flips it.
        toggleButton.setTag(0);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View panel = inflater.inflate(R.layout.box_parent, null);
        tabPager = panel.findViewById(R.id.viewPager);
        toolbarIcon = panel.findViewById(R.id.toolbarIcon);
        tabScroll = panel.findViewById(R.id.tabScroll);
        tabContainer = panel.findViewById(R.id.tabContainer);
        screenScaler.addScaledView(panel, new int[]{480, 800 - ry, 0, ry}, rootLayout);
        // Fed by onTouch for pager events other than down and up, so horizontal drags on the pager
        // can move the tab strip.
        gestureDetector = new GestureDetector(this, new ScrollGestureListener(tabScroll));
        tabPager.setOnTouchListener(this);
        // Ids 1001 to 1004 route these buttons to the matching switch cases in onClick.
        ImageView keyBtn = createImageView(TAG_KEY, R.drawable.gift_button_normal, this);
        ImageView randomBtn = createImageView(TAG_RANDOM, R.drawable.random_button_normal, this);
        ImageView infoBtn = createImageView(TAG_TOPINFO, R.drawable.info_button_normal, this);
        ImageView deleteIcon = createImageView(TAG_DELETE, R.drawable.delete_button_normal, this);
        screenScaler.addScaledViewAltTop(keyBtn, new int[]{56, 56, 10, 5}, rootLayout);
        screenScaler.addScaledViewAltTop(randomBtn, new int[]{56, 56, 414, 5}, rootLayout);
        screenScaler.addScaledViewAltTop(infoBtn, new int[]{49, 34, 430, 228}, rootLayout);
        screenScaler.addScaledViewAltTop(deleteIcon, new int[]{56, 56, 414, 420}, rootLayout);

        keyButton = keyBtn;
        root.addView(rootLayout);
        pageLayoutA = findViewById(R.id.pageLayoutA);
        // This is the same lrMeng container that rootLayout was added to, so hiding it hides the
        // whole editor.
        pageLayoutB = findViewById(R.id.lrMeng);
        pageLayoutC = findViewById(R.id.bannerLayout);
        pageLayoutA.setVisibility(View.VISIBLE);
        pageLayoutB.setVisibility(View.VISIBLE);
        pageLayoutC.setVisibility(View.GONE);
        // While an interstitial is up, the editor and tool layouts are hidden 500 ms after it
        // appears and the banner layout is shown; when the ad is hidden, the normal layout comes
        // back.
        interstitialListener = new AdsListener() {
            @Override
            public void onAdShown() {
                pageLayoutA.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageLayoutA.setVisibility(View.GONE);
                        pageLayoutB.setVisibility(View.GONE);
                        pageLayoutC.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }

            @Override
            public void onAdHidden() {
                pageLayoutA.setVisibility(View.VISIBLE);
                pageLayoutB.setVisibility(View.VISIBLE);
                pageLayoutC.setVisibility(View.GONE);
            }
        };
        loadRewardAd();
        // The failure counter for rewarded loads starts from zero on each creation of this screen.
        AppUtil.rewardedLoadFailures = 0;
    }

    /**
     * Handles the two buttons of the CoinDialog shown for a locked item; it relies on selectedNode
     * and lockedItemPos that onItemClick set before the dialog opened.
     */
    public class UnlockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
            int id = view.getId();
            // One branch shows a rewarded ad,
            // and the other spends a stored coin.
            if (id == R.id.option_button) {
                if (rewardedAd != null && rewardedAd.isLoaded()) {
                    RewardAdCallback rewardedCallback = new RewardAdCallback(MengActivity1.this);
                    rewardedAd.show(MengActivity1.this, rewardedCallback);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.after_ad_loaded), Toast.LENGTH_LONG).show();
                    // This re-check always holds in this branch; a rewardedState of 1 skips
                    // starting another load.
                    if (rewardedAd == null || !rewardedAd.isLoaded()) {
                        if (rewardedState != 1) {
                            loadRewardAd();
                        }
                    }
                }
            } else if (id == R.id.coin) {
                // The stored balance is the source of truth. With 2.5 coins the stored value
                // becomes 1.5; with less than 1 coin nothing happens and the dialog stays open.
                coinBalance = prefs3.getFloat("Coins", 0);
                if (coinBalance >= 1) {
                    coinBalance -= 1;
                    prefs3.edit().putFloat("Coins", coinBalance).commit();
                    // unlockItem clears the lock and refreshes the list, applyAndPlay then places
                    // the item on the canvas, and the preview and balance update follow.
                    unlockItem(MengActivity1.this);
                    applyAndPlay(MengActivity1.this);
                    showImagePreview();
                    addBalanceC();
                }
            }
        }
    }

    /**
     * Copies one colour setting onto every record whose sencePos is in seneces, so the saved state
     * matches what the view shows. With seneces [3, 7], records at positions 3 and 7 change and
     * all others keep their colours; an empty list changes nothing.
     */
    public final void setColorsForSences(List<Integer> colorTo, List<List<Integer>> colorTos, String filename, List<Integer> seneces) {
        Boolean inScenes;
        for (int k = 0; k < sceneRecords.size(); k++) {
            inScenes = seneces.contains(sceneRecords.get(k).getSencePos());
            if (inScenes) {
                sceneRecords.get(k).setColorTo(colorTo);
                sceneRecords.get(k).setColorTos(colorTos);
                sceneRecords.get(k).setSences(seneces);
                sceneRecords.get(k).setColorFile(filename);
            }
        }
    }

    /**
     * Same as setColorsForSences but also requires a matching time, which singles out one image
     * when several records share a sencePos on a multi-image tab.
     */
    public final void setColorsForSencesAtTime(List<Integer> colorTo, List<List<Integer>> colorTos, String filename,
                                               List<Integer> seneces, long time) {
        Boolean inScenes;
        for (int k = 0; k < sceneRecords.size(); k++) {
            inScenes = seneces.contains(sceneRecords.get(k).getSencePos());
            if (inScenes && time == sceneRecords.get(k).time) {
                sceneRecords.get(k).setColorTo(colorTo);
                sceneRecords.get(k).setColorTos(colorTos);
                sceneRecords.get(k).setSences(seneces);
                sceneRecords.get(k).setColorFile(filename);
            }
        }
    }

    /**
     * For deletable items, a second tap on the same entry on a single-image tab removes the item's
     * sence and each child's sence and clears the list selection. Any other tap goes to
     * addNodeIcons. The pageIndex parameter hides the field of the same name.
     */
    public final void handleNode(Boolean doublePress, DataNode data,
                                 final int pageSelectedIndex, final int pageIndex) {
        data.toString();
        if (data.getDeleteAdd()) {
            if (doublePress && !faceChangView.isMoreImageTab(pageIndex)) {
                removeSence(data.getTips(), pageIndex);

                ArrayList<DataNode> nodes = data.getDataNode();
                if (nodes != null && nodes.size() > 0) {
                    for (int i = 0; i < nodes.size(); i++) {
                        DataNode node = nodes.get(i);
                        removeSence(node.getTips(), pageIndex);
                        node.getTips();
                        node.toString();
                    }
                }
                // Assumes the page at pageIndex is an ImageViewFragment; another fragment type
                // would make this cast throw.
                ImageViewFragment fragment = (ImageViewFragment) pageAdapter.getItem(pageIndex);
                RecycleAdapter adapter = fragment.getAdapter();
                adapter.setSelect(-1);
                adapter.notifyDataSetChanged();
            } else {
                data.toString();
                System.out.println("data.getType()==1");
                addNodeIcons(data, pageSelectedIndex, pageIndex);
            }
        } else {
            addNodeIcons(data, pageSelectedIndex, pageIndex);
        }
    }

    /**
     * Adds the item and each child with one shared timestamp, so they form a group that getSence
     * can find by that time. The removal steps below run even when the item has no icon and
     * nothing was added.
     */
    public void addNodeIcons(DataNode data, int pageSelectedIndex,
                             int pageIndex) {
        ArrayList<DataNode> nodes;
        data.getIcon();
        long time = System.currentTimeMillis();

        if (data.getIcon() != null && data.getIcon().length() > 0) {
            addSence(data.getIcon(), data.getColorNode(), data.getTips(), pageIndex, time);
            nodes = data.getDataNode();
            if (nodes != null) {
                for (int i = 0; i < nodes.size(); i++) {
                    DataNode node = nodes.get(i);
                    addSence(node.getIcon(), node.getColorNode(), node.getTips(), pageIndex, time);
                    node.toString();
                }
            }
        }

        // Positions that getSence reports for this tips value and time are removed on single-image
        // tabs, clearing out what the new group displaces.
        ArrayList<Integer> posArray = faceChangView.getSence(data.getTips(), pageIndex, time);
        if (!faceChangView.isMoreImageTab(pageIndex)) {
            for (int i = 0; i < posArray.size(); i++) {
                int pos = posArray.get(i);
                removeSence(pos, pageIndex);
            }
        }

        if (faceChangView.isMoreImageTab(pageIndex)) {
            // On multi-image tabs only the clear.png tile removes layers, taking everything
            // getSence reports for the tips on that page.
            if ("icon/clear.png".equals(data.getLog())) {
                posArray = faceChangView.getSence(data.getTips(), pageIndex);

                for (int i = 0; i < posArray.size(); i++) {
                    int pos = posArray.get(i);
                    removeSence(pos, pageIndex);
                }
            }

        }
    }

    /**
     * The new file name carries the current millisecond time, so repeated saves do not collide.
     * The path is added as sence 0 on the current page, which addSence records without drawing,
     * and is also handed to the adapter's background list.
     */
    public final void saveBackground(String savePath) {
        String newPath = ImageUtil.getBgDirPath(this) + "/bg" + System.currentTimeMillis() + ".jpg";
        UrlUtil.copyFile(new File(newPath), new File(savePath));
        long time = System.currentTimeMillis();
        addSence(newPath, null, 0, pageIndex, time);
        pageAdapter.addBgData(newPath);
    }


    /**
     * Positions are pulled from the view into the records before writing, so the saved list
     * includes moves. key is used both as the storage key and as the PNG path; a failed write only
     * logs, and the bitmap is still saved.
     */
    public void saveImage(String key) {
        try {
            faceChangView.getMoveInfo(sceneRecords);
            PersistentProperties.getInstance(getApplicationContext()).write(key, sceneRecords);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = faceChangView.getBitmap();
        ImageUtil.saveBitmapPng(bitmap, key);
        // Runs off the main thread; it inserts the file into MediaStore under a
        // "photo<millis>.jpg" title and sends a media-scan broadcast for the file URI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String imageUrl = key;
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            imageUrl, "photo" + System.currentTimeMillis() + ".jpg", null);
                    //保存图片后发送广播通知更新数据库
                    Uri uri = Uri.parse("file://" + imageUrl);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Static entry point that replaces the canvas with the list stored under key. Layers are
     * re-added with their original times first, then positions are restored, and colours are
     * applied last because applyColorsAtTime only acts when the sences are already present.
     */
    public static void loadSavedFace(MengActivity1 mengActivity, String key) {
        mengActivity.currentKey = key;
        mengActivity.sceneHistoryBackup.clear();
        mengActivity.sceneHistory.clear();
        mengActivity.faceChangView.clear();
        mengActivity.sceneRecords.clear();
        ArrayList<SceneRecord> infos = null;
        try {
            // A missing entry makes infos.size() throw NullPointerException, which falls into the
            // last catch and rebuilds the defaults, like a read or class failure.
            infos = (ArrayList<SceneRecord>) PersistentProperties.getInstance(mengActivity.getApplicationContext()).read(key);
            for (int i = 0; i < infos.size(); i++) {
                SceneRecord info = infos.get(i);
                int sencePos = info.sencePos;
                if (info.colorTo != null)
                    String.format("%d,%d,%s,%b,%d,%s", i, info.sencePos, info.colorTo, info.sences != null, info.tabPos, info.Filename);
                mengActivity.addSence(info.Filename, info.colorFrom, info.sencePos, info.tabPos, info.time);
            }
            mengActivity.faceChangView.setMoveInfo(infos);
            for (int i = 0; i < infos.size(); i++) {
                SceneRecord info = infos.get(i);
                String.format("%d,%d,%b,%b,%d,%s,%s,%s,%d,%s",
                        i, info.sencePos, info.colorTo != null, info.sences != null, info.tabPos, info.Filename, info.colorTo, info.colorTos, info.time, info.colorFile);
                if (info.colorTo != null && info.sences != null) {
                    mengActivity.applyColorsAtTime(info.colorTo, info.colorTos, info.colorFile, info.sences, info.sencePos, info.tabPos, info.time);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            mengActivity.sceneRecords = new ArrayList<>();
            mengActivity.resetBtn(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            mengActivity.sceneRecords = new ArrayList<>();
            mengActivity.resetBtn(null);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mengActivity.sceneRecords = new ArrayList<>();
            mengActivity.resetBtn(null);
        }
        // Afterwards the scene index is synced to the visible page and the lists show the loaded
        // selections.
        mengActivity.syncSceneIndex(mengActivity.tabPager.getCurrentItem());
        mengActivity.pageAdapter.setSelecteds(mengActivity.sceneRecords);
        boolean toggleStyle = BaseApplication.instance.isToggleStyle();
        // When the adapter's style differs from the saved one, the toggle button is clicked
        // programmatically, which runs the TAG_TOGGLE branch of onClick.
        if (mengActivity.pageAdapter.getIsToggle() != toggleStyle) {
            mengActivity.toggleButton.performClick();
        }
    }

    /**
     * These ids sit in the 1000 to 2999 range that onClick sends to its switch; tab icons use 3000
     * and up.
     */
    private static final int TAG_TOGGLE = 1005;
    private static final int TAG_DELETE = 1004;
    private static final int TAG_TOPINFO = 1003;
    private static final int TAG_RANDOM = 1002;
    private static final int TAG_KEY = 1001;

    /**
     * A colour page works on the sence of the image page before it, so for example colour page 3
     * reads the fragment at page 2. If the fragment is not an ImageViewFragment, currentScenePos
     * keeps its old value.
     */
    public final void syncSceneIndex(int pos) {

        if (pageAdapter.getIsColor(pos)) {
            pos = pos - 1;
        }
        Fragment item = pageAdapter.getItem(pos);
        if (item instanceof ImageViewFragment) {
            currentScenePos = ((ImageViewFragment) item).getSencePos();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int newPos) {
        String.format("%d s,s %s", newPos, pageChangedByClick);
        // pageIndex is the page that later adds, colours and unlocks target.
        switchTabCount++;
        pageIndex = newPos;
        if (pageChangedByClick) {
            pageChangedByClick = false;
        } else {
            // The icon's own measured width is only a fallback; with tabs loaded, each slot is the
            // container width divided by the tab count. For an 800 px container with 10 tabs and
            // page 4, the target is 320 px and the strip scrolls by 320 minus its current offset.
            View iv = findViewById(newPos + 3000);
            iv.measure(0, 0);
            int scrollX = iv.getMeasuredWidth();
            if (tabContainer != null && tabInfos != null && tabInfos.size() > 0) {
                scrollX = tabContainer.getWidth() / tabInfos.size();
            }
            scrollX = newPos % 100 * scrollX;
            tabScroll.smoothScrollBy(scrollX - tabScroll.getScrollX(), 0);
        }
        ImageView iv = findViewById(3000 + newPos);
        // selectedTabIndex still holds the old page here, so the old icon gets its plain image
        // before the index moves. The new icon then gets the "_p.png" variant of its log path.
        Bitmap bmp = UrlUtil.loadBitmap(this, tabInfos.get(selectedTabIndex).getLog());
        selectedTabIcon.setImageBitmap(bmp);
        selectedTabIcon.setBackground(null);
        selectedTabIcon = iv;
        selectedTabIndex = newPos;
        bmp = UrlUtil.loadBitmap(this, tabInfos.get(newPos).getLog().replace(".png", "_p.png"));
        selectedTabIcon.setImageBitmap(bmp);
        syncSceneIndex(newPos);
        // Half a second later the toggle slides 80 dp down for a tab with no NextBUrl and back up
        // for one that has it. The tag stops the same slide from running twice in a row.
        toggleButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                int toggleTag = (int) toggleButton.getTag();
                float offset = DensityUtil.dpToPx(getApplicationContext(), 80);
                if (TextUtils.isEmpty(tabInfos.get(newPos).getNextBUrl())) {
                    if (toggleTag == 0) {
                        toggleButton.setTag(1);
                        toggleAnimator = ObjectAnimator.ofFloat(toggleButton, "translationY", 0.0f, offset, offset);
                        toggleAnimator.setDuration(800);
                        toggleAnimator.start();
                    }
                } else {
                    if (toggleTag == 1) {
                        toggleButton.setTag(0);
                        toggleAnimator = ObjectAnimator.ofFloat(toggleButton, "translationY", offset, 0.0f, 0.0f);
                        toggleAnimator.setDuration(800);
                        toggleAnimator.start();
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Down and up events snap the strip to selectedTabIndex times 80 dp, so tab 3 scrolls to 240
     * dp in pixels, and return the activity's onTouchEvent result. Other events go to the gesture
     * detector.
     */
    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN
                || paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            int w = DensityUtil.dpToPx(getApplication(), 80) * (selectedTabIndex);
            tabScroll.smoothScrollTo(w, 0);
            return super.onTouchEvent(paramMotionEvent);
        }
        return gestureDetector.onTouchEvent(paramMotionEvent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the canvas with one random item from each node group, placed on that group's page.
     * All items of one group share a timestamp, and the worker is joined first so the groups are
     * complete.
     */
    public void randomBtn(View view) {
        randomBtnCount++;
        sceneHistoryBackup.clear();
        sceneHistory.clear();
        faceChangView.clear();
        sceneRecords.clear();
        ArrayList<DataNode> childs;
        int pos;

        waitForNodeGroups();
        for (int i = 0; i < nodeGroups.size(); i++) {
            childs = nodeGroups.get(i);
            pos = nodeGroupIndexes.get(i);
            int index = -1;
            try {
                // An empty group makes nextInt(0) throw, which clears the groups and defaults,
                // reloads the config and shows the defaults instead. Index 0 on the background
                // group is the "add" tile that buildNodes puts first, so it is moved to 1.
                index = random.nextInt(childs.size());
                if (index == 0 && childs.get(0).getTips() == 0) {
                    index = 1;
                }
            } catch (Exception e) {
                nodeGroups.clear();
                nodeGroupIndexes.clear();
                defBeans.clear();
                loadTabConfig("config1.json");
                resetBtn(view);
                return;
            }
            long time = System.currentTimeMillis();
            DataNode node;
            try {
                // A group with only the "add" tile gets index 1, which is out of range, and that
                // group is skipped.
                node = childs.get(index);
            } catch (Exception e) {
                continue;
            }
            addSence(node.getIcon(), node.getColorNode(), node.getTips(), pos, time);
            ArrayList<DataNode> nodes = node.getDataNode();
            if (nodes != null && nodes.size() > 0) {
                for (int k = 0; k < nodes.size(); k++) {
                    DataNode n = nodes.get(k);
                    addSence(n.getIcon(), n.getColorNode(), n.getTips(), pos, time);
                    n.toString();
                }
            }
        }
        pageAdapter.setSelecteds(sceneRecords);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // The toggle plays its own sound; every other click plays the common click sound.
        if (v.getId() == TAG_TOGGLE) {
            soundPool.play(toggleSoundId, 1, 1, 0, 0, 1);
        } else {
            soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
        }
        // tab icons use ids from 3000 upwards, one per page
        if (v.getId() >= 3000) {
            // Tab icon ids are 3000 + page, so id 3004 selects page 4; the flag stops
            // onPageSelected from scrolling the strip again.
            int pos = v.getId() % 1000;
            pageChangedByClick = true;
            tabPager.setCurrentItem(pos);
        } else if (v.getId() >= 1000) {
            switch (v.getId()) {
                case TAG_KEY:
                    float pre = prefs3.getFloat("preClickTime", 0);
                    // The stored time is in milliseconds and the difference is turned into
                    // seconds, so the gift only acts after more than 300 seconds (5 minutes).
                    float imageTime = (System.currentTimeMillis() - pre) / 1000f;
                    if (imageTime > 300) {
                        keyBtnCount++;
                        AppUtil.switchInterstitialNum++;
                        AppUtil.switchInterstitialAllNum++;
                        // A one-shot flag opens the lottery at once without an interstitial and is
                        // cleared so later taps show the ad first.
                        if (AppUtil.openLotteryDirectly) {
                            AppUtil.openLotteryDirectly = false;
                            BaseActivity.launch(this, LotteryActivity.class);
                            break;
                        }
                        // The lottery opens when the interstitial closes.
                        showInterstitialAd(this, null, 0, 1.5, 1.5, new AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                BaseActivity.launch(MengActivity1.this, LotteryActivity.class);
                            }
                        });
                    }
                    break;
                case TAG_RANDOM:
                    randomBtn(v);
                    break;
                case TAG_TOPINFO:
                    TopImageDialog dialog = new TopImageDialog(this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnClickListener(new TopImageClickListener(this));
                    dialog.setOnDismissListener(new TopImageDismissListener(this));
                    dialog.show();
                    break;
                case TAG_DELETE:
                    deleteBtnCount++;
                    TopImageDialog dialog1 = new TopImageDialog(this);
                    dialog1.iconResId = R.drawable.delete_dialog;
                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.action_button:
                                    // After confirmation the canvas is cleared 330 ms later and
                                    // the delete sound plays.
                                    faceImage.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            clearBtn(null);
                                            soundPool.play(deleteSoundId, 1, 1, 0, 0, 1);
                                        }
                                    }, 330);
                                    break;
                            }
                        }
                    });
                    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
                        }
                    });
                    dialog1.show();
                    break;
                case TAG_TOGGLE:
                    // Flips the saved style flag and swaps the button art, then lets the adapter
                    // rebuild its fragments for the new style.
                    boolean bIsToggle = !BaseApplication.instance.isToggleStyle();
                    BaseApplication.instance.getApplicationContext().getSharedPreferences("ANDROID_UTIL_CODE", 0).edit()
                            .putBoolean("toggle_style", bIsToggle).commit();
                    int toggleBtnId = bIsToggle ? R.drawable.toggle_button_normal : R.drawable.toggle_button_cartoon;
                    toggleButton.setBackgroundResource(toggleBtnId);
                    pageAdapter.toggleFragments(this);
                    // Groups of tabs that have an alternate style are refilled in place, so each
                    // list object and its pairing with nodeGroupIndexes stay the same. A group is
                    // matched by its first node's tips, which needs every group to be non-empty.
                    waitForNodeGroups();
                    ArrayList<TabInfo> layers = tabInfos;
                    ArrayList<ArrayList<DataNode>> nodeList = nodeGroups;
                    for (int i = 0; i < layers.size(); i++) {
                        TabInfo layer = layers.get(i);
                        if (!TextUtils.isEmpty(layer.getNextBUrl())) {
                            ArrayList<DataNode> oldNodes = null;
                            for (int j = 0; j < nodeList.size(); j++) {
                                if (layer.getTips() == nodeList.get(j).get(0).getTips()) {
                                    oldNodes = nodeList.get(j);
                                    oldNodes.clear();
                                    oldNodes.addAll(buildNodes(layer));
                                    break;
                                }
                            }
                        }
                    }
                    // The blink overlay plays for 1200 ms and then hides and stops.
                    AnimationDrawable ad = (AnimationDrawable) blinkImage.getBackground();
                    blinkImage.setVisibility(View.VISIBLE);
                    ad.start();
                    blinkImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            blinkImage.setVisibility(View.GONE);
                            ad.stop();
                        }
                    }, 1200);
                    break;
                default:
                    break;
            }
        }
    }

    /** Waits until loadTabConfig's worker has filled nodeGroups and nodeGroupIndexes. */
    public void waitForNodeGroups() {
        try {
            if (nodeGroupsThread != null) {
                nodeGroupsThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the canvas and history without adding the config defaults, unlike resetBtn.
     */
    public void clearBtn(View view) {
        sceneHistoryBackup.clear();
        sceneHistory.clear();
        faceChangView.clear();
        sceneRecords.clear();
        pageAdapter.setSelecteds(sceneRecords);
    }


    public void applyColors(List<Integer> colorTo, List<List<Integer>> colorTos, String filename,
                            List<Integer> seneces, int sencePos, int tabPos) {
        String.format("posSence:%d,TabPos:%d,containsTab:%b", sencePos, tabPos, faceChangView.containsSences(seneces));
        // The view and the records are only updated when at least one of the target sences is on
        // the canvas; otherwise a toast says there is nothing to colour.
        if (faceChangView.containsSences(seneces)) {
            faceChangView.setColors(colorTo, colorTos, filename, seneces, sencePos, tabPos);
            setColorsForSences(colorTo, colorTos, filename, seneces);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_any_objects), Toast.LENGTH_SHORT).show();
        }
    }

    public void applyColorsAtTime(List<Integer> colorTo, List<List<Integer>> colorTos, String filename,
                                  List<Integer> seneces, int sencePos, int tabPos, long time) {
        String.format("posSence:%d,TabPos:%d,containsTab:%b", sencePos, tabPos, faceChangView.containsSences(seneces));
        // The time-keyed form updates only the record and the layer created at that time.
        if (faceChangView.containsSences(seneces)) {
            faceChangView.setColors2(colorTo, colorTos, filename, seneces, sencePos, tabPos, time);
            setColorsForSencesAtTime(colorTo, colorTos, filename, seneces, time);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_any_objects), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public List<Integer> getSelectedScenes() {
        if (selectedNode != null) {
            return selectedNode.getSenceNode();
        }
        return null;
    }

    @Override
    public void onColorsChanged(List<Integer> colors, List<Integer> scenes) {
        // Picker callback: the chosen colours go to the selected item's sences on the current
        // page, with no per-part colours and no file name.
        applyColors(colors, null, null, getSelectedScenes(), 0, pageIndex);
    }

    /**
     * Returns the colours of the first record at currentScenePos, or null when none exists, in
     * which case the picker opens with no initial colours.
     */
    public List<Integer> currentColorTo() {
        for (int i = 0; i < sceneRecords.size(); i++) {
            SceneRecord record = sceneRecords.get(i);
            if (record.getSencePos() == currentScenePos) {
                return record.getColorTo();
            }
        }
        return null;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position, long id) {
        RecycleAdapter recycleAdapter = (RecycleAdapter) adapter;
        // After setSelect the adapter reports the new and the previous selection; they are equal
        // when the same entry is tapped twice in a row, for example item 5 then item 5.
        recycleAdapter.setSelect(position);
        adapter.notifyDataSetChanged();
        int currentPos = recycleAdapter.getSelect(), preSelectPos = recycleAdapter.getPreSelect();
        Boolean doublePress = currentPos == preSelectPos;
        DataNode data = (DataNode) recycleAdapter.getItem(position);
        selectedNode = data;
        int itemType = recycleAdapter.getType();
        int tabPos = recycleAdapter.getTabPos();
        soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
        data.toString();
        recycleAdapter.getType();
        data.getTips();

        recycleAdapter.getIcon(position);
        String.format("%d,Select:%d,PreSelect:%d,EnabledDelete:%b,DoublePress:%b,pageSelectedIndex:%d",
                position, recycleAdapter.getSelect(), recycleAdapter.getPreSelect(),
                recycleAdapter.isEnabledDelete(),
                doublePress, pageIndex);

        // snapshot the current scene records for history
        ArrayList<SceneRecord> records = new ArrayList<>();
        // Positions are pulled from the view before the records are cloned, so the history
        // snapshot matches what is on screen.
        faceChangView.getMoveInfo(sceneRecords);

        for (int i = 0; i < sceneRecords.size(); i++) {
            records.add(sceneRecords.get(i).clone());
        }

        sceneHistory.add(records);
        // Type 1 is an image item. A locked one opens the coin and rewarded-ad dialog, which is
        // told whether an ad is ready; an unlocked one is applied through handleNode.
        if (itemType == 1) {
            if (data.isLock()) {
                lockedItemPos = position;
                lockedItemCount++;
                if (rewardedAd == null || !rewardedAd.isLoaded()) {
                    if (rewardedState != 1) {
                        loadRewardAd();
                    }
                }
                CoinDialog dialog = new CoinDialog(this,
                        (rewardedAd != null && rewardedAd.isLoaded()));
                dialog.bitmap = UrlUtil.decodeBitmap(this, selectedNode.getLog());
                dialog.setOnClickListener(new UnlockClickListener());
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                imageItemCount++;
                handleNode(doublePress, data, position, pageIndex);
            }
        } else if (itemType == 2) {
            colorItemCount++;
            int tabPos1 = pageIndex;
            // Type 2 is a colour item: position 0 opens the custom picker, and clear.png or a
            // second tap removes colours, the second tap also clearing the selection.
            if (position == 0) {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
                colorPickerDialog.callback = this;
                colorPickerDialog.initialColors = this.currentColorTo();
                colorPickerDialog.selectedColors = getSelectedScenes();
                colorPickerDialog.setOnDismissListener(new ColorPickerDismissListener(this));
                colorPickerDialog.show();
            } else if (data.getLog().endsWith("/clear.png")) {
                applyColors(null, null, null, data.getSenceNode(), 0, tabPos1);
            } else if (doublePress) {
                applyColors(null, null, null, data.getSenceNode(), 0, tabPos1);
                ImageViewFragment fragment = (ImageViewFragment) pageAdapter.getItem(tabPos1);
                RecycleAdapter adapter1 = fragment.getAdapter();
                adapter1.setSelect(-1);
                adapter1.notifyDataSetChanged();
            } else if (faceChangView.isMoreImageTab(tabPos1 - 1)) {
                long time = faceChangView.getColorsImageTime(data.getSenceNode(), tabPos1);
                applyColorsAtTime(data.getColorNode(), data.getColorNodes(), data.getLog(),
                        data.getSenceNode(), 0, tabPos1, time);
            } else {
                applyColors(data.getColorNode(), data.getColorNodes(), data.getLog(),
                        data.getSenceNode(), 0, tabPos1);
            }
        }
    }

    /**
     * Every finger lift spawns a particle burst at the screen coordinates, and then the event goes
     * to the window with onTouchEvent as the fallback. onUserInteraction is called by hand on down
     * because super.dispatchTouchEvent is not used.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float downX = event.getRawX();
            float downY = event.getRawY();
            float x = event.getX();
            float y = event.getY();
            onUserInteraction();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float downX = event.getRawX();
            float downY = event.getRawY();
            float x = event.getX();
            float y = event.getY();

        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float downX = event.getRawX();
            float downY = event.getRawY();
            float x = event.getX();
            float y = event.getY();
            // particle burst at the touch-up point
            ParticleSystem particleSystem = new ParticleSystem(MengActivity1.this, 1000,
                    R.drawable.bg_button, 300L);
            particleSystem.setSpeedRange(0.05f, 0.2f, 0, 360);
            particleSystem.initializers.add(new RotationSpeedInitializer(30, 30));
            particleSystem.initializers.add(new AccelerationInitializer(0, 0, 90, 90));
            particleSystem.emit((int) downX, (int) downY, 200, 200);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imgPath;
        // Code 11 is the image picker started from addSence and returns a list; code 12 returns
        // one path. Each result is saved as a background.
        if (requestCode == 11 && resultCode == RESULT_OK
                && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                saveBackground(path);
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK
                && data != null) {
            imgPath = data.getStringExtra("result");
            saveBackground(imgPath);

        }
        switch (requestCode) {
            case 1: {
                if (data == null) {
                    break;
                }
                // Code 1 returns the chosen saved picture: a "key" extra equal to "random"
                // randomises, and otherwise the "Key" extra is loaded 20 ms later.
                final String key = data.getExtras().getString("Key");
                final String tempKey = data.getStringExtra("key");
                faceImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("random".equals(tempKey)) {
                            randomBtn(null);
                        } else {
                            loadSavedFace(MengActivity1.this, key);
                        }
                    }
                }, 20);

            }
            break;
            case 2: {
                // Code 2 is a crop result whose "path" extra is saved as a background 20 ms later.
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "Photo cropped!",
                            Toast.LENGTH_LONG).show();
                    final String path = data.getExtras().getString("path");
                    Toast.makeText(this, "Photo:" + path,
                            Toast.LENGTH_LONG).show();
                    faceImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveBackground(path);
                        }
                    }, 20);
                    Log.d("Activity", "Crop Uri in path: data");
                }
            }
            break;
        }
    }

    /**
     * Records the unlock for the item and for its twin in the other style by swapping the prefix
     * pair. With the pair ["a/", "b/"], the log "a/x.png" also records "b/x.png". The current
     * page's list is then refreshed so the lock icon goes away.
     */
    public static void unlockItem(MengActivity1 mengActivity) {
        mengActivity.recordUnlock(mengActivity.selectedNode.getLog());
        mengActivity.selectedNode.setLock(false);
        if (titleStyles != null) {
            for (int i = 0; i < titleStyles.size(); i++) {
                List<String> styles = titleStyles.get(i);
                if (styles.size() == 2) {
                    if (mengActivity.selectedNode.getLog().startsWith(styles.get(0))) {
                        mengActivity.recordUnlock(mengActivity.selectedNode.getLog().replace(styles.get(0), styles.get(1)));
                    } else if (mengActivity.selectedNode.getLog().startsWith(styles.get(1))) {
                        mengActivity.recordUnlock(mengActivity.selectedNode.getLog().replace(styles.get(1), styles.get(0)));
                    }
                }
            }
        }
        ImageViewFragment fragment = (ImageViewFragment) mengActivity.pageAdapter.getItem(mengActivity.pageIndex);
        fragment.refresh();
    }

    public static void applyAndPlay(MengActivity1 mengActivity) {
        // The item is applied as a first tap, so handleNode adds it rather than removing it.
        mengActivity.handleNode(false, mengActivity.selectedNode, mengActivity.lockedItemPos, mengActivity.pageIndex);
        mengActivity.soundPool.play(mengActivity.unlockSoundId, 1, 1, 0, 0, 1);
    }

    /**
     * Stores the name with the current time through LitePal and tells the adapter; onResume later
     * reads these rows newest first.
     */
    public final void recordUnlock(String name) {
        UnLock1DataSupport record = new UnLock1DataSupport();
        record.setName(name);
        record.setUnLockTime(System.currentTimeMillis());
        record.save();
        pageAdapter.addUnLock(name);
    }

    public final ImageView createImageView(int id, int bitmapId, View.OnClickListener onClickListener) {
        ImageView icon = new ImageView(this);
        icon.setId(id);
        icon.setOnClickListener(onClickListener);
        // An id of zero or less leaves the view without an image.
        if (bitmapId > 0) {
            icon.setImageResource(bitmapId);
        }
        return icon;
    }

    public static void showLockDialog(MengActivity1 mengActivity, int layoutResId) {
        LayoutDialog layoutDialog = new LayoutDialog(mengActivity);

        // A positive layoutResId picks the one-coin unlock art; otherwise the plain unlock art is
        // used.
        int imageResId = layoutResId > 0 ? R.drawable.unlock_1coin : R.drawable.unlock;
        layoutDialog.backgroundResId = imageResId;
        layoutDialog.setCanceledOnTouchOutside(false);
        layoutDialog.setOnClickListener(new LayoutClickListener(mengActivity));
        layoutDialog.setOnDismissListener(new LayoutDismissListener(mengActivity));
        layoutDialog.show();
    }

    public final void showImagePreview() {
        ImagePreviewDialog previewDialog = new ImagePreviewDialog(this);
        previewDialog.bitmap = UrlUtil.decodeBitmap(this, selectedNode.getLog());
        previewDialog.setCanceledOnTouchOutside(false);
        previewDialog.setOnDismissListener(new PreviewDismissListener(this));
        previewDialog.show();
    }

    public final void loadRewardAd() {
        // The reward ad loads only when rewarded ads are switched on and ads have not been
        // removed.
        if (AppUtil.rewardedEnabled && !BaseApplication.adsRemoved) {
            rewardedAd = loadRewardedAd(getString(R.string.admob_reward_id));
        }
    }

    /**
     * Rebuilds the canvas from the config defaults. The alternate iconb and colorb pair is used
     * only when the alternate style is on and the default has an iconb; children follow their
     * parent's test. Each default's tab string must parse as an int.
     */
    public void resetBtn(View view) {
        sceneHistoryBackup.clear();
        sceneHistory.clear();
        sceneRecords.clear();
        faceChangView.clear();
        boolean firstStyle = !BaseApplication.instance.isToggleStyle();
        for (int i = 0; i < defBeans.size(); i++) {
            DefBean defBean = defBeans.get(i);
            Integer pos = Integer.parseInt(defBean.getTab());
            long time = System.currentTimeMillis();
            if (firstStyle || TextUtils.isEmpty(defBean.getIconb())) {
                addSence(defBean.getIcon(), defBean.getColor(), defBean.getTips(),
                        pos, time);
            } else {
                addSence(defBean.getIconb(), defBean.getColorb(), defBean.getTips(), pos, time);
            }
            ArrayList<ItemBean> itemBeans = (ArrayList) defBean.getItem();
            if (itemBeans != null && itemBeans.size() > 0) {
                for (int j = 0; j < itemBeans.size(); j++) {
                    ItemBean itemBean = itemBeans.get(j);
                    if (firstStyle || TextUtils.isEmpty(defBean.getIconb())) {
                        addSence(itemBean.getIcon(), itemBean.getColor(), itemBean.getTips(), pos, time);
                    } else {
                        addSence(itemBean.getIconb(), itemBean.getColorb(), itemBean.getTips(), pos, time);
                    }
                }
            }
        }
        faceChangView.Draw();
        pageAdapter.setSelecteds(sceneRecords);
    }

    /**
     * Places one layer and makes it the current sence. On single-image tabs an existing record
     * with the same sencePos gets the new file and colours in place, keeping its time and tab. For
     * example, a second hat at sence 5 replaces the first, while multi-image tabs always append.
     */
    public final void addSence(String filename, List<Integer> colorFrom, int sencePos, int tabPos, long time) {
        currentScenePos = sencePos;
        // The "add" tile only opens the picker below; the scene list stays as it was.
        boolean exist = filename.equals("my_wp_add1");
        if (!exist && !faceChangView.isMoreImageTab(tabPos)) {
            for (int i = 0; i < sceneRecords.size(); i++) {
                if (sceneRecords.get(i).getSencePos() == sencePos) {
                    exist = true;
                    sceneRecords.get(i).setFilename(filename);
                    sceneRecords.get(i).setColorFrom(colorFrom);
                    break;
                }
            }
        }

        if (!exist) {
            SceneRecord record = new SceneRecord(sencePos,
                    colorFrom, tabPos, filename, time);
            sceneRecords.add(record);
        }
        // Sence 0 is the background, which is recorded but not drawn through addSenceDraw; only
        // its "add" tile does something here.
        if (sencePos == 0) {
            // the "add" tile on the background tab opens the image picker
            if (filename.equals("my_wp_add1")) {
                PackageManager pm = getPackageManager();
                boolean permission = true;
                // Crop and camera are offered only on devices that report a back or front camera.
                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                        || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                    //有摄像头
                    Log.i("camera", "support");
                } else {
                    Log.i("camera", "non-support");
                    permission = false;
                }
                ISListConfig config = new ISListConfig.Builder()
                        .multiSelect(false)
                        .rememberSelected(false)
                        .btnBgColor(Color.GRAY)
                        .btnTextColor(Color.BLACK)
                        .statusBarColor(getResources().getColor(android.R.color.darker_gray))
                        .title(getString(R.string.background_image))
                        .titleColor(Color.BLACK)
                        .titleBgColor(getResources().getColor(android.R.color.darker_gray))
                        .allImagesText(getString(R.string.background))
                        .cropSize(FaceChangView.getWantH(), FaceChangView.getWantW(), FaceChangView.getWantH(), FaceChangView.getWantW())
                        .needCrop(permission)
                        .needCamera(permission)
                        .maxNum(4)
                        .build();

                // 跳转到图片选择器
                ISNav.getInstance();
                // Request code 11 brings the picked images back to onActivityResult.
                ISListActivity.startForResult(this, config, 11);
            }
        } else {
            faceChangView.addSenceDraw(filename, colorFrom, sencePos, tabPos, time);
        }

    }

    public final void removeSence(int sencePos, int tabPos) {
        // Only the first record with this sencePos is removed, while the view deletion also uses
        // the tab.
        faceChangView.deleteSence(sencePos, tabPos);
        for (int i = 0; i < sceneRecords.size(); i++) {
            if (sceneRecords.get(i).getSencePos() == sencePos) {
                sceneRecords.remove(i);
                break;
            }
        }
    }

    public final DataNode toDataNode(TabInfo info) {
        DataNode node = new DataNode();
        node.setNextUrl(info.getNextUrl());
        node.setEdit(info.getEdit());
        node.setTips(info.getTips());
        node.setDeleteAdd(info.getDelete());
        // A negative tips value marks a colour tab (type 2); zero and positive values are image
        // tabs (type 1).
        node.setType(info.getTips() < 0 ? 2 : 1);
        return node;
    }

    /**
     * The background tab (tips 0) starts with the "add" tile and ends with the saved custom
     * backgrounds. The directory is created if missing, and File.listFiles gives no ordering
     * guarantee.
     */
    public final ArrayList<DataNode> buildNodes(TabInfo info) {
        ArrayList<DataNode> nodes = new ArrayList<DataNode>();
        if (info.getTips() == 0) {
            DataNode node = toDataNode(info);
            node.setLog("icon/f_add_dir.png");
            node.setIcon("my_wp_add1");
            node.setType(1);
            nodes.add(node);
        }
        // The application decides whether this tab uses its alternate node list.
        if (BaseApplication.instance.useAltNodes(info)) {
            nodes.addAll(BaseApplication.instance.loadAltNodes(info));
        } else {
            nodes.addAll(BaseApplication.instance.loadNodes(info));
        }
        // saved custom backgrounds follow the built-in ones
        if (info.getTips() == 0) {
            ArrayList<DataNode> dataNodes = new ArrayList<>();
            String bgDirPath = ImageUtil.getBgDirPath(this);
            if (!new File(bgDirPath).exists()) {
                new File(bgDirPath).mkdirs();
            }
            File dirF = new File(bgDirPath);
            File[] fTmpList = dirF.listFiles();
            if (fTmpList != null && fTmpList.length > 0) {
                for (int i = 0; i < fTmpList.length; i++) {
                    DataNode node = toDataNode(info);
                    node.setLog(fTmpList[i].getPath());
                    node.setIcon(fTmpList[i].getPath());
                    node.setNextUrl("addBg");
                    node.setType(1);
                    dataNodes.add(node);
                }
            }
            nodes.addAll(dataNodes);
        }
        return nodes;
    }

    /**
     * Parses assets/xml/<countConfig>, sets FaceChangView's static sence tables and titleStyles,
     * appends the def entries to defBeans and returns one TabInfo per item, with its item index as
     * the layer. On an exception it logs and returns whatever layers were built so far.
     */
    public final ArrayList<TabInfo> loadTabConfig(String countConfig) {

        ArrayList<TabInfo> layers = new ArrayList<>();
        ArrayList<String> usedPos = new ArrayList<String>();
        TabInfo layer;
        try {
            String jsonStr = BgConfigLoader.readAssetText(this, "xml/" + countConfig);

            ConfigTabFromData tabFromData = ConfigTabFromData.objectFromData(jsonStr);
            ItemsBean item = tabFromData.getItems();
            FaceChangView.setInitSencePos(item.getSencePosYanBai(), item.getSencePosYanZhu(), item.getSencePosAndColoursImage(), item.getListFairbChange(), item.getListFairbChangeHsb());
            FaceChangView.setInitSencePos(item.getListTabSenceMoreThanOne(), item.getListTabSenceSenceMoreThanOne());
            titleStyles = item.getListTitleStyle();
            List<DefBean> items;
            items = item.getDef();
            defBeans.addAll(items);
            for (int i = 0; i < defBeans.size(); i++) {
                if (!usedPos.contains(defBeans.get(i).getTab())) {
                    usedPos.add(defBeans.get(i).getTab());
                }
            }
            List<ItemsBean.ItemBeanX> list;
            list = item.getItem();
            int index = items.size();
            for (int i = 0; i < list.size(); i++) {
                ItemsBean.ItemBeanX bean = list.get(i);
                String title = bean.getTitle();
                String firstUrl = bean.getIcon();
                String nextUrl = bean.getNextBurl();

                layer = new TabInfo();
                layer.setTitle(firstUrl);
                layer.setIcon(firstUrl);
                layer.setLog(bean.getLog());
                layer.setNextUrl(bean.getNexturl());
                layer.setNextBUrl(bean.getNextBurl());
                layer.setEdit(Boolean.parseBoolean(bean.getEdit()));
                layer.setDelete(Boolean.parseBoolean(bean.getDelete()));
                // A tips value that is not a number throws here and ends the loop through the
                // catch below.
                layer.setTips(Integer.parseInt(bean.getTips()));

                layer.setLayer(i);
                layers.add(layer);
            }

            // Node groups are built on a worker thread, so nodeGroups and nodeGroupIndexes can
            // still be partial right after this method returns; their readers wait for the thread
            // in waitForNodeGroups. Both lists are filled in the same order, which keeps their
            // indexes paired.
            nodeGroupsThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Groups follow the order in which def first names each tab. Def tabs "2",
                    // "0", "2" give groups for layers 2 then 0 and indexes [2, 0]; tabs with no
                    // defaults get no group.
                    for (int i = 0; i < usedPos.size(); i++) {
                        for (int j = 0; j < layers.size(); j++) {
                            if (usedPos.get(i).equals("" + j)) {
                                nodeGroups.add(buildNodes(layers.get(j)));
                                nodeGroupIndexes.add(j);
                            }
                        }
                    }
                }
            });
            nodeGroupsThread.start();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return layers;

    }

    @Override
    public void onDestroy() {
        // Counters and ad totals are reported before super.onDestroy; the bus, players and drawn
        // layers are released afterwards.
        if (!BaseApplication.adsRemoved) {
            reportAdsIfNeeded(1);
            reportAdsIfNeeded(3);
        }

        String logString = "KeyBtn:" + keyBtnCount + ",RandomBtn:" + randomBtnCount
                + ",imageItem:" + imageItemCount
                + ",colorItem:" + colorItemCount
                + ",imageLockedItem:" + lockedItemCount
                + ",switchTab:" + switchTabCount
                + ",DelBtn:" + deleteBtnCount
                + ",mDislayInterstitialNum:" + AppUtil.displayInterstitialNum
                + ",mDislayBannerNum:" + AppUtil.displayBannerNum
                + ",mSwitchInterstitialNum:" + AppUtil.switchInterstitialNum
                + ",mSwitchInterstitialAllNum:" + AppUtil.switchInterstitialAllNum
                + ",mSwitchActNum:" + AppUtil.switchActNum;
        postOperationLog(0, "onDestroy", "" + startTime + ","
                + System.currentTimeMillis() + "," + logString);
        Bundle params = new Bundle();
        params.putLong("keybtn", keyBtnCount);
        params.putLong("ramdombtn", randomBtnCount);
        params.putLong("imageitem", imageItemCount);
        params.putLong("coloritem", colorItemCount);
        params.putLong("image_locked_item", lockedItemCount);
        params.putLong("switch_tab", switchTabCount);
        params.putLong("del_btn", deleteBtnCount);
        params.putLong("show_int_ads", AppUtil.displayInterstitialNum);
        params.putLong("show_banner_ads", AppUtil.displayBannerNum);
        params.putLong("switch_int_ads", AppUtil.switchInterstitialNum);
        params.putLong("switch_int_ads_all", AppUtil.switchInterstitialAllNum);
        params.putLong("switch_act", AppUtil.switchActNum);
        params.putLong("op_time", System.currentTimeMillis());
        logFirebaseEvent(0, "on_destroy1", params);

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        sceneRecords.clear();
        bgMusic.release();
        soundPool.release();
        faceImage.setImageBitmap(null);
        faceChangView.clear();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Handler registered on the main thread for MessageEvent posts.
        throw null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The track is paused rather than stopped, so onResume can continue it.
        if (bgMusic.isPlaying()) {
            bgMusic.pause();
        }
    }


    @Override
    public void onResume() {
        // Tab setup runs only while tabInfos is empty, so later resumes skip it.
        if (BgConfigLoader.configMap == null || BgConfigLoader.configMap.isEmpty()) {
            loadConfig();
        }
        if (tabInfos == null || tabInfos.size() <= 0) {
            tabInfos = loadTabConfig("config1.json");
            if (titleStyles == null || titleStyles.size() < 1) {
                toggleButton.setVisibility(View.GONE);
            }
            tabIcons = new ImageView[tabInfos.size()];
            LayoutInflater inflater = getLayoutInflater();
            for (int i = 0; i < tabInfos.size(); i++) {
                View layout = inflater.inflate(R.layout.tab_layout, null);
                layout.setBackgroundColor(ImageUtil.getColorCompat(this, R.color.bgTab));
                ImageView icon = layout.findViewById(R.id.tabIcon);
                // The 3000 + i id is what onClick and onPageSelected use to find the page.
                icon.setId(i + 3000);
                tabIcons[i] = icon;
                icon.setOnClickListener(this);
                String url = tabInfos.get(i).getLog();

                // The first tab starts highlighted with its "_p.png" icon.
                if (i == 0) {
                    url = tabInfos.get(0).getLog().replace(".png", "_p.png");
                }
                ImageUtil.loadImage(url, icon);
                tabContainer.addView(layout);

                if (i == 0) {
                    selectedTabIcon = icon;
                }
            }

            List<UnLock1DataSupport> unLockRecords;
            ArrayList<String> unLockNames = new ArrayList<String>();
            unLockRecords = LitePal.order("unLockTime desc").find(UnLock1DataSupport.class);
            for (int i = 0; i < unLockRecords.size(); i++) {
                // Saved unlock names are turned from .png to .jpeg before the adapter sees them.
                unLockNames.add(unLockRecords.get(i).getName().replace(".png", ".jpeg"));
            }
            // The adapter is created here but attached only in the delayed task below.
            pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), this, this, tabInfos);
            pageAdapter.setListUnLock(unLockNames);
            tabPager.addOnPageChangeListener(this);
        }

        if (bgMusicOn) {
            bgMusic.start();
        }
        float pre = prefs3.getFloat("preClickTime", 0);
        float imageTime = (System.currentTimeMillis() - pre) / 1000f;
        // The gift button shows its normal image once more than 300 seconds have passed since the
        // stored click time, and its white image otherwise.
        if (imageTime > 300) {
            keyButton.setImageResource(R.drawable.gift_button_normal);
        } else {
            keyButton.setImageResource(R.drawable.gift_button_white);
        }
        super.onResume();
        // The adapter is attached once. Without "fromMain", a "key" of "random" randomises and
        // anything else shows defaults. With it, "create" shows defaults, "random" randomises, and
        // otherwise the saved picture named by "Key" is loaded.
        if (tabPager.getAdapter() == null) {
            final Intent intent = getIntent();
            fromMain = intent.getBooleanExtra("fromMain", false);
            tabPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = UrlUtil.loadBitmap(MengActivity1.this, tabInfos.get(0).getLog().replace(".png", "_p.png"));
                    selectedTabIcon.setImageBitmap(bmp);
                    if (!fromMain) {
                        final String key = intent.getStringExtra("key");
                        if ("random".equals(key)) {
                            randomBtn(null);
                        } else {
                            resetBtn(null);
                        }
                    } else {
                        final String key = intent.getExtras().getString("Key");
                        final String tempKey = intent.getStringExtra("create");
                        if ("create".equals(tempKey)) {
                            resetBtn(null);
                        } else {
                            final String tempKey2 = intent.getStringExtra("random");
                            if ("random".equals(tempKey2)) {
                                randomBtn(null);
                            } else
                                loadSavedFace(MengActivity1.this, key);
                        }
                    }
                    tabPager.setAdapter(pageAdapter);
                    if (toggleButton.getVisibility() == View.VISIBLE) {
                        // Moving to page 1 and back to 0 makes onPageSelected run for page 0,
                        // which starts the toggle's slide check for the first tab.
                        tabPager.setCurrentItem(1);
                        tabPager.setCurrentItem(0);
                    }
                }
            }, 80);
        }
        // A rewarded ad is requested again whenever none is loaded and rewardedState is not 1.
        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            if (rewardedState != 1) {
                loadRewardAd();
            }
        }
        if (adsReady && !BaseApplication.adsRemoved) {
            if (AppUtil.interstitialEnabled) {
                if ((System.currentTimeMillis() - AppUtil.lastInterstitialTime) > 3 * 60 * 1000l) {
                    AppUtil.switchInterstitialNum = 0;
                    loadInterstitialAd(this);
                }
            }
        }
        LifecycleLogger.log(this,
                MengActivity1.class.getSimpleName(), "onResume()");
    }

    /**
     * Rebuilds the static config map from what onSaveInstanceState wrote, only when the map is
     * empty. If a read fails, the lists stay empty and nothing is restored.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ArrayList<BgRegion> configs = new ArrayList<BgRegion>();
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<TabInfo> layers = new ArrayList<>();
        try {
            configs = (ArrayList<BgRegion>) PersistentProperties.getInstance().read("imgInfo");
            keys = (ArrayList<String>) PersistentProperties.getInstance().read("imgInfoKey");
            layers = (ArrayList<TabInfo>) PersistentProperties.getInstance().read("layer");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (BgConfigLoader.configMap.size() == 0) {
            SimpleArrayMap tempConfig = BgConfigLoader.configMap;
            for (int i = 0; i < configs.size(); i++) {
                tempConfig.put(keys.get(i), configs.get(i));
            }
        }
        // At 500 ms the first tab is clicked and the canvas saved under "temp" by onStop is
        // loaded; at 700 ms the pager's current tab is clicked again.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabIcons[0].performClick();
                syncSceneIndex(0);
                loadSavedFace(MengActivity1.this, "temp");
            }
        }, 500);
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabIcons[tabPager.getCurrentItem()].performClick();
                syncSceneIndex(tabPager.getCurrentItem());
            }
        }, 700);
        if (BgConfigLoader.configMap.size() == 0) {
            tabInfos.addAll(layers);
        }
        removeRestoredPages(tabPager.getId(), layers.size());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys and values are written as two lists filled in the same iteration, so index i in one
        // matches index i in the other when restored.
        ArrayList<BgRegion> configs = new ArrayList<BgRegion>();
        ArrayList<String> keys = new ArrayList<String>();
        for (String key : BgConfigLoader.configMap.keySet()) {
            configs.add(BgConfigLoader.configMap.get(key));
            keys.add(key);
        }
        try {
            PersistentProperties.getInstance().write("imgInfo", configs);
            PersistentProperties.getInstance().write("imgInfoKey", keys);
            PersistentProperties.getInstance().write("layer", tabInfos);
        } catch (IOException e) {

            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (bgMusicOn && bgMusic.isPlaying()) {
            bgMusic.pause();
        }
        try {
            // Positions are pulled in before writing, so "temp" matches the screen when
            // onRestoreInstanceState reloads it.
            faceChangView.getMoveInfo(sceneRecords);
            PersistentProperties.getInstance(getApplicationContext()).write("temp", sceneRecords);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The icon's window rectangle is stored in toolbarRect and the icon is then hidden; this
        // runs on every focus change.
        int width = toolbarIcon.getMeasuredWidth();
        int height = toolbarIcon.getMeasuredHeight();
        int[] location = new int[2];
        toolbarIcon.getLocationInWindow(location);
        int leftMargin = location[0];
        int topMargin = location[1];
        toolbarRect.set(leftMargin, topMargin, leftMargin
                + width, topMargin + height);
        toolbarIcon.setVisibility(View.GONE);
    }


}
