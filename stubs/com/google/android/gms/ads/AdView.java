// Stand-in for Google Mobile Ads' banner AdView (play-services-ads is not served here): a blank view that,
// once loaded, fills its size with a plain colour and reports onAdLoaded on the main looper; a tap on the
// loaded ad reports what the SDK reports for a banner click, and onAdClosed when the user comes back.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Needs no unit ID or size here; the real AdView throws when either is unset.
     */
    public void loadAd(AdRequest request) {
        MainThread.post(() -> {
            if (destroyed) {
                return;
            }
            setBackgroundColor(Color.LTGRAY);
            setOnClickListener(v -> click());
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** The ad's page opens outside the app; the user comes back a second later. */
    private void click() {
        if (adListener == null) {
            return;
        }
        adListener.onAdClicked();
        adListener.onAdOpened();
        adListener.onAdLeftApplication();
        MainThread.postDelayed(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }, 1000);
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
