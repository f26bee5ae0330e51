package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: a banner size in dp, which the
 * stand-in AdView, showing nothing, does not read.
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * Width and height are dropped here; Google Mobile Ads keeps them for getWidth and getHeight.
     */
    public AdSize(int width, int height) {
    }
}
