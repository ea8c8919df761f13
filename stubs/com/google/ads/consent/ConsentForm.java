// Stand-in for the Google consent SDK's ConsentForm (com.google.android.ads.consent is not served here): shows no
// page; load() reports loaded, show() reports closed with non-personalised ads chosen.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        listener = builder.listener;
    }

    public void load() {
        handler.post(() -> {
            if (listener != null) {
                listener.onConsentFormLoaded();
            }
        });
    }

    /**
     * Unlike the Google consent SDK, which shows a consent dialog and reports the user's choice,
     * this stub shows nothing and always reports non-personalised ads.
     */
    public void show() {
        handler.post(() -> {
            if (listener != null) {
                listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
            }
        });
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
