// Stand-in for Google Mobile Ads' RequestConfiguration (play-services-ads is not served here).
package com.google.android.gms.ads;

public class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static class Builder {
        /**
         * The rating is ignored, unlike the real builder, which keeps it in the built
         * configuration.
         */
        public Builder setMaxAdContentRating(String rating) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
