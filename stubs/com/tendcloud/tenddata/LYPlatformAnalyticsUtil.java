package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which no registry serves: the one call that StartActivity
 * makes, doing nothing.
 */
public class LYPlatformAnalyticsUtil {
	public static void initLy(Context context) {
	}
}
