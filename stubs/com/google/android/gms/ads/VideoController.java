/*
 * Stand-in for the ads SDK (not served; an ad service is not rebuilt): the video of a native ad,
 * which this stand-in never loads.
 */
package com.google.android.gms.ads;

public abstract class VideoController {

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
