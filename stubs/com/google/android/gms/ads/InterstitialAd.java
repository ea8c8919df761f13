// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served here): a blank test ad;
// a load reports onAdLoaded on the main looper, show() reports onAdOpened, and onAdClosed a second later,
// when a user would close it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Needs no ad unit ID here; the real SDK throws without one.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        MainThread.post(() -> {
            loading = false;
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once; without one it does nothing. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MainThread.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        });
        MainThread.postDelayed(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }, 1000);
    }
}
