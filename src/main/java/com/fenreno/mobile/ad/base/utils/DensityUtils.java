package com.fenreno.mobile.ad.base.utils;

import android.content.Context;

/**
 * Converts between dp and px through the display density, rounding to the nearest pixel.
 */
public class DensityUtils {
    public static int dpToPx(Context context, int dp) {
        // Example: 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
