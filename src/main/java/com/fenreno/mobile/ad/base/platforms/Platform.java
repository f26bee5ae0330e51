/*
 * Routes ad requests across registered ad sources in priority order. Sources register once, keyed
 * by their Type description. loadInterstitialAd and showBannerAd take the AdSense's list of
 * AdPlatform entries and try the first entry whose key is registered. On an ICallback failure they
 * move to the next entry, and they report an error to the listener once the list runs out. A
 * successful interstitial load stores the answering source in currentPlatform, which isLoaded and
 * showInterstitialAd then delegate to, so a load has to come before a show.
 */
package com.fenreno.mobile.ad.base.platforms;

import android.content.Context;
import android.view.ViewGroup;

import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdPlatform;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdSense;
import com.fenreno.mobile.ad.base.utils.Logger;
import com.fenreno.mobile.ad.base.utils.StringDecryptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Platform implements IPlatform {

    /**
     * Each constant pairs the key used to register and look up a source with a plugin string that
     * is only handed out after StringDecryptor.decrypt.
     */
    public enum Type {
        SELF("ad_self", "tbRyNBS8K%2Bnpwg3thV51muFWeYORxGYVVu63SHXB2x9ghTeKb4AWmzqClvubV0C7XxlwoqI5jlMML95m01bjGZ%2FqwZCSQjJgO8HblQSXd73dJfnnpRj9GSfCeDULuGxxwn%2FxzCr%2FiAo%3D"),
        GOOGLE("ad_google", "tbRyNBS8K%2Bnpwg3thV51muFWeYORxGYVVu63SHXB2x9ghTeKb4AWmzqClvubV0C7XdvVMS0XfQYJH%2BRiEj%2FagpVa5ZUgU05gpN92waADKP9RX3wDycLFeg%3D%3D"),
        GDT("ad_gdt", "tbRyNBS8K%2Bnpwg3thV51muFWeYORxGYVVu63SHXB2x9ghTeKb4AWmzqClvubV0C7P4NQ1ARTlanAUtZksrj3BQ%3D%3D"),;

        private final String description;
        private final String plugin;

        Type(String description, String plugin) {
            this.description = description;
            this.plugin = plugin;
        }

        /**
         * Looks up by description, not by enum name, and returns the decrypted plugin string;
         * null, empty or unmatched input yields null.
         */
        public static String contains(String type) {
            if (type == null || type.isEmpty()) {
                return null;
            }

            for (Type value : values()) {
                if (value.getDescription().equals(type)) {
                    return value.getPlugin();
                }
            }

            return null;
        }

        private String getPlugin() {
            StringDecryptor decryptor = new StringDecryptor();
            return decryptor.decrypt(plugin);
        }

        public String getDescription() {
            return description;
        }
    }

    private static final String TAG = Platform.class.getSimpleName();

    /**
     * Registered sources keyed by Type description; the keys match AdPlatform.getAdPlatform values
     * when routing.
     */
    private Map<String, IPlatform> platforms;

    /**
     * Set only by a successful interstitial load, so banner results never change isLoaded or
     * showInterstitialAd.
     */
    private IPlatform currentPlatform;

    private Platform() {
        this.platforms = new HashMap<>();

        Logger.d("%s->getInstance", TAG);
    }

    /**
     * volatile so a thread that sees a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile Platform instance = null;

    public static Platform getInstance() {
        if (instance == null) {
            synchronized (Platform.class) {
                if (instance == null) {
                    instance = new Platform();
                }
            }
        }

        return instance;
    }

    /**
     * Tries entries head-first, removing each one as it is skipped or fails, and recurses until
     * one loads or the list is empty. The error reported at the end comes from the last step only.
     * For example, with [self, gdt] and only self registered, self fails with E and the recursion
     * carries E, gdt is skipped with a null error, and the listener gets NO_FILL rather than E.
     */
    private void loadBannerWithFallback(final Context context, final AdSense adSense, final ViewGroup container, final AdListener listener, final List<AdPlatform> adPlatforms, AdError error, String errorMsg) {
        if (adPlatforms.size() == 0) {
            if (listener != null) {
                // A null error here means the last entry was skipped as unregistered, so no source
                // supplied a reason.
                if (error == null) {
                    error = AdError.ERROR_CODE_NO_FILL;
                    errorMsg = AdError.ERROR_CODE_NO_FILL.getDescription();
                }

                listener.onAdFailToLoad(error, errorMsg);
            }

            return;
        }

        final String platformKey = adPlatforms.get(0).getAdPlatform();
        if (platforms.containsKey(platformKey)) {
            IPlatform platform = platforms.get(platformKey);

            platform.showBannerAd(context, adSense, container, listener, new ICallback() {

                @Override
                public void onAdFailToLoad(AdError error, String errorMsg) {
                    // The failing source is still at index 0, so dropping it there exposes the
                    // next candidate.
                    if (adPlatforms.size() > 0) {
                        adPlatforms.remove(0);
                    }
                    
                    loadBannerWithFallback(context, adSense, container, listener, adPlatforms, error, errorMsg);
                }

                // Nothing is recorded on banner success; the source notifies the listener itself.
                @Override
                public void onAdLoaded() {
                }
            });
        } else {
            // Unregistered keys are dropped without any event and the search continues with no
            // error carried.
            adPlatforms.remove(0);
            loadBannerWithFallback(context, adSense, container, listener, adPlatforms, null, null);
        }
    }

    /**
     * Same fallback walk as for banners, but a successful load also records the answering source
     * as currentPlatform.
     */
    private void loadInterstitialWithFallback(final Context context, final AdSense adSense, final AdListener listener, final List<AdPlatform> adPlatforms, AdError error, String errorMsg) {
        if (adPlatforms.size() == 0) {
            if (listener != null) {
                if (error == null) {
                    error = AdError.ERROR_CODE_NO_FILL;
                    errorMsg = AdError.ERROR_CODE_NO_FILL.getDescription();
                }

                listener.onAdFailToLoad(error, errorMsg);
            }

            return;
        }

        final String platformKey = adPlatforms.get(0).getAdPlatform();
        if (platforms.containsKey(platformKey)) {
            final IPlatform platform = platforms.get(platformKey);

            Logger.e("%s->showInterstitialAdWithPriority=>platform:%s,adSense:%s,platformKey:%s", TAG, platform.toString(), adSense.toString(), platformKey);
            platform.loadInterstitialAd(context, adSense, listener, new ICallback() {

                @Override
                public void onAdLoaded() {
                    // Recording the source here lets a later showInterstitialAd reach the one that
                    // actually loaded.
                    currentPlatform = platform;
                }

                @Override
                public void onAdFailToLoad(AdError error, String errorMsg) {
                    if (adPlatforms.size() > 0) {
                        adPlatforms.remove(0);
                    }

                    loadInterstitialWithFallback(context, adSense, listener, adPlatforms, error, errorMsg);
                }
            });
        } else {
            adPlatforms.remove(0);
            loadInterstitialWithFallback(context, adSense, listener, adPlatforms, null, null);
        }
    }

    /**
     * Keeps the first registration for a key; later sources of the same type are ignored.
     */
    public synchronized void registerPlatform(IPlatform platform) {
        if (platform != null) {
            String platformKey = platform.getType().getDescription();
            if (platformKey != null && !platforms.containsKey(platformKey)) {
                platforms.put(platformKey, platform);
            }
        }
    }

    public synchronized boolean containsPlatform(String platformKey) {
        return platforms.containsKey(platformKey);
    }

    /**
     * Clears every registered source's data, whether or not it has loaded anything.
     */
    @Override
    public void clearCache() {
        for (Map.Entry<String, IPlatform> entry : platforms.entrySet()) {
            entry.getValue().clearCache();
        }
    }

    /**
     * The dispatcher stands for no single source, so it has no type of its own.
     */
    @Override
    public Type getType() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        return currentPlatform != null && currentPlatform.isLoaded();
    }

    /**
     * An empty or null platform list fails at once with NO_FILL; otherwise the priority walk
     * starts with no error carried.
     */
    @Override
    public void loadInterstitialAd(Context context, AdSense adSense, AdListener listener, ICallback callback) {
        final List<AdPlatform> adPlatforms = adSense.getPlatForm();
        if (adPlatforms == null || adPlatforms.size() == 0) {
            if (listener != null) {
                listener.onAdFailToLoad(AdError.ERROR_CODE_NO_FILL, AdError.ERROR_CODE_NO_FILL.getDescription());
            }

            return;
        }

        loadInterstitialWithFallback(context, adSense, listener, adPlatforms, null, null);
    }

    @Override
    public void showBannerAd(final Context context, final AdSense adSense, final ViewGroup container, final AdListener listener, ICallback callback) {
        final List<AdPlatform> adPlatforms = adSense.getPlatForm();
        if (adPlatforms == null || adPlatforms.size() == 0) {
            if (listener != null) {
                listener.onAdFailToLoad(AdError.ERROR_CODE_NO_FILL, AdError.ERROR_CODE_NO_FILL.getDescription());
            }

            return;
        }

        loadBannerWithFallback(context, adSense, container, listener, adPlatforms, null, null);
    }

    /**
     * Does nothing until an interstitial load has succeeded.
     */
    @Override
    public void showInterstitialAd() {
        if (currentPlatform != null) {
            currentPlatform.showInterstitialAd();
        }
    }
}
