/*
 * Stand-in for the ads SDK (not served; an ad service is not rebuilt): video options of a native
 * ad request.
 */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
