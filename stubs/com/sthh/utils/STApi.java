package com.sthh.utils;

import android.app.Activity;

/**
 * Stand-in for the STApi SDK, which no registry serves: the lifecycle calls that StartActivity
 * makes, doing nothing.
 */
public class STApi {
	public static void onCreate(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
