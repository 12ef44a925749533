// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (play-services-ads). It only keeps the
// request configuration it is given; it starts no SDK and does no network or service work.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context) {
        // Nothing to start: this stand-in serves no ads.
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
