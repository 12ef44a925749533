// Stand-in for Google Mobile Ads' mediation adapter class com.google.ads.mediation.admob.AdMobAdapter
// (play-services-ads). The app only uses it as the key for its network extras. No network or service work.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
