// Stand-in for the Google consent SDK's ConsentInformation (com.google.android.ads.consent is not served here):
// answers like a request from outside the EEA, on the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN));
    }

    /** Outside the EEA: no consent form is needed. */
    public boolean isRequestLocationInEeaOrUnknown() {
        // Always false here, unlike the real SDK's location-based answer.
        return false;
    }
}
