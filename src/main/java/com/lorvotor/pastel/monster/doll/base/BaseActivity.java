/*
 * Serves as the shared base for the app's screens. On create it prepares cache folders, the
 * first-install timestamps and four stored balances, loads the shared config map when it is empty,
 * registers a home-key receiver and re-posts stored ad records not yet reported. Banner,
 * interstitial and rewarded loading records load, open, click and close times in public fields.
 * logFirebaseEvent, postOperationLog and postAdsRecord then read those fields when they build
 * analytics bundles or HTTP posts to BaseApplication.statsBaseUrl. Click and show history kept in
 * LitePal tables decides whether interstitial and native ads may load or show. onResume checks the
 * stored balances against each other and ends the process when they break the limits.
 */
package com.lorvotor.pastel.monster.doll.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorvotor.pastel.analytics.event.util.AnalyticsUtil;
import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.helper.AdsOneActionCallback;
import com.lorvotor.pastel.monster.doll.helper.AppActionCallback;
import com.lorvotor.pastel.monster.doll.helper.BannerAdListener;
import com.lorvotor.pastel.monster.doll.helper.InterstitialAdListener;
import com.lorvotor.pastel.monster.doll.helper.PermissionHelper;
import com.lorvotor.pastel.monster.doll.listener.AdCloseListener;
import com.lorvotor.pastel.monster.doll.listener.AdsListener;
import com.lorvotor.pastel.monster.doll.util.DensityUtil;
import app.util.AppUtil;
import app.util.BgConfigLoader;
import app.util.ImageUtil;
import app.util.PrefsUtil;
import app.dialog.SimpleDialog;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvotor.pastel.monster.doll.app.BaseApplication;
import com.lorvotor.pastel.monster.doll.bean.AdsDataSupport;
import com.lorvotor.pastel.monster.doll.bean.AdsRecordClicked;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * Subclasses inherit all ad state through public fields; findClickableView expects the subclass to
 * implement View.OnClickListener.
 */
public class BaseActivity extends AppCompatActivity {
    public String cacheDir;
    public String iconDir;
    public BgConfigLoader adsCache;

    public Context appContext;
    /**
     * Read from the "FirstInstalledTime" preference in onCreate; onResume reloads it when it is
     * still 0.
     */
    public long firstInstalledTime = 0;
    public long firstInstalledTime2 = 0;
    /**
     * Mirrors of the preferences "aaa", "bbb", "ccc" and "ddd", reloaded in onCreate and onResume,
     * where onResume checks them against each other.
     */
    public float balanceA = 0;
    public float balanceB = 0;
    public float balanceC = 0;
    public float balanceD = 0;
    public boolean adsEnabled = true;
    public boolean adsReady = true;
    /**
     * Epoch millisecond stamps per ad type, read by logFirebaseEvent and postOperationLog; they
     * start at 0 until an ad event sets them.
     */
    public long bannerLoadTime = 0;
    public long interstitialLoadTime = 0;
    public long rewardedLoadTime = 0;
    public long nativeLoadTime = 0;
    public long bannerClickTime = 0;
    public long interstitialClickTime = 0;
    public long nativeClickTime = 0;
    public long bannerAdsTime;
    public long nativeAdsTime;
    public long rewardedAdsTime;
    public long lastNativeTime;
    public long lastNativeLoadTime;
    public long lastFlagTime;
    public long lastBannerTime;
    public long lastRewardTime;
    public long lastRewardedLoadTime;
    public long lastInterstitialTime;
    /**
     * Sent as OP_ACT by postOperationLog and postAdsRecord, so a subclass can overwrite it to tag
     * its own screen.
     */
    public String logTag = "BaseActivity";
    /**
     * Intent to start once an interstitial is closed or skipped; showInterstitialAd sets it and
     * continuePendingIntent clears it after launching.
     */
    public Intent pendingIntent;
    /**
     * -8888 marks that no request code was given: continuePendingIntent then uses startActivity,
     * and it resets the code to -8888 after launching.
     */
    public int pendingRequestCode = -8888;
    public AdCloseListener pendingCallback;

    public RewardedAd rewardedAd;
    /**
     * Told onAdShown by showInterstitialAd right after show(), and onAdHidden when
     * continuePendingIntent runs the queued steps.
     */
    public AdsListener interstitialListener = null;

    public long bannerOpenTime = 0;
    public long interstitialOpenTime = 0;
    public long interstitialCloseTime = 0;
    public long rewardedOpenTime = 0;
    public long rewardedGetTime = 0;
    /**
     * Set by loadRewardedAd: 0 on reset, 1 once the request is sent, 2 when loaded, 3 when loading
     * failed.
     */
    public int rewardedState = 0;

    public SharedPreferences prefs;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    public HomeWatcherReceiver homeWatcher = null;

    public InterstitialAd interstitialAd;

    /**
     * Per-type click records whose load time reportAdsIfNeeded uses to place the start of its
     * 24-hour window; a null record makes it use the current time.
     */
    public AdsRecordClicked bannerRecord;
    public AdsRecordClicked interstitialRecord;
    public AdsRecordClicked nativeRecord;

    public AdsDataSupport currentAdsData;
    public AdsDataSupport lastAdsData;
    public AdsDataSupport clickedAdsData;

    /**
     * Starts target as a new activity from any context, without extras.
     */
    public static void launch(Context context, Class<?> target) {
        context.startActivity(new Intent(context, target));
    }

    /**
     * Starts target for a result, so the reply arrives in the calling activity's onActivityResult
     * with requestCode.
     */
    public static void launchForResult(Activity activity, Class<?> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }

    /**
     * Pages restored by the system have no list: removes them, the detached ones too (which
     * getFragments() leaves out), so the pager builds its own.
     */
    public void removeRestoredPages(int pagerId, int count) {
        // The tag matches the one a FragmentPagerAdapter gives its pages, so pagerId must be the
        // pager's view id and count must cover every page index that may have been restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < count; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + i);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // commitNow applies the removals synchronously, so the fragments are gone by the time this
        // method returns.
        transaction.commitNow();
    }

    /**
     * Sends one stored ad record, together with device details, to AppActionNew.php and marks it
     * reported on success. A null record returns at once; reportPendingAds passes null for map.
     */
    public void postAdsData(final Map<String, String> map, AdsDataSupport adsDataSupport) {
        if (adsDataSupport == null) {
            return;
        }
        final AdsDataSupport adsData = adsDataSupport;
        // mAdtype 1 to 4 map to Banner, Interstitial, Rewarded and Native; any other value is sent
        // as NoAds.
        String str = "NoAds";
        if (adsDataSupport.getmAdtype() == 1) {
            str = "Banner";
        } else if (adsDataSupport.getmAdtype() == 2) {
            str = "Interstitial";
        } else if (adsDataSupport.getmAdtype() == 3) {
            str = "Rewarded";
        } else if (adsDataSupport.getmAdtype() == 4) {
            str = "Native";
        }
        final String typeLabel = str;

        Map map2 = new HashMap();
        StringBuilder sb;
        // Device fields are built here from live values, unlike postOperationLog, which reads them
        // from the AppUtil statics filled by initGlobalInfo.
        map2.put("DEVICE_ID", AppUtil.decodeSetting(this, "" + getAppDeviceId()));
        sb = new StringBuilder();
        sb.append("");
        sb.append(getLanguage());
        map2.put("LANGUAGE", sb.toString());
        sb = new StringBuilder();
        sb.append("");
        sb.append(getScreenWidth());
        map2.put("WIDTH", sb.toString());
        sb = new StringBuilder();
        sb.append("");
        sb.append(getScreenHeight());
        map2.put("HEIGHT", sb.toString());
        sb = new StringBuilder();
        sb.append("");
        sb.append(Build.VERSION.SDK_INT);
        map2.put("SDK_INIT", sb.toString());
        map2.put("MODEL", AppUtil.decodeSetting(this, "" + Build.MODEL));
        map2.put("BRAND", AppUtil.decodeSetting(this, "" + Build.BRAND));
        map2.put("OS_NAME", AppUtil.decodeSetting(this, "android"));
        map2.put("PG_NAME", AppUtil.decodeSetting(this, "" + getAppPackageName()));
        map2.put("OP_TIME", AppUtil.decodeSetting(this, "" + System.currentTimeMillis()));
        // All timing fields are epoch values as stored on the record, sent as decimal strings.
        long lastAdClickedTime = adsDataSupport.getmAdFirstClickedTime();
        int adClickNum = adsDataSupport.getmAdClickedNum();
        String adClickIntervalString = adsDataSupport.getmAdClickedIntervalStr();
        long adLoadTime = adsDataSupport.getmAdLoadTime();
        long adShowTime = adsDataSupport.getmAdShowTime();
        long adClickedTime = adsDataSupport.getmAdClickedTime();
        long adCloseTime = adsDataSupport.getmAdCloseTime();
        sb = new StringBuilder();
        sb.append("");
        sb.append(lastAdClickedTime);
        map2.put("ADS_FIRST_CLICKED_TIME", sb.toString());
        sb = new StringBuilder();
        sb.append("");
        sb.append(adClickNum);
        map2.put("ADS_CLICKED_NUM", sb.toString());
        // Intervals longer than 512 characters are cut to their first 511, so a 600-character
        // string sends 511. A null string is sent as the text "null" because it is appended to a
        // builder.
        if (adClickIntervalString == null || adClickIntervalString.length() <= 512) {
            sb = new StringBuilder();
            sb.append("");
            sb.append(adClickIntervalString);
            map2.put("ADS_CLICKED_INTERVAL_STR", sb.toString());
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            sb2.append(adClickIntervalString.substring(0, 511));
            map2.put("ADS_CLICKED_INTERVAL_STR", sb2.toString());
        }
        sb = new StringBuilder();
        sb.append("");
        // 0 is TimeZone.SHORT and false excludes daylight saving, so this is the zone's short
        // standard-time name.
        sb.append(TimeZone.getDefault().getDisplayName(false, 0));
        map2.put("TIME_ZONE", sb.toString());
        sb = new StringBuilder();
        sb.append("");
        sb.append(getCountry());
        map2.put("LOCATION", sb.toString());
        sb = new StringBuilder();
        sb.append("");
        sb.append(getVersionCode());
        map2.put("VERSION_CODE", sb.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("");
        sb3.append(adsDataSupport.getmAdActNameStr() == null ? "" : adsDataSupport.getmAdActNameStr());
        map2.put("OP_ACT", AppUtil.decodeSetting(this, sb3.toString()));
        StringBuilder sb4 = new StringBuilder();
        sb4.append("");
        sb4.append(adsDataSupport.getmAdOPNamelStr() == null ? "" : adsDataSupport.getmAdOPNamelStr());
        map2.put("OP_NAME", AppUtil.decodeSetting(this, sb4.toString()));
        map2.put("OP_DETAIL", AppUtil.decodeSetting(this, "Default_OP_DETAIL"));
        map2.put("ADS_TYPE", AppUtil.decodeSetting(this, str));
        StringBuilder sb5 = new StringBuilder();
        sb5.append("");
        sb5.append(adLoadTime);
        map2.put("ADS_LOADED_TIME", sb5.toString());
        StringBuilder sb6 = new StringBuilder();
        sb6.append("");
        sb6.append(adShowTime);
        map2.put("ADS_SHOW_TIME", sb6.toString());
        StringBuilder sb7 = new StringBuilder();
        sb7.append("");
        sb7.append(adClickedTime);
        map2.put("ADS_CLICKED_TIME", sb7.toString());
        StringBuilder sb8 = new StringBuilder();
        sb8.append("");
        sb8.append(adCloseTime);
        map2.put("ADS_CLOSE_TIME", sb8.toString());
        // On this path the three rewarded timing fields are always sent as "0".
        map2.put("ADS_REWARDED_STARTED_TIME", "0");
        map2.put("ADS_REWARDED_COMPLETED_TIME", "0");
        map2.put("ADS_REWARDED_GET_REWARDED_TIME", "0");
        // The post runs asynchronously and errors are ignored. A failed banner or native record
        // therefore keeps flag 1, and reportPendingAds picks it up again on a later onCreate.
        OkHttpUtils.post().params(map2).url(BaseApplication.statsBaseUrl + "AppActionNew.php").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception exception, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the type label and server reply at error level so it shows in logcat under
                // any filter level.
                Log.e("onResponse(" + typeLabel + ")", "response:" + response + ",id:" + id);
                // flag 2: record has been reported
                adsData.setmAdLoadFlag(2);
                // Saving by id persists flag 2, so the pending query in reportPendingAds no longer
                // matches this row.
                adsData.update(adsData.getId());
            }
        });
    }

    /**
     * Called at the end of onCreate. It re-posts every row still at flag 1 whose type is banner
     * (1) or native (4); interstitial and rewarded rows are not selected here.
     */
    public synchronized void reportPendingAds() {
        /**
         * mAdLoadFlag
         * 1 已加载,未上报
         * 2 已上报
         */
        List<AdsDataSupport> pendingList;
        // Placeholders bind in order: "1" is the flag, then "4" and "1" are the two accepted
        // types.
        pendingList = LitePal.where("mAdLoadFlag = ? AND (mAdtype = ? OR mAdtype = ? )", "1", "4", "1").find(AdsDataSupport.class);
        for (int i = 0; i < pendingList.size(); i++) {
            postAdsData(null, pendingList.get(i));
        }
    }

    /**
     * Returns the view cast to the caller's expected type; with clickable false the result is
     * returned as found, possibly null.
     */
    public <T extends View> T findClickableView(final int id, final Boolean clickable) {
        T view = findViewById(id);
        if (clickable) {
            // Requires the subclass to implement View.OnClickListener, or the cast throws. A
            // missing view throws a NullPointerException when clickable is true.
            view.setOnClickListener((View.OnClickListener) this);
        }
        return view;
    }

    /**
     * Prefers BaseApplication.deviceId and falls back to the system ANDROID_ID when that is null
     * or empty; appContext must already be set, which onCreate does.
     */
    public String getAndroidId() {

        String mDeviceId = BaseApplication.deviceId;
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return mDeviceId;
    }

    /**
     * Country code of the application's configuration locale, such as "US"; it is empty when the
     * locale has no region.
     */
    public String getCountry() {
        return appContext.getResources().getConfiguration().locale.getCountry();
    }
    public int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns the locale's language code, except for zh: zh with country CN gives "Simplified
     * Chinese", and zh with any other country, or none, gives "Traditional Chinese".
     */
    public String getLanguage() {
        String country = appContext.getResources().getConfiguration().locale.getCountry();
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        if (language.equals("zh")) {
            language = country.equals("CN") ? "Simplified Chinese" : "Traditional Chinese";
        }
        return language;
    }

    /**
     * type 1广告.2插屏广告
     * 3激励视频广告
     * 4 native
     * @return 1 上报广告记录,0取消上报
     */
    public synchronized int reportAdsIfNeeded(int adType) {
        boolean res = false;
        // The window starts 24 hours before the stored load time of that type's record, or 24
        // hours before now when the record is null or adType is 3 or unknown.
        long reportAdsDate = System.currentTimeMillis();
        if (adType == 2) {
            if (interstitialRecord != null) {
                reportAdsDate = interstitialRecord.getmAdLoadTime();
            }
        } else if (adType == 3) {
        } else if (adType == 1) {
            if (bannerRecord != null) {
                reportAdsDate = bannerRecord.getmAdLoadTime();
            }
        } else if (adType == 4) {
            if (nativeRecord != null) {
                reportAdsDate = nativeRecord.getmAdLoadTime();
            }
        }
        // Finds rows of this type loaded since the window start, counts those with a positive
        // mAdLeftNum and sums their left counts. Example: five rows with left numbers 0, 2, 1, 0
        // and 3 give numReportAds 3 and leftNumSum 6, and the report carries 5 as the total row
        // count.
        List<AdsRecordClicked> mAdRecordList = LitePal.where("mAdLoadTime >= ? AND mAdtype = ?", reportAdsDate - 86400000L + "", adType + "").find(AdsRecordClicked.class);
        int leftNumSum = 0;
        int numReportAds = 0;
        for (int i = 0; i < mAdRecordList.size(); i++) {
            if (mAdRecordList.get(i).getmAdLeftNum() > 0) {
                numReportAds++;
                leftNumSum += mAdRecordList.get(i).getmAdLeftNum();
            }
        }
        // Three or more rows with left counts are needed; below that nothing is sent and 0 is
        // returned.
        if (numReportAds >= 3) {
            postAdsRecord(adType, "", "", false, 1, reportAdsDate, numReportAds, leftNumSum, mAdRecordList.size());
            res = true;
        }
        return res ? 1 : 0;
    }
    /**
     * Looks up this app's own package info, so the name equals appContext.getPackageName(); the
     * fallback string is returned only when the lookup throws.
     */
    public String getAppPackageName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "unknow";
        }
    }

    /**
     * Reads the int versionCode field; returns 0 when the lookup throws.
     */
    public int getVersionCode() {
        int i = 0;
        try {
            i = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
            return i;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return i;
        }
    }
    /**
     * Reads the current display metrics, so the value follows the present orientation.
     */
    public int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Adds op_time and the timing fields of adsType 1 to 4 from this activity into the bundle,
     * creating one when it is null, and logs it under eventName. Other types get only op_time and
     * time. A caller's bundle is changed in place.
     */
    public void logFirebaseEvent(int adsType, String eventName, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putLong("op_time", System.currentTimeMillis());
        if (adsType == 1) {
            bundle.putString("ads_type", "banner");
            bundle.putLong("ad_load_time", bannerLoadTime);
            bundle.putLong("ad_open_time", bannerOpenTime);
            bundle.putLong("ad_click_time", bannerClickTime);
        } else if (adsType == 2) {
            bundle.putString("ads_type", "interstitial");
            bundle.putLong("ad_load_time", interstitialLoadTime);
            bundle.putLong("ad_open_time", interstitialOpenTime);
            bundle.putLong("ad_click_time", interstitialClickTime);
            bundle.putLong("ad_close_time", interstitialCloseTime);
        } else if (adsType == 3) {
            bundle.putString("ads_type", "rewarded");
            bundle.putLong("ad_load_time", rewardedLoadTime);
            bundle.putLong("ad_open_time", rewardedOpenTime);
            bundle.putLong("ad_r_started_time", 0L);
            bundle.putLong("ad_r_get_time", rewardedGetTime);
            bundle.putLong("ad_r_completed_time", 0L);
            bundle.putLong("ad_click_time", 0L);
            bundle.putLong("ad_close_time", 0L);
        } else if (adsType == 4) {
            bundle.putString("ads_type", "native");
            bundle.putLong("ad_load_time", nativeLoadTime);
            bundle.putLong("ad_open_time", 0L);
            bundle.putLong("ad_click_time", nativeClickTime);
            bundle.putLong("ad_close_time", 0L);
        }
        // The analytics instance and date format are shared statics in AnalyticsUtil, created on
        // first use and reused by every later call.
        if (AnalyticsUtil.firebaseAnalytics == null) {
            AnalyticsUtil.firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.instance.getApplicationContext());
        }
        if (AnalyticsUtil.dateFormat == null) {
            AnalyticsUtil.dateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm", Locale.getDefault());
        }
        // Local time to the minute in the yyyy/MM/dd-HH:mm pattern and the default locale.
        bundle.putString("time", AnalyticsUtil.dateFormat.format(System.currentTimeMillis()));
        AnalyticsUtil.firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Runs the steps that showInterstitialAd queued, in order: notify interstitialListener, call
     * and clear the close callback, then start the pending intent. When
     * AppUtil.isAppInForeground(activity) is true it does nothing and leaves the pending state in
     * place.
     */
    public final void continuePendingIntent(Activity activity) {
        if (AppUtil.isAppInForeground(activity)) {
            return;
        }
        if (interstitialListener != null) {
            interstitialListener.onAdHidden();
        }
        AdCloseListener adCloseListener = pendingCallback;
        if (adCloseListener != null) {
            adCloseListener.onAdClosed();
            pendingCallback = null;
        }
        if (pendingIntent != null) {
            // -8888 means no request code was given
            if (pendingRequestCode != -8888) {
                activity.startActivityForResult(pendingIntent, pendingRequestCode);
            } else {
                activity.startActivity(pendingIntent);
            }
            // Clearing both after launch keeps a second call from starting the same intent again.
            pendingIntent = null;
            pendingRequestCode = -8888;
        }
    }

    public long startTime = 0;

    /**
     * Posts one operation event to AppAction.php: the op fields and this activity's timing fields
     * for adType, merged with device fields from the AppUtil statics. An unknown adType sends
     * every ad field empty. The statics are filled by initGlobalInfo from onResume, so a call
     * before that sends zero width, height and SDK.
     */
    public void postOperationLog(int adType, String opName, String opDetail) {
        Map opPostData = new HashMap();
        opPostData.put("OP_ACT", AppUtil.decodeSetting(this, "" + logTag));
        opPostData.put("OP_NAME", AppUtil.decodeSetting(this, "" + opName));
        opPostData.put("OP_DETAIL", AppUtil.decodeSetting(this, "" + opDetail));
        // Banner and interstitial leave the rewarded fields empty, while rewarded and native send
        // "0" for the fields they do not track.
        if (adType == 1) {
            opPostData.put("ADS_TYPE", AppUtil.decodeSetting(this, "Banner"));
            opPostData.put("ADS_LOADED_TIME", "" + bannerLoadTime);
            opPostData.put("ADS_SHOW_TIME", "" + bannerOpenTime);
            opPostData.put("ADS_REWARDED_STARTED_TIME", "");
            opPostData.put("ADS_REWARDED_GET_REWARDED_TIME", "");
            opPostData.put("ADS_REWARDED_COMPLETED_TIME", "");
            opPostData.put("ADS_CLICKED_TIME", "" + bannerClickTime);
            opPostData.put("ADS_CLOSE_TIME", "");
        } else if (adType == 2) {
            opPostData.put("ADS_TYPE", AppUtil.decodeSetting(this, "Interstitial"));
            opPostData.put("ADS_LOADED_TIME", "" + interstitialLoadTime);
            opPostData.put("ADS_SHOW_TIME", "" + interstitialOpenTime);
            opPostData.put("ADS_REWARDED_STARTED_TIME", "");
            opPostData.put("ADS_REWARDED_GET_REWARDED_TIME", "");
            opPostData.put("ADS_REWARDED_COMPLETED_TIME", "");
            opPostData.put("ADS_CLICKED_TIME", "" + interstitialClickTime);
            opPostData.put("ADS_CLOSE_TIME", "" + interstitialCloseTime);
        } else if (adType == 3) {
            opPostData.put("ADS_TYPE", AppUtil.decodeSetting(this, "Rewarded"));
            opPostData.put("ADS_LOADED_TIME", "" + rewardedLoadTime);
            opPostData.put("ADS_SHOW_TIME", "" + rewardedOpenTime);
            opPostData.put("ADS_REWARDED_STARTED_TIME", "0");
            opPostData.put("ADS_REWARDED_GET_REWARDED_TIME", "" + rewardedGetTime);
            opPostData.put("ADS_REWARDED_COMPLETED_TIME", "0");
            opPostData.put("ADS_CLICKED_TIME", "0");
            opPostData.put("ADS_CLOSE_TIME", "0");
        } else if (adType == 4) {
            opPostData.put("ADS_TYPE", AppUtil.decodeSetting(this, "Native"));
            opPostData.put("ADS_LOADED_TIME", "" + nativeLoadTime);
            opPostData.put("ADS_SHOW_TIME", "0");
            opPostData.put("ADS_REWARDED_STARTED_TIME", "");
            opPostData.put("ADS_REWARDED_GET_REWARDED_TIME", "");
            opPostData.put("ADS_REWARDED_COMPLETED_TIME", "");
            opPostData.put("ADS_CLICKED_TIME", "" + nativeClickTime);
            opPostData.put("ADS_CLOSE_TIME", "0");
        } else {
            opPostData.put("ADS_TYPE", "");
            opPostData.put("ADS_LOADED_TIME", "");
            opPostData.put("ADS_SHOW_TIME", "");
            opPostData.put("ADS_REWARDED_STARTED_TIME", "");
            opPostData.put("ADS_REWARDED_GET_REWARDED_TIME", "");
            opPostData.put("ADS_REWARDED_COMPLETED_TIME", "");
            opPostData.put("ADS_CLICKED_TIME", "");
            opPostData.put("ADS_CLOSE_TIME", "");
        }
        // Builds the device map and queues the request under a lock on this activity, the same
        // lock postAdsRecord and the synchronized report methods use.
        synchronized (this) {
            Map postMapData = new HashMap();
            // storedDeviceId wins when it is set; otherwise the ANDROID_ID captured by
            // initGlobalInfo is sent.
            if (TextUtils.isEmpty(AppUtil.storedDeviceId)) {
                postMapData.put("DEVICE_ID", AppUtil.decodeSetting(this, "" + AppUtil.androidId));
            } else {
                postMapData.put("DEVICE_ID", AppUtil.decodeSetting(this, "" + AppUtil.storedDeviceId));
            }
            postMapData.put("LANGUAGE", AppUtil.decodeSetting(this, "" + AppUtil.languageInfo));
            postMapData.put("WIDTH", "" + AppUtil.screenWidth);
            postMapData.put("HEIGHT", "" + AppUtil.screenHeight);
            postMapData.put("SDK_INIT", "" + AppUtil.sdkInt);
            postMapData.put("MODEL", AppUtil.decodeSetting(this, "" + AppUtil.deviceModel));
            postMapData.put("BRAND", AppUtil.decodeSetting(this, "" + AppUtil.deviceBrand));
            postMapData.put("OS_NAME", AppUtil.decodeSetting(this, AppUtil.osName));
            postMapData.put("PG_NAME", AppUtil.decodeSetting(this, "" + AppUtil.packageName));
            postMapData.put("OP_TIME", AppUtil.decodeSetting(this, "" + System.currentTimeMillis()));
            // putAll runs after the device fields, so on a clash the op fields would win; the key
            // sets here do not overlap.
            postMapData.putAll(opPostData);
            OkHttpUtils.post().params(postMapData).url(BaseApplication.statsBaseUrl + "AppAction.php").build().execute(new AppActionCallback(this));
        }
    }

    /**
     * Posts a click summary to AdsOneAction.php. reportAdsIfNeeded calls it with postType 1, its
     * window start as loadTime, the counted rows as clickNum, the summed left counts as leftNum
     * and the total row count as inValidNum. inValidNum goes out as ADS_INVALID_RATE and postType
     * as ADS_INVALID_RATE_APP. request is handed only to AdsOneActionCallback.
     */
    public void postAdsRecord(int adType, String opName, String opDetail, boolean request, int postType, long loadTime, int clickNum, int leftNum, int inValidNum) {
        Map adsRecordData = new HashMap();
        adsRecordData.put("OP_ACT", AppUtil.decodeSetting(this, "" + logTag));
        adsRecordData.put("OP_NAME", AppUtil.decodeSetting(this, "" + opName));
        adsRecordData.put("OP_DETAIL", AppUtil.decodeSetting(this, "" + opDetail));
        if (adType == 1) {
            adsRecordData.put("ADS_TYPE", AppUtil.decodeSetting(this, "Banner"));
        } else if (adType == 2) {
            adsRecordData.put("ADS_TYPE", AppUtil.decodeSetting(this, "Interstitial"));
        } else if (adType == 3) {
            adsRecordData.put("ADS_TYPE", AppUtil.decodeSetting(this, "Rewarded"));
        } else if (adType == 4) {
            adsRecordData.put("ADS_TYPE", AppUtil.decodeSetting(this, "Native"));
        } else {
            adsRecordData.put("ADS_TYPE", "");
        }
        adsRecordData.put("ADS_LOADED_TIME", "" + loadTime);
        adsRecordData.put("ADS_CLICKED_NUM", "" + clickNum);
        adsRecordData.put("ADS_LEFTAPP_NUM", "" + leftNum);
        adsRecordData.put("ADS_INVALID_RATE", "" + inValidNum);
        adsRecordData.put("ADS_INVALID_RATE_APP", "" + postType);
        synchronized (this) {
            Map postMapData = new HashMap();
            if (TextUtils.isEmpty(AppUtil.storedDeviceId)) {
                postMapData.put("DEVICE_ID", AppUtil.decodeSetting(this, "" + AppUtil.androidId));
            } else {
                postMapData.put("DEVICE_ID", AppUtil.decodeSetting(this, "" + AppUtil.storedDeviceId));
            }
            postMapData.put("LANGUAGE", AppUtil.decodeSetting(this, "" + AppUtil.languageInfo));
            postMapData.put("WIDTH", "" + AppUtil.screenWidth);
            postMapData.put("HEIGHT", "" + AppUtil.screenHeight);
            postMapData.put("SDK_INIT", "" + AppUtil.sdkInt);
            postMapData.put("MODEL", AppUtil.decodeSetting(this, "" + AppUtil.deviceModel));
            postMapData.put("BRAND", AppUtil.decodeSetting(this, "" + AppUtil.deviceBrand));
            postMapData.put("OS_NAME", AppUtil.decodeSetting(this, AppUtil.osName));
            postMapData.put("PG_NAME", AppUtil.decodeSetting(this, "" + AppUtil.packageName));
            postMapData.put("OP_TIME", AppUtil.decodeSetting(this, "" + System.currentTimeMillis()));
            postMapData.putAll(adsRecordData);
            OkHttpUtils.post().params(postMapData).url(BaseApplication.statsBaseUrl + "AdsOneAction.php").build().execute(new AdsOneActionCallback(this, request));
        }
    }

    /**
     * Setup order matters: appContext, cache paths, adsCache and prefs must exist before
     * loadConfig, the balance reads and reportPendingAds use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the application instance the process ends at once, because appContext and every
        // later step depend on it.
        if (BaseApplication.instance == null) {
            System.exit(0);
        }
        appContext = BaseApplication.instance;
        FirebaseAnalytics.getInstance(this);
        // Caps the ad content rating at T for all requests in the process; each loader also passes
        // the same rating in its extras.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setMaxAdContentRating("T").build());

        // cacheDir becomes the cache path plus /myFace and iconDir the cache path plus /icon, and
        // a sibling folder myFace2 is created too; the result of mkdirs is not checked.
        cacheDir = ImageUtil.getCacheDirPath(this.getApplicationContext());
        iconDir = cacheDir + "/icon";
        cacheDir = cacheDir + "/myFace";
        File myFaceDir = new File(cacheDir);
        if (!myFaceDir.exists()) {
            myFaceDir.mkdirs();
        }
        File myFaceDir2 = new File(cacheDir + "2");
        if (!myFaceDir2.exists()) {
            myFaceDir2.mkdirs();
        }
        // The loader is bound to iconDir and loadConfig reads through it, so it must exist before
        // loadConfig runs below.
        adsCache = new BgConfigLoader(this.getApplicationContext(), iconDir);
        // The same preferences file is reopened with a null name in onResume and loadConfig.
        prefs = getSharedPreferences((String) null, MODE_PRIVATE);
        firstInstalledTime = prefs.getLong("FirstInstalledTime", 0);
        // First run: stamps the install time into both keys and zeroes all four balances, so the
        // next block sees FirstInstalledTime2 set and skips.
        if (firstInstalledTime == 0) {
            firstInstalledTime = System.currentTimeMillis();
            prefs.edit().putLong("FirstInstalledTime", firstInstalledTime).commit();
            prefs.edit().putLong("FirstInstalledTime2", firstInstalledTime).commit();
            prefs.edit().putFloat("aaa", (float) 0).commit();
            prefs.edit().putFloat("bbb", (float) 0).commit();
            prefs.edit().putFloat("ccc", (float) 0).commit();
            prefs.edit().putFloat("ddd", (float) 0).commit();
        }
        // Runs once for installs that have FirstInstalledTime but not FirstInstalledTime2: carries
        // the old "Coins" value into "aaa" and zeroes the other three.
        firstInstalledTime2 = prefs.getLong("FirstInstalledTime2", 0);
        if (firstInstalledTime2 == 0) {
            firstInstalledTime2 = System.currentTimeMillis();
            prefs.edit().putLong("FirstInstalledTime2", firstInstalledTime2).commit();
            float Coins = prefs.getFloat("Coins", 0);
            prefs.edit().putFloat("aaa", Coins).commit();
            prefs.edit().putFloat("bbb", (float) 0).commit();
            prefs.edit().putFloat("ccc", (float) 0).commit();
            prefs.edit().putFloat("ddd", (float) 0).commit();
        }
        balanceA = prefs.getFloat("aaa", 0);
        balanceB = prefs.getFloat("bbb", 0);
        balanceC = prefs.getFloat("ccc", 0);
        balanceD = prefs.getFloat("ddd", 0);
        // The config is loaded only while the shared static map is null or empty, so the first
        // activity created pays the cost and later ones reuse it. The 1080 base width for
        // DensityUtil is set in the same branch.
        if (BgConfigLoader.configMap == null || BgConfigLoader.configMap.isEmpty()) {
            DensityUtil.setBaseWidth(getBaseContext(), 1080);
            loadConfig();
        }
        homeWatcher = new HomeWatcherReceiver();
        // The close-system-dialogs broadcast lets HomeWatcherReceiver finish this activity when
        // its reason is homekey.
        registerReceiver(homeWatcher, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        reportPendingAds();
    }

    /**
     * Drops the interstitial reference and destroys the banner view. Unregistering is wrapped
     * because it throws when the receiver is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            this.interstitialAd = null;
        }
        if (this.bannerView != null) {
            this.bannerView.destroy();
            this.bannerView = null;
        }
        if (this.homeWatcher != null) {
            try {
                unregisterReceiver(this.homeWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes on a Home key event and consumes it; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hands the grant results to PermissionHelper first, then to the superclass, which also
     * dispatches them to fragments.
     */
    @Override
    public void onRequestPermissionsResult(
            final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        PermissionHelper.onRequestResult(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A zero in any of the cached width, height or SDK values triggers a full refill of the
        // AppUtil device statics.
        if (AppUtil.screenWidth == 0 || AppUtil.screenHeight == 0 || AppUtil.sdkInt == 0) {
            initGlobalInfo();
        }
        if (BgConfigLoader.configMap == null || BgConfigLoader.configMap.isEmpty()) {
            loadConfig();
        }
        if (firstInstalledTime == 0 && prefs != null) {
            firstInstalledTime = prefs.getLong("FirstInstalledTime", 0);
        }

        // Counts rows first clicked within the last 24 hours, clicked more than once and not yet
        // flagged. Any match shows a dialog that outside touches cannot cancel, and its confirm
        // button sets the flag.
        long reportAdsDate = System.currentTimeMillis() - 86400000L;
        int invalidCount = LitePal.where("mAdFirstClickedTime > ? AND mAdClickedNum > ? AND mAdInvalidFlag = ?", reportAdsDate + "", "1", "0").count(AdsDataSupport.class);
        if (invalidCount > 0) {
            SimpleDialog dialog = new SimpleDialog(this);
            dialog.setOnClickListener(new ResetInvalidFlagListener());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        if (prefs == null) {
            prefs = getSharedPreferences((String) null, MODE_PRIVATE);
        }
        balanceA = prefs.getFloat("aaa", 0);
        balanceB = prefs.getFloat("bbb", 0);
        balanceC = prefs.getFloat("ccc", 0);
        balanceD = prefs.getFloat("ddd", 0);
        float balanceTotal = prefs.getFloat("Coins", 0);
        // Ends the process when "aaa" is above 200.
        if (balanceA > 200) {
            System.exit(0);
        }
        // "ccc" may exceed "aaa" + "ddd" by at most 1. addBalanceC raises "ccc" by 1
        // per call, so the other balances must keep pace.
        if (balanceA + balanceD + 1 < balanceC) {
            System.exit(0);
        }
        // "ddd" may exceed "bbb" by at most 1.
        if (balanceD > balanceB + 1) {
            System.exit(0);
        }
        // The "Coins" total may exceed "aaa" + "ddd" by at most 1.
        if (balanceA + balanceD + 1 < balanceTotal) {
            System.exit(0);
        }
        // With a "Coins" total above 50, the whole days since BaseApplication.launchTime are
        // compared with total/200 - 1. Example: total 60 gives 0.3 - 1 = -0.7, which a
        // non-negative day count never reaches, so the process ends only when launchTime is not
        // positive or the total is above 100.
        if (prefs != null && balanceTotal > 50) {
            if (BaseApplication.launchTime > 0) {
                if ((System.currentTimeMillis() - BaseApplication.launchTime) / 86400000L <= (balanceTotal / 200) - 1) {
                    System.exit(0);
                }
            } else {
                System.exit(0);
            }
            if (balanceTotal > 100) {
                System.exit(0);
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Creates a new RewardedAd, starts its load and returns it, so the caller keeps the returned
     * object. rewardedState goes 0, then 1 when the request is sent, then 2 or 3 from the
     * callback.
     */
    public RewardedAd loadRewardedAd(String adId) {
        RewardedAd rewardedAd = new RewardedAd(BaseActivity.this, adId);
        rewardedState = 0;
        RewardedAdLoadCallback adLoadCallback;
        adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Failures add to a counter shared across activities, and a successful load resets
                // it to 0.
                AppUtil.rewardedLoadFailures++;
                rewardedState = 3;
            }

            @Override
            public void onRewardedAdLoaded() {
                rewardedState = 2;
                AppUtil.rewardedLoadFailures = 0;
                // A fresh load clears the open and reward times, so events logged for this ad do
                // not carry the previous ad's values.
                rewardedLoadTime = System.currentTimeMillis();
                rewardedOpenTime = 0;
                rewardedGetTime = 0;
                lastRewardedLoadTime = System.currentTimeMillis();
            }
        };
        Bundle extras = new Bundle();
        // Extras go to the AdMob adapter: content rating T, plus npa=1 to request non-personalized
        // ads when AppUtil.nonPersonalizedAds is set.
        extras.putString("max_ad_content_rating", "T");
        if (AppUtil.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }
        AdRequest adRequest;
        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        rewardedState = 1;
        rewardedAd.loadAd(adRequest, adLoadCallback);
        return rewardedAd;
    }


    /**
     * Finishes the enclosing activity only for the close-system-dialogs action with reason
     * homekey; other reasons, such as recent apps, are ignored.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "android.intent.action.CLOSE_SYSTEM_DIALOGS") && TextUtils.equals("homekey", intent.getStringExtra("reason"))) {
                finish();
            }
        }
    }

    /**
     * Attached to the onResume dialog, and only a click on confirm_image updates rows. The time
     * bound is 0 rather than the dialog's 24-hour cutoff, so any unflagged row with more than one
     * click and a positive first-click time is marked, and the dialog's count drops to zero.
     */
    public class ResetInvalidFlagListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.confirm_image) {
                ContentValues values = new ContentValues();
                values.put("mAdInvalidFlag", Integer.valueOf(1));
                LitePal.updateAll(AdsDataSupport.class, values, "mAdFirstClickedTime > ? AND mAdClickedNum > ? AND mAdInvalidFlag = ?", "0", "1", "0");
            }
        }
    }

    /**
     * Adds 1 to "ccc" and saves it synchronously; prefs must already be set by onCreate.
     */
    public void addBalanceC() {
        balanceC += 1;
        prefs.edit().putFloat("ccc", balanceC).commit();
    }

    /**
     * Prefers the id stored in the ANDROID_UTIL_CODE preferences. Java evaluates the argument
     * first, so getAndroidId runs even when a stored value exists.
     */
    public String getAppDeviceId() {
        return appContext.getSharedPreferences("ANDROID_UTIL_CODE", MODE_PRIVATE).getString("mDEVICE_ID_AndroidId", getAndroidId());
    }

    /**
     * -1 when the AdsStatus preference is absent; loadInterstitialAd and shouldShowNativeAd treat
     * -1 as ads off.
     */
    public int getAdsStatus() {
        return PrefsUtil.getPrefInt(appContext, "AdsStatus", -1);
    }

    /**
     * Replaces the shared static config map with what adsCache reads from config1.txt and prints
     * the elapsed milliseconds. If the read throws, the map keeps its earlier value, and onCreate
     * or onResume try again while it stays empty.
     */
    public void loadConfig() {
        prefs = getSharedPreferences((String) null, MODE_PRIVATE);
        long startTime = System.currentTimeMillis();
        long endTime = startTime;
        try {
            BgConfigLoader.configMap = adsCache.loadConfig(this, "config1.txt");
            endTime = System.currentTimeMillis();
            System.out.println(endTime - startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the AppUtil statics that postOperationLog and postAdsRecord send. languageInfo joins
     * language, country and version code with underscores, such as en_US_12.
     */
    public void initGlobalInfo() {
        AppUtil.sizeM = 0;
        AppUtil.sizeN = 0;
        AppUtil.sizeO = 0;
        AppUtil.sizeQ = 0;
        AppUtil.androidId = getAndroidId();
        AppUtil.languageInfo = getLanguage() + "_" + getCountry() + "_" + getVersionCode();
        AppUtil.screenWidth = getScreenWidth();
        AppUtil.screenHeight = getScreenHeight();
        AppUtil.sdkInt = Build.VERSION.SDK_INT;
        AppUtil.deviceModel = Build.MODEL;
        AppUtil.deviceBrand = Build.BRAND;
        AppUtil.osName = "Android";
        AppUtil.packageName = getAppPackageName();
    }
    /**
     * True when any of four click limits is hit, checked in order. Three or more records first
     * clicked in the last 24 hours with over two clicks each; ten or more clicked records in that
     * window; ten or more clicks in total in that window; or ten or more clicks from records first
     * clicked 24 to 48 hours ago. Example: today's records of 4, 3 and 3 clicks hit the first
     * rule; 4, 3, 2 and 1 hit the third.
     */
    public static boolean isAdsClickLimitReached() {
        Long mNDateA = Long.valueOf(System.currentTimeMillis() - 86400000L);
        Long mNDateB = Long.valueOf(System.currentTimeMillis() - 172800000L);

        if (LitePal.where("mAdFirstClickedTime > ? AND mAdClickedNum > ?", mNDateA + "", "2").count(AdsDataSupport.class) >= 3) {
            return true;
        }

        if (LitePal.where("mAdFirstClickedTime > ? AND mAdClickedNum > ?", mNDateA + "", "0").count(AdsDataSupport.class) >= 10) {
            return true;
        }
        int sumDayA = LitePal.where("mAdFirstClickedTime > ? AND mAdClickedNum > ?", mNDateA + "", "0").sum(AdsDataSupport.class, "mAdClickedNum", int.class);

        if (sumDayA >= 10) {
            return true;
        }
        int sumDayB = LitePal.where("mAdFirstClickedTime > ? AND mAdFirstClickedTime < ? AND mAdClickedNum > ?", mNDateB + "", mNDateA + "", "0").sum(AdsDataSupport.class, "mAdClickedNum", int.class);

        return sumDayB >= 10;
    }
    /**
     * True only when AdsStatus is set, native ads are enabled, no click limit is reached and more
     * than 24 hours have passed since preClickedNativeAdsTime. The value read is also cached in
     * AppUtil, and an absent preference reads -1, which always passes the time test.
     */
    public boolean shouldShowNativeAd() {
        return getAdsStatus() != -1 && AppUtil.nativeEnabled && !isAdsClickLimitReached() && System.currentTimeMillis() - (AppUtil.preClickedNativeAdsTime = PrefsUtil.getPrefLong(appContext, "preClickedNativeAdsTime", -1)) > 86400000L;
    }
    public FrameLayout bannerContainer;
    public AdView bannerView;
    /**
     * Needs a FrameLayout with id banner_container in the given activity. Builds an anchored
     * adaptive banner as wide as the screen in dp, so 1080 px at density 2.625 gives 411 dp.
     */
    public void loadBannerAd(Activity activity) {
        bannerContainer = activity.findViewById(R.id.banner_container);
        bannerView = new AdView(BaseActivity.this);
        bannerView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bannerContainer.addView(bannerView);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "T");
        if (AppUtil.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("2CBC1ACA1726E8891412E1493653B6FC")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .setRequestAgent("android_studio:ad_template").build();

        final Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize mAdSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(BaseActivity.this, adWidth);
        // The size must be set before loadAd, since an AdView cannot load without one.
        bannerView.setAdSize(mAdSize);

        ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
        int height = mAdSize.getHeightInPixels(BaseActivity.this);
        // Makes the container 5% taller than the banner with integer math: a 150 px banner gives
        // 150 + 7 = 157 px.
        params.height = height + (height / 20);
        bannerContainer.setLayoutParams(params);
        bannerView.setAdListener(new BannerAdListener(BaseActivity.this));
        bannerView.loadAd(adRequest);
    }
    /**
     * loadInterstitialAd zeroes the D, E, F, G, H, J and K times, interstitialLoadCount and
     * adsPrepareName before each new request.
     */
    public long adsPrepareTimeA; public int adsPrepareCount; public long adsPrepareTimeB; public long adsPrepareTimeC; public long adsPrepareTimeD; public long adsPrepareTimeE; public long adsPrepareTimeG; public long adsPrepareTimeF; public long adsPrepareTimeH; public String adsPrepareTag; public long adsPrepareTimeI; public long adsPrepareTimeJ; public String adsPrepareName; public String adsPrepareId; public String adsPrepareKey; public long adsPrepareTimeK; public int interstitialLoadCount; public int adsPrepareState; public String adsPrepareLabel;

    /**
     * Returns before creating an ad when ads are off, interstitials are disabled, a click limit is
     * reached, an interstitial was clicked within 24 hours, or five or more interstitials were
     * shown in the last hour.
     */
    public void loadInterstitialAd(Activity activity) {
        if (getAdsStatus() == -1 || !AppUtil.interstitialEnabled || isAdsClickLimitReached()) {
            return;
        }
        if (System.currentTimeMillis() - (AppUtil.preClickedIntAdsTime = PrefsUtil.getPrefLong(appContext, "preClickedIntAdsTime", -1)) <= 86400000L) {
            return;
        }
        if (LitePal.where("mAdtype = ? AND mAdShowTime > ?", "2", (System.currentTimeMillis() - 3600000L) + "").count(AdsDataSupport.class) >= 5) {
            return;
        }
        adsPrepareTimeH = 0;
        adsPrepareTimeG = 0;
        adsPrepareTimeF = 0;
        adsPrepareTimeE = 0;
        adsPrepareTimeD = 0;
        interstitialLoadCount = 0;
        adsPrepareTimeK = 0;
        adsPrepareTimeJ = 0;
        adsPrepareName = "";
        // InterstitialAdListener receives both this base and the target activity, and the new ad
        // replaces any earlier one in interstitialAd.
        InterstitialAdListener listener = new InterstitialAdListener(this, activity);
        InterstitialAd mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(listener);
        interstitialAd = mInterstitialAd;

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "T");
        if (AppUtil.nonPersonalizedAds) {
            extras.putString("npa", "1");
        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("2CBC1ACA1726E8891412E1493653B6FC")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .setRequestAgent("android_studio:ad_template").build();

        if (!interstitialAd.isLoading()) {
              interstitialAd.loadAd(adRequest);
        }
    }
    /**
     * Stores the intent, request code and close callback first, so that each later path runs them:
     * either through the ad's close handling or at once through continuePendingIntent.
     */
    public void showInterstitialAd(Activity activity, Intent intent, int requestCode, double entryInterval, double showInterval, AdCloseListener onClose) {
        this.pendingIntent = intent;
        this.pendingRequestCode = requestCode;
        this.pendingCallback = onClose;
        // Entry intervals under 1 become 1.3, and twice that many minutes must pass since
        // AppUtil.lastInterstitialTime. Example: 0.5 becomes 1.3, so 156000 ms are needed; an
        // interval of 3 needs 6 minutes.
        double minInterval = entryInterval < 1.0 ? 1.3 : entryInterval;
        double sinceLastShow = System.currentTimeMillis() - AppUtil.lastInterstitialTime;
        boolean canShow = true;
        if (sinceLastShow <= minInterval * 2.0 * 60.0 * 1000.0
                || System.currentTimeMillis() - (AppUtil.preClickedIntAdsTime = PrefsUtil.getPrefLong(appContext, "preClickedIntAdsTime", -1)) <= 86400000L
                || LitePal.where("mAdtype = ? AND mAdShowTime > ?", "2", (System.currentTimeMillis() - 3600000L) + "").count(AdsDataSupport.class) >= 5) {
            canShow = false;
        }
        // When AppUtil.isAppInForeground(activity) is true, it returns with the intent and
        // callback still stored and nothing started.
        if (AppUtil.isAppInForeground(activity)) {
            return;
        }
        if (canShow) {
            // Only an ad that is already loaded is shown; otherwise, and whenever a limit blocked
            // showing, continuePendingIntent runs the queued steps immediately.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                if (AppUtil.isAppInForeground(activity)) {
                    return;
                }
                interstitialAd.show();
                if (interstitialListener != null) {
                    interstitialListener.onAdShown();
                }
            } else {
                continuePendingIntent(activity);
            }
        } else {
            continuePendingIntent(activity);
        }
    }
}
