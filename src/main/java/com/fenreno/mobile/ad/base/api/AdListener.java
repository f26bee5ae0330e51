/*
 * Callback interface for ad loading and display: loaded, opened, closed, left-application and
 * load-failure events.
 */
package com.fenreno.mobile.ad.base.api;

import com.fenreno.mobile.ad.base.internal.service.AdError;

public interface AdListener {
    void onAdClosed();

    void onAdFailToLoad(AdError error, String description);

    void onAdLeftApplication();

    void onAdLoaded();

    void onAdOpened();
}
