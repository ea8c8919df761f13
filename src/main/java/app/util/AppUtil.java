/*
 * Collects an importance check on the app's own process, a settings decoder that wraps
 * ibdec.ibOP2, and a large set of static fields holding counters, times, switches and device
 * details that other code reads and writes directly.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import co.ib.ttt.ibdec;

import com.lorvotor.pastel.monster.doll.app.BaseApplication;

import java.util.List;

public class AppUtil
{
	public static boolean isAppInForeground(Context context)
	{
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

		// Only the process whose name equals the package name is checked; break ends the scan at
		// that first match, and no match at all returns false.
		for(ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses)
		{
			if(runningAppProcess.processName.equals(context.getPackageName()))
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					return runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
				}
				else if(runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
				{
					return true;
				}
				break;
			}
		}
		return false;
	}

	/**
	 * None of these keep their values across process restarts; each begins at the value shown.
	 */
	public static long	preClickedIntAdsTime	= 0L;
	public static long	preClickedNativeAdsTime	= 0L;
	public static long	startTimeC	= 0L;
	public static int	displayInterstitialNum= 0;
	public static int	displayBannerNum	= 0;
	public static int	switchInterstitialNum	= 0;
	public static int	switchInterstitialAllNum	= 0;
	public static int	switchActNum	= 0;
	public static boolean	mainStarted	= false;
	public static int	rewardedLoadFailures	= 0;
	public static long	lastInterstitialTime	= 0L;
	public static boolean	openLotteryDirectly	= false;
	public static boolean	nonPersonalizedAds	= false;
	public static boolean	bannerEnabled	= true;
	public static boolean interstitialEnabled = true;
	public static boolean rewardedEnabled = true;
	public static boolean nativeEnabled = true;
	public static long	sizeM	= 0L;
	public static long	sizeN	= 0L;
	public static long	sizeO	= 0L;
	public static long	sizeP	= 0L;
	public static long	sizeQ	= 0L;

	/**
	 * Blank input and the literal "0" both return an empty string before the decoder runs; any
	 * other input returns what ibdec.ibOP2 gives for it.
	 */
	public static String decodeSetting(Context cx, String res)
	{
		String decry;
		if(TextUtils.isEmpty(res))
		{
			return "";
		}
		else if(res.equalsIgnoreCase("0"))
		{
			return "";
		}
		Boolean decodeFlag = BaseApplication.decodeFlag;
		decry = ibdec.ibOP2(cx, res);
		
		if(!TextUtils.isEmpty(res)){
			return decry;
		}
		return res;
	}

	/**
	 * These details start empty or zero and stay so until other code assigns them.
	 */
	public static String packageName	= "";
	public static String storedDeviceId		= "";
	public static String androidId		= "";
	public static String languageInfo	= "";
	public static String deviceModel		= "";
	public static String deviceBrand		= "";
	public static String osName		= "";


	public static int screenWidth= 0;
	public static int screenHeight= 0;
	public static int sdkInt= 0;
	
}
