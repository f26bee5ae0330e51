/*
 * Ad source for the library's own ads, built entirely from an AdSense: id, image URL and click
 * URL. Interstitials run through a SelfAdController that is created anew on each load. Its events
 * go to the ICallback for the load outcome and to the AdListener for app-facing events, and page
 * views and clicks are reported to AdService. After an interstitial closes, the same controller is
 * told to load again. Banners become a SelfBannerView placed in the caller's container. Each entry
 * point rejects the other ad type with a type-mismatch error.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.content.Context;
import android.view.ViewGroup;

import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.fenreno.mobile.ad.base.internal.service.AdService;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdSense;
import com.fenreno.mobile.ad.base.platforms.IPlatform;
import com.fenreno.mobile.ad.base.platforms.Platform;
import com.fenreno.mobile.ad.base.utils.Logger;

public class SelfAd implements IPlatform {

    private static final String TAG = SelfAd.class.getSimpleName();

    private static volatile SelfAd mInstance;

    /**
     * Fixed by the first getInstance call; contexts passed to later calls are ignored. It is used
     * for the cache and for AdService reporting.
     */
    private Context mContext;

    private SelfAdController mSelfAdController;

    private SelfAd(Context context) {
        mContext = context;
    }

    public static SelfAd getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SelfAd.class) {
                if (mInstance == null) {
                    mInstance = new SelfAd(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The null check covers a close or load request arriving before any FULL ad has created a
     * controller.
     */
    private void requestNextInterstitial() {
        if (mSelfAdController != null) {
            mSelfAdController.load();
        }
    }

    @Override
    public void clearCache() {
        SelfAdCache cache = SelfAdCache.getInstance(mContext);
        cache.clear();
    }

    @Override
    public Platform.Type getType() {
        return Platform.Type.SELF;
    }

    @Override
    public boolean isLoaded() {
        return mSelfAdController != null && mSelfAdController.isLoaded();
    }

    @Override
    public void loadInterstitialAd(final Context context, final AdSense adSense, final AdListener listener, final ICallback callback) {
        // FULL is handled as an interstitial and BANNER is rejected. Any other value does
        // nothing, and neither callback nor listener is called.
        if (adSense.getAdType() == AdSense.FULL) {
            // Each load replaces the controller, so an earlier one no longer drives isLoaded or
            // show. It keeps the application context, so the singleton holds on to no activity.
            mSelfAdController = new SelfAdController(context.getApplicationContext());
            mSelfAdController.setAdId(adSense.getRealUid());
            mSelfAdController.setImageUrl(adSense.getUrl());
            mSelfAdController.setClickUrl(adSense.getContentUrl());
            // A failure goes only to the callback, so Platform can try its next entry before the
            // app hears anything.
            mSelfAdController.setListener(new AdListener() {
                @Override
                public void onAdFailToLoad(AdError error, String errorMsg) {
                    callback.onAdFailToLoad(error, errorMsg);

                    Logger.e("%s->showInterstitialAd->onAdFailedToLoad=>AdError:%s,errorMsg:%s", TAG, error, errorMsg);
                }

                @Override
                public void onAdClosed() {
                    listener.onAdClosed();

                    // Right after closing, the same controller starts loading again, so isLoaded
                    // becomes true again once that load succeeds.
                    requestNextInterstitial();
                }

                @Override
                public void onAdLeftApplication() {
                    listener.onAdLeftApplication();

                    // For interstitials, leaving the app counts as the click and opening counts as
                    // the page view; banners count these on click and on load instead.
                    AdService.getInstance(mContext).reportClick(adSense);
                }

                @Override
                public void onAdLoaded() {
                    // The callback runs before the listener, so Platform has already recorded this
                    // source if the listener calls showInterstitialAd right away.
                    callback.onAdLoaded();

                    listener.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    listener.onAdOpened();

                    AdService.getInstance(mContext).savePageView(adSense);
                }
            });
            // The first load starts only after the listener is attached, so no early event is
            // missed.
            requestNextInterstitial();
        } else if (adSense.getAdType() == AdSense.BANNER) {
            // The mismatch goes straight to the listener and the callback is not called, so
            // Platform does not fall back to its next entry.
            listener.onAdFailToLoad(AdError.ERROR_CODE_TYPE_DISMATCH, AdError.ERROR_CODE_TYPE_DISMATCH.getDescription());
        }
    }

    @Override
    public void showBannerAd(final Context context, final AdSense adSense, final ViewGroup container, final AdListener listener, ICallback callback) {
        if (adSense.getAdType() == AdSense.BANNER) {
            SelfBannerView bannerView = new SelfBannerView(context);
            // Both AdSense dimensions must be positive to use them; for example, 320x0 falls back
            // to SMART_BANNER.
            bannerView.setAdSize((adSense.getWidth() > 0 && adSense.getHeight() > 0) ? new AdSize(adSense.getWidth(), adSense.getHeight()) : AdSize.SMART_BANNER);
            bannerView.setAdUnitId(adSense.getRealUid());
            bannerView.setImageUrl(adSense.getUrl());
            bannerView.setAdUrl(adSense.getContentUrl());
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Clearing first leaves the container holding only this banner.
            container.removeAllViews();
            container.addView(bannerView);

            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailToLoad(AdError error, String errorMsg) {
                    callback.onAdFailToLoad(error, errorMsg);

                    Logger.e("%s->showBannerAd->onAdFailedToLoad=>AdError:%s,errorMsg:%s", TAG, error, errorMsg);
                }

                @Override
                public void onAdClosed() {
                    listener.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    listener.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    callback.onAdLoaded();

                    listener.onAdLoaded();

                    AdService.getInstance(mContext).savePageView(adSense);
                }

                @Override
                public void onAdOpened() {
                    listener.onAdOpened();

                    // For banners, opening counts as the click; the page view is saved on load
                    // instead.
                    AdService.getInstance(mContext).reportClick(adSense);
                }
            });
        } else if (adSense.getAdType() == AdSense.FULL) {
            listener.onAdFailToLoad(AdError.ERROR_CODE_TYPE_DISMATCH, AdError.ERROR_CODE_TYPE_DISMATCH.getDescription());
        }
    }

    @Override
    public void showInterstitialAd() {
        // Showing is skipped while no controller exists or its ad has not loaded.
        if (mSelfAdController != null && mSelfAdController.isLoaded()) {
            mSelfAdController.show();
        }
    }
}
