/*
 * All three logging methods have empty bodies, so messages passed to them produce no output.
 */
package com.fenreno.mobile.ad.base.utils;

public class Logger {
    private static final String TAG = "==9xu-Ads==";
    public static final void d(String format, Object... obj) {
    }

    public static final void i(String format, Object... obj) {
    }

    public static final void e(String format, Object... obj) {
    }
}
