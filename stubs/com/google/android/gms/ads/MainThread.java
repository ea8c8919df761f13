// Part of the Google Mobile Ads stand-in (play-services-ads is not served here): posts the stand-in's reports to the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    private static Handler handler;

    private MainThread() {
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static synchronized void postDelayed(Runnable runnable, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayMillis);
    }
}
