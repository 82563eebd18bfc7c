/*
 * Stand-in for the ads SDK (not served; an ad service is not rebuilt): an ad request, which no
 * load of this stand-in ever fills.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
