/*
 * Adapts the Google Mobile Ads SDK to the IPlatform interface. loadInterstitialAd and showBannerAd
 * hand off to private helpers, and each helper first checks that the SDK class can be found, then
 * checks the AdSense type, builds the SDK object and forwards SDK listener events to the caller's
 * AdListener and the ICallback. A missing SDK and SDK load failures go to the ICallback, while an
 * ad type that doesn't match the call goes to the AdListener. Only the interstitial is kept, in
 * the singleton's field, and showInterstitialAd and isLoaded read that field, so a load must come
 * first; banner views are not kept.
 */
package com.fenreno.mobile.ad.google;

import android.content.Context;
import android.view.ViewGroup;

import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdSense;
import com.fenreno.mobile.ad.base.platforms.IPlatform;
import com.fenreno.mobile.ad.base.platforms.Platform;
import com.fenreno.mobile.ad.base.utils.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * google admob
 */
public class GoogleAdmob implements IPlatform {

    private final static String TAG = GoogleAdmob.class.getSimpleName();

    /**
     * volatile is what lets the double-checked lock in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile GoogleAdmob instance;

    /**
     * Null until the first FULL load, then replaced whenever a different ad unit id is asked for;
     * all callers share it through the singleton.
     */
    private InterstitialAd interstitialAd;

    private GoogleAdmob(Context context) {
    }

    /**
     * The check, lock, check pattern, on a volatile field, builds one instance across threads.
     * The context argument is ignored by the constructor.
     */
    public static GoogleAdmob getInstance(Context context) {
        if (instance == null) {
            synchronized (GoogleAdmob.class) {
                if (instance == null) {
                    instance = new GoogleAdmob(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void loadInterstitialAd(Context context, AdSense adSense, final AdListener adListener, final ICallback callback) {
        loadInterstitialView(context, adSense, adListener, callback);
    }

    @Override
    public void showBannerAd(Context context, AdSense adSense, ViewGroup viewGroup, final AdListener adListener, final ICallback callback) {
        showBannerView(context, adSense, viewGroup, adListener, callback);
    }

    @Override
    public Platform.Type getType() {
        return Platform.Type.GOOGLE;
    }

    /**
     * Does nothing, and notifies no listener, when no interstitial exists or its ad hasn't loaded
     * yet.
     */
    @Override
    public void showInterstitialAd() {
        if (null != interstitialAd && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean isLoaded() {
        // Stays false until loadInterstitialView has created an interstitial; after that it is the
        // SDK's own loaded state.
        boolean result = false;
        if (null != interstitialAd) {
            result = interstitialAd.isLoaded();
        }
        return result;
    }

    /**
     * interstitialAd is kept, so a loaded ad survives this call.
     */
    @Override
    public void clearCache() {
        //empty
    }

    private void showBannerView(Context context, AdSense adSense, ViewGroup viewGroup, final AdListener adListener, final ICallback callback) {
        try {
            // Looking the class up by name lets a missing ads SDK end in ERROR_CODE_NO_PLUGIN
            // before any SDK type is used below.
            Class.forName("com.google.android.gms.ads.AdView");
        } catch (ClassNotFoundException e) {

            AdError adError = AdError.ERROR_CODE_NO_PLUGIN;
            // The platform description is added in parentheses after the error description, unlike
            // the SDK failure path, whose message has no suffix.
            String errorMsg = String.format("%s(%s)", adError.getDescription(), getType().getDescription());
            Logger.e("%s->showBannerAd->onAdFailedToLoad=>AdError:%s,errorMsg:%s", TAG, adError.toString(), errorMsg);
            callback.onAdFailToLoad(adError, errorMsg);

            e.printStackTrace();
            // Returning here leaves the view group untouched and never calls the AdListener.
            return;
        }
        if (adSense.getAdType() == AdSense.BANNER) {
            final AdView adView = new AdView(context);
            // A custom size is used only when both sides are positive: 320x50 gives AdSize(320,
            // 50), while 0x50 or a negative width falls back to SMART_BANNER.
            adView.setAdSize(adSense.getWidth() > 0 && adSense.getHeight() > 0 ? new AdSize(adSense.getWidth(), adSense.getHeight()) : AdSize.SMART_BANNER);
            adView.setAdUnitId(adSense.getRealUid());
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Clearing the container first means each call leaves only the new AdView inside it.
            viewGroup.removeAllViews();
            viewGroup.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // SDK events go one-to-one to the caller's AdListener, except load failures, which go
            // only to the ICallback; a banner that loads is not reported to the ICallback.
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adListener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Any SDK error code not matched by the cases below stays reported as
                    // ERROR_CODE_INVALID_REQUEST.
                    AdError adError = AdError.ERROR_CODE_INVALID_REQUEST;

                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR: {
                            adError = AdError.ERROR_CODE_INTERNAL_ERROR;
                            break;
                        }
                        case AdRequest.ERROR_CODE_INVALID_REQUEST: {
                            adError = AdError.ERROR_CODE_INVALID_REQUEST;
                            break;
                        }
                        case AdRequest.ERROR_CODE_NETWORK_ERROR: {
                            adError = AdError.ERROR_CODE_NETWORK_ERROR;
                            break;
                        }
                        case AdRequest.ERROR_CODE_NO_FILL: {
                            adError = AdError.ERROR_CODE_NO_FILL;
                            break;
                        }
                    }
                    String errorMsg = adError.getDescription();
                    Logger.e("%s->showBannerAd->onAdFailedToLoad=>AdError:%s,errorMsg:%s", TAG, adError.toString(), errorMsg);
                    callback.onAdFailToLoad(adError, errorMsg);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    adListener.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adListener.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    adListener.onAdOpened();
                }
            });
        } else if (adSense.getAdType() == AdSense.FULL) {
            // FULL is the interstitial type, so asking for a banner with it is reported as a
            // type mismatch on the caller's listener, not the callback. Any other type value does
            // nothing.
            adListener.onAdFailToLoad(AdError.ERROR_CODE_TYPE_DISMATCH, AdError.ERROR_CODE_TYPE_DISMATCH.getDescription());
        }
    }

    /**
     * Gets the shared interstitial ready for a FULL AdSense and starts its load; success is
     * reported to both the ICallback and the AdListener, failure only to the ICallback.
     */
    private void loadInterstitialView(Context context, AdSense adSense, final AdListener adListener, final ICallback callback) {
        try {
            Class.forName("com.google.android.gms.ads.InterstitialAd");
        } catch (ClassNotFoundException e) {

            AdError adError = AdError.ERROR_CODE_NO_PLUGIN;
            String errorMsg = String.format("%s(%s)", adError.getDescription(), getType().getDescription());
            Logger.e("%s->showInterstitialAd->onAdFailedToLoad=>AdError:%s,errorMsg:%s", TAG, adError.toString(), errorMsg);
            callback.onAdFailToLoad(adError, errorMsg);

            e.printStackTrace();
            return;
        }
        if (adSense.getAdType() == AdSense.FULL) {
            // The first FULL load creates the interstitial and binds it to the real uid.
            if (null == interstitialAd) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(adSense.getRealUid());
            } else {
                // A different ad unit id throws away the old interstitial, along with any ad it
                // had loaded, and binds a new one.
                if (!interstitialAd.getAdUnitId().equals(adSense.getRealUid())) {
                    interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(adSense.getRealUid());
                }
                // If the current interstitial already holds an ad, success is reported at once, to
                // the ICallback and then the AdListener, and no new request is sent.
                if (interstitialAd.isLoaded()) {
                    callback.onAdLoaded();
                    adListener.onAdLoaded();
                    return;
                }
            }
            // The listener is set again on every load that gets this far, replacing the earlier
            // caller's, so later open, close and leave events go to the newest caller's
            // AdListener.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adListener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    AdError adError = AdError.ERROR_CODE_INVALID_REQUEST;

                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR: {
                            adError = AdError.ERROR_CODE_INTERNAL_ERROR;
                            break;
                        }
                        case AdRequest.ERROR_CODE_INVALID_REQUEST: {
                            adError = AdError.ERROR_CODE_INVALID_REQUEST;
                            break;
                        }
                        case AdRequest.ERROR_CODE_NETWORK_ERROR: {
                            adError = AdError.ERROR_CODE_NETWORK_ERROR;
                            break;
                        }
                        case AdRequest.ERROR_CODE_NO_FILL: {
                            adError = AdError.ERROR_CODE_NO_FILL;
                            break;
                        }
                    }
                    String errorMsg = adError.getDescription();
                    Logger.e("%s->loadInterstitialAd->onAdFailedToLoad=>AdError:%s,errorMsg:%s", TAG, adError.toString(), errorMsg);
                    callback.onAdFailToLoad(adError, errorMsg);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    adListener.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ICallback hears before the caller's listener, the same order as the
                    // already-loaded path above.
                    callback.onAdLoaded();
                    adListener.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    adListener.onAdOpened();
                }
            });
            // The request is sent after setAdListener so that its result reaches the listener just
            // installed.
            loadInterstitialRequest();
        } else if (adSense.getAdType() == AdSense.BANNER) {
            // A BANNER type here mirrors the FULL mismatch in showBannerView; any other type value
            // does nothing.
            adListener.onAdFailToLoad(AdError.ERROR_CODE_TYPE_DISMATCH, AdError.ERROR_CODE_TYPE_DISMATCH.getDescription());
        }
    }

    private void loadInterstitialRequest() {
        // In the shown calls interstitialAd has always been assigned before this runs, so the
        // check only matters for other callers.
        if (null != interstitialAd) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }
}
