package common.log;

import android.app.Activity;
import android.util.Log;

/** Logs screen lifecycle steps and the non-personalised ads flag. */
public class LifecycleLogger {

    public static void log(Activity activity, String name, String event) {
        // name becomes the log tag; the activity's toString tells apart instances of the same
        // screen.
        Log.d(name, event + " " + activity);
    }

    public static void logAdsFlag(boolean nonPersonalized) {
        Log.d("LifecycleLogger", "non-personalized ads: " + nonPersonalized);
    }
}
