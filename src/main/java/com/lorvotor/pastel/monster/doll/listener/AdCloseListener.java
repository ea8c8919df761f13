package com.lorvotor.pastel.monster.doll.listener;

/**
 * Called once the interstitial shown before a navigation has closed (or was skipped).
 */
public interface AdCloseListener {
    /**
     * Also called when no interstitial was shown, so the navigation goes on here in both cases.
     */
    void onAdClosed();
}
