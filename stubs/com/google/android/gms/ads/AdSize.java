// Stand-in for Google Mobile Ads' AdSize (play-services-ads is not served here): an anchored banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** A banner as wide as asked, with the 320x50 proportion, kept between 50 and 90 dp high. */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(Math.max(50, Math.min(90, widthDp * 50 / 320)));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
