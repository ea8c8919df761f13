package com.doll.dressup.game.common.ui.listener;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.lorvotor.pastel.monster.doll.ui.activity.MainActivity;

import app.util.AppUtil;

/**
 * MainActivity's consent form: shown once loaded; the user's choice sets the non-personalised
 * flag, then ads start (also when the form fails).
 */
public class ConsentFormCallback extends ConsentFormListener {
    private final MainActivity activity;

    public ConsentFormCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormLoaded() {
        // The form is shown only once it has loaded.
        activity.consentForm.show();
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // Any answer but PERSONALIZED selects non-personalised ads, UNKNOWN and NON_PERSONALIZED
        // included.
        AppUtil.nonPersonalizedAds = consentStatus != ConsentStatus.PERSONALIZED;
        MainActivity.initAds(activity);
    }

    @Override
    public void onConsentFormError(String reason) {
        // Ads still start when the form fails, and the flag keeps its current value.
        MainActivity.initAds(activity);
    }
}
