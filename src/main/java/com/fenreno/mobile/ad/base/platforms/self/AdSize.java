/*
 * Holds a banner size in dp plus a text label and converts it to pixels for a given Context.
 * Preset constants cover common fixed sizes. SMART_BANNER uses non-positive dimensions to mean
 * full screen width and a height chosen from the screen height. Equality compares width, height
 * and label.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.content.Context;

import com.fenreno.mobile.ad.base.utils.DensityUtils;

public class AdSize {

    public static final AdSize BANNER_320X50 = new AdSize(320, 50, "320x50_mb");

    public static final AdSize LARGE_BANNER_320X100 = new AdSize(320, 100, "320x100_as");

    public static final AdSize MEDIUM_RECTANGLE_300X250 = new AdSize(300, 250, "300x250_as");

    public static final AdSize BANNER_468X60 = new AdSize(468, 60, "468x60_as");

    public static final AdSize LEADERBOARD_728X90 = new AdSize(728, 90, "728x90_as");

    public static final AdSize WIDE_SKYSCRAPER_160X600 = new AdSize(160, 600, "160x600_as");

    public static final AdSize SMART_BANNER = new AdSize(-1, -2, "smart_banner");

    private final int width;
    private final int height;

    private final String label;

    public AdSize(int width, int height) {
        // Builds the label from the dimensions: (0, 50) gives "FULLx50_as" and (320, -1) gives
        // "320xAUTO_as".
        this(width, height, (width <= 0 ? "FULL" : String.valueOf(width)) + "x" + (height <= 0 ? "AUTO" : String.valueOf(height)) + "_as");
    }

    AdSize(int width, int height, String label) {
        this.width = width;
        this.height = height;
        this.label = label;
    }

    public int getHeight(Context context) {
        // Fixed heights are used as given; non-positive ones fall through to the screen-based
        // bands below.
        int adSizeHeight = height > 0 ? height : 0;
        if (height <= 0) {
            // pick a banner height from the screen height in dp
            int realHeight = DensityUtils.pxToDp(context, context.getResources().getDisplayMetrics().heightPixels);
            // For example, if pxToDp reports 600 for the screen height, the 400–720 band applies
            // and 50 dp is converted by dpToPx.
            if (realHeight < 400) {
                adSizeHeight = 32;
            } else if (realHeight >= 400 && realHeight < 720) {
                adSizeHeight = 50;
            } else if (realHeight >= 720) {
                adSizeHeight = 90;
            }
        }

        return DensityUtils.dpToPx(context, adSizeHeight);
    }

    public int getWidth(Context context) {
        // A non-positive width returns the raw screen width in pixels with no dp conversion; a
        // positive width is treated as dp.
        return width <= 0 ? context.getResources().getDisplayMetrics().widthPixels : DensityUtils.dpToPx(context, width);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof AdSize) {
            AdSize other = (AdSize) object;
            return width == other.width && height == other.height && label.equals(other.label);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashing only the label stays consistent with equals, since equal sizes always share a
        // label.
        return label.hashCode();
    }

    @Override
    public String toString() {
        return label;
    }
}
