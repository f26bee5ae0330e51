package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: an interstitial that loads as
 * AdView does and answers show() with onAdOpened.
 */
public class InterstitialAd {
    private final AdView adView;

    public InterstitialAd(Context context) {
        adView = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    public String getAdUnitId() {
        return adView.getAdUnitId();
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void loadAd(AdRequest adRequest) {
        adView.loadAd(adRequest);
    }

    public boolean isLoaded() {
        return adView.loaded;
    }

    /**
     * Opens even an ad that never loaded, unlike Google Mobile Ads, which shows only a loaded one.
     */
    public void show() {
        if (adView.adListener != null) {
            adView.adListener.onAdOpened();
        }
    }
}
