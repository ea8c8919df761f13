// Stand-in for the AdMob mediation adapter class (play-services-ads is not served here): only names the network its extras are for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
