/*
 * Reads and writes int and long values in the private shared preferences file "ANDROID_UTIL_CODE";
 * the put methods use commit, which writes synchronously and returns whether the save succeeded.
 */
package app.util;

import android.content.Context;

public class PrefsUtil {
    public static int getPrefInt(Context context, String name, int def) {
        return context.getSharedPreferences("ANDROID_UTIL_CODE", 0).getInt(name, def);
    }

    public static long getPrefLong(Context context, String name, long def) {
        return context.getSharedPreferences("ANDROID_UTIL_CODE", 0).getLong(name, def);
    }

    public static boolean putPrefInt(Context context, String key, int value) {
        return context.getSharedPreferences("ANDROID_UTIL_CODE", 0).edit().putInt(key, value).commit();
    }

    public static boolean putPrefLong(Context context, String key, long value) {
        return context.getSharedPreferences("ANDROID_UTIL_CODE", 0).edit().putLong(key, value).commit();
    }
}
