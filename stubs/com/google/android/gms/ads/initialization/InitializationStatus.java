// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads is not served here): carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
