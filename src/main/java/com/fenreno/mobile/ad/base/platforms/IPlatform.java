/*
 * Contract that every ad source implements so Platform can drive it through one interface. A
 * source can load or show an ad, report whether an interstitial is ready, and clear its stored
 * data. ICallback reports a load's success or failure back to the caller.
 */
package com.fenreno.mobile.ad.base.platforms;

import android.content.Context;
import android.view.ViewGroup;

import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdSense;

public interface IPlatform {

    /**
     * Reports load outcome to the dispatcher, separately from the AdListener events meant for the
     * app.
     */
    interface ICallback {
        void onAdFailToLoad(AdError error, String errorMsg);

        void onAdLoaded();
    }

    void clearCache();

    Platform.Type getType();

    boolean isLoaded();

    void loadInterstitialAd(Context context, AdSense adSense, AdListener listener, ICallback callback);

    void showBannerAd(Context context, AdSense adSense, ViewGroup container, AdListener listener, ICallback callback);

    void showInterstitialAd();
}
