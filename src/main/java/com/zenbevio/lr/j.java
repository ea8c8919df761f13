package com.zenbevio.lr;

import android.app.Activity;

/**
 * Called first thing in MainActivity.onCreate, before the activity is set up. Nothing in the app
 * tells what more it did, so it does nothing.
 */
public class j {
    /**
     * Has no effect, so calling it before the activity is set up changes nothing.
     */
    public static void r(Activity activity) {
    }
}
