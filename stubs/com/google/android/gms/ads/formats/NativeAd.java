/*
 * Stand-in for the ads SDK (not served; an ad service is not rebuilt): a native ad, which this
 * stand-in never loads.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
