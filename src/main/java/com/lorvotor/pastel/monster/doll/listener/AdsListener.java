package com.lorvotor.pastel.monster.doll.listener;

/**
 * Tells a screen that an interstitial is being shown and when it is gone again.
 */
public interface AdsListener {
    /**
     * Called as the interstitial appears; onAdHidden marks its end.
     */
    void onAdShown();

    void onAdHidden();
}
