// Stand-in for Google Ad Manager's com.google.android.gms.ads.admanager.AdManagerAdRequest (play-services-ads):
// a value holding the network extras and content URL it was built with. No network or service work.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builder gathers adapter-keyed extras and a content URL; build copies the extras map.
 */
public final class AdManagerAdRequest {
    private final Map<Class<?>, Bundle> networkExtras;
    private final String contentUrl;

    private AdManagerAdRequest(Builder builder) {
        this.networkExtras = new LinkedHashMap<>(builder.networkExtras);
        this.contentUrl = builder.contentUrl;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public static final class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();
        private String contentUrl;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        /**
         * Null or empty URLs pass in this stub; the SDK rejects them.
         */
        public Builder setContentUrl(String url) {
            this.contentUrl = url;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
