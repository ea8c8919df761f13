// Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served here): the builder takes the app's
// settings, which the blank test ads do not need.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * Settings are ignored here, unlike the real builder.
     */
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public Builder setRequestAgent(String agent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
