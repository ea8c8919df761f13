/*
 * Runs the game's home screen: on create it checks ad consent, wires the start, music and help
 * buttons, asks for storage and camera permissions, may show an invalid-click dialog and prunes
 * old ad records. The consent callback decides whether ads are non-personalized and then, on most
 * paths, calls initAds, which starts the Mobile Ads SDK. onResume rereads the music flag and the
 * stored coin total and redraws the total as one image view per character. onClick starts the
 * first dressing screen or flips and saves the music setting, and onDestroy reports pending ads
 * before the base class tears down.
 */
package com.lorvotor.pastel.monster.doll.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.log.LifecycleLogger;
import com.lorvotor.pastel.monster.doll.helper.PermissionHelper;
import app.dialog.SimpleDialog;
import com.doll.dressup.game.common.ui.listener.AdsInitListener;
import com.doll.dressup.game.common.ui.listener.ConsentFormCallback;
import com.doll.dressup.game.common.ui.listener.PermissionResultListener;
import app.util.AppUtil;
import app.util.PrefsUtil;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.app.BaseApplication;
import com.lorvotor.pastel.monster.doll.base.BaseActivity;
import com.lorvotor.pastel.monster.doll.bean.AdsDataSupport;
import com.zenbevio.lr.j;

import java.net.MalformedURLException;
import java.net.URL;

import org.litepal.LitePal;

/***
 App's Entry Activity
 * **/
public class MainActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks, View.OnClickListener {
	public static final int STATE_NONE = 0;
	public ImageView songToggleView;
	public com.google.ads.consent.ConsentInformation consentInfo;
	public ConsentForm consentForm;
	/**
	 * Mirrors the "bgIsSong" preference, which defaults to true when unset; it is read in onCreate
	 * and onResume and flipped by the music toggle.
	 */
	public Boolean bgSongOn = false;

	public LinearLayout coinsContainer;
    public LayoutInflater inflater;
	/**
	 * Reset to 0 in onCreate; initAds only ever raises it from 0 to 1.
	 */
	public int initCount = 0;


    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		j.r(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppUtil.mainStarted = true;

        initGlobalInfo();
		startTime = System.currentTimeMillis();
		logTag = getLocalClassName();
		initCount = 0;

		String pubId = "ca-app-pub-0000000000000000" ;
		consentInfo = ConsentInformation.getInstance(MainActivity.this);
		String[] publisherIds = {pubId};

		// The listener below picks the ads personalization flag from the returned status and the
		// request location.
		consentInfo.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// Outside the EEA, with the location known, ads start at once and the flag is left
				// as it was; the return also skips the log call at the end of this method.
				if(!consentInfo.isRequestLocationInEeaOrUnknown()){
					initAds(MainActivity.this);
					return;
				}

				if (consentStatus == ConsentStatus.PERSONALIZED) {
					AppUtil.nonPersonalizedAds = false;
					initAds(MainActivity.this);
				} else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
					AppUtil.nonPersonalizedAds = true;
					initAds(MainActivity.this);
				} else if (consentStatus == ConsentStatus.UNKNOWN) {
					AppUtil.nonPersonalizedAds = true;
					// If the URL cannot be built, the stack trace is printed and the builder is
					// given null.
					URL privacyUrl = null;
					try {
						privacyUrl = new URL("https://policies.google.com/privacy");
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}

					consentForm = new ConsentForm.Builder(MainActivity.this,privacyUrl)
							.withListener(new ConsentFormCallback(MainActivity.this))
							.withPersonalizedAdsOption()
							.withNonPersonalizedAdsOption()
							.build();
					consentForm.load();
				} else {
					// Any other status starts ads with the flag unchanged.
					initAds(MainActivity.this);
				}
				LifecycleLogger.logAdsFlag(AppUtil.nonPersonalizedAds);
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// On failure the flag is chosen by location alone: EEA or unknown gives
				// non-personalized ads. Any exception here is swallowed, so initAds below still
				// runs.
				try {
					if(consentInfo.isRequestLocationInEeaOrUnknown()){
						AppUtil.nonPersonalizedAds = true;
					}else{
						AppUtil.nonPersonalizedAds = false;
					}
					LifecycleLogger.logAdsFlag(AppUtil.nonPersonalizedAds);
				}catch(Exception e){}
				initAds(MainActivity.this);

			}
		});

		
		findClickableView(R.id.main_entrance_meng, true);
		songToggleView = findClickableView(R.id.main_song_toggle, true);
		findClickableView(R.id.main_help, true);
		coinsContainer  = findViewById(R.id.main_coins_container);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The music flag defaults to on, and the toggle icon is chosen from it.
		bgSongOn = prefs.getBoolean("bgIsSong", true);
		songToggleView.setImageResource(bgSongOn ?R.drawable.song_on1:R.drawable.song_off1);
		loadConfig();

		// Both permissions are asked together under request code 1, and the results go to the
		// PermissionResultListener.
		PermissionHelper.request(
				this,
				1,
				new String[] {
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA },
				new PermissionResultListener(
						this));

		// Both values come from the "ANDROID_UTIL_CODE" preferences file with defaults -1 and 1,
		// so nothing is shown until an invalid-click status of 0 or more is stored. The show flag
		// is cleared through PrefsUtil before the dialog opens, and the dialog cannot be dismissed
		// by touching outside it.
		int showAd = BaseApplication.context.getSharedPreferences("ANDROID_UTIL_CODE", 0).getInt("adsInvaildClickedStatus", -1);
        int adsNeedShowDiaStatus = BaseApplication.context.getSharedPreferences("ANDROID_UTIL_CODE", 0).getInt("adsNeedShowDiaStatus", 1);
        if (showAd >= 0 && adsNeedShowDiaStatus > 0) {
            PrefsUtil.putPrefInt(BaseApplication.context, "adsNeedShowDiaStatus", 0);
            SimpleDialog invalidClickDialog = new SimpleDialog(this);
            invalidClickDialog.setOnClickListener(new BaseActivity.ResetInvalidFlagListener());
            invalidClickDialog.setCanceledOnTouchOutside(false);
            invalidClickDialog.show();

        }

        // 30L forces long arithmetic: 30*24*60*60*1000 is 2,592,000,000 ms, which is past the int
        // maximum of 2,147,483,647. Only while fewer than 30 days have passed since launchTime are
        // AdsDataSupport rows deleted whose mAdShowTime is older than now minus 30 days.
        if (BaseApplication.launchTime + 30L*24*60*60*1000 > System.currentTimeMillis()) {
            synchronized(this) {
                LitePal.deleteAll(AdsDataSupport.class, "mAdShowTime < ? ", "" + (System.currentTimeMillis() - 30L*24*60*60*1000));
            }
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
        	bgSongOn =prefs.getBoolean("bgIsSong", true);
			songToggleView.setImageResource(bgSongOn ?R.drawable.song_on:R.drawable.song_off);
		
		// A whole total drops its ".0": 25.0 becomes "25", giving two digit views, while 12.5
		// stays "12.5", giving digit, digit, dot view, digit.
		float coins = prefs.getFloat("Coins", 0);
		String coinStr = coins +"";
		int tempValue = (int) coins;
		
		if (coins == tempValue) {
			coinStr = tempValue +"";
		}
		coinsContainer.removeAllViews();
		for (int i = 0; i < coinStr.length(); i++) {

			String tempChar = coinStr.substring(i, i+1);

			if (tempChar.equals(".")) {
                View timer_dot = inflater.inflate(R.layout.timer_dot, null);
                coinsContainer.addView(timer_dot);
			} else {
                View coinView = inflater.inflate(R.layout.timer_number, null);
                ((ImageView)coinView).setImageResource(R.drawable.buy0+Integer.parseInt(tempChar));
                coinsContainer.addView(coinView);
			}
		}

        LifecycleLogger.log(this, MainActivity.class.getSimpleName(), "onResume()");
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {

		// Pending ads are reported before the base class's onDestroy runs.
		reportPendingAds();
		super.onDestroy();
	}


    public static void initAds(final MainActivity context) {
        //初始化广告SDK
        if (context.initCount == 0) {
            ++context.initCount;
        }

		// Every call initializes the SDK, whether or not initCount was already 1.
		MobileAds.initialize(context, new AdsInitListener(context));
	}
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MengActivity1.class);
        Intent entranceFromMain;
        switch (v.getId()) {
            case R.id.main_entrance_meng:
                // Each pair in params becomes a string extra, here "key" set to "create". The log
                // entry records the screen's start time and the click time as "start,now".
                String[][] params = {{"key","create"}};
                postOperationLog(0, "gotoActmeng1", "" + startTime + "," + System.currentTimeMillis());
                entranceFromMain = new Intent(this, MengActivity1.class);
                for(String[] name: params){
                    entranceFromMain.putExtra(name[0], name[1]);
                }
                startActivity(entranceFromMain);
                break;
            case R.id.main_song_toggle:
                bgSongOn = !bgSongOn;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("bgIsSong", bgSongOn);
                // commit writes the flipped flag synchronously, so onResume and other readers of
                // prefs see the new value.
                editor.commit();
                songToggleView.setImageResource(bgSongOn ?R.drawable.song_on:R.drawable.song_off);

                break;

            default:
                break;
        }
    }

}
