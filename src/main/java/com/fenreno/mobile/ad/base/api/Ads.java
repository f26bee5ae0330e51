/*
 * Singleton entry point for an ad SDK. Activation against a remote service gates every load or
 * show request. A request that passes fetches an ad configuration for its unit id, orders the
 * configuration's platforms, creates any missing platform plugins by reflection and hands the work
 * to the Platform registry. Listener and registry calls made here are posted to the main thread of
 * the context given on the first getInstance. Until activate succeeds, loadInterstitialAd and
 * showBannerAd only report SDK_INACTIVE and showInterstitialAd does nothing.
 */
package com.fenreno.mobile.ad.base.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.fenreno.mobile.ad.base.internal.service.AdService;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdPlatform;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdResponse;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdSense;
import com.fenreno.mobile.ad.base.platforms.IPlatform;
import com.fenreno.mobile.ad.base.platforms.Platform;
import com.fenreno.mobile.ad.base.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Ads {
    /**
     * Result of activate. Both methods are called on the main thread, and a failure carries the
     * message from the service response.
     */
    public interface IActive {
        void onActiveFailed(String errorMsg);

        void onActiveSuccess();
    }

    private static volatile Ads instance = null;
    private static final String tag = Ads.class.getSimpleName();
    /**
     * Set true only by a successful activate response and false by a failed one; every request
     * method checks it first.
     */
    private boolean active;
    private Context context;
    private Handler handler;

    private Ads(Context context) {
        this.context = context;
        // The Handler is bound to the context's main looper, so everything posted through it runs
        // on the UI thread whatever thread AdService answers on.
        handler = new Handler(this.context.getMainLooper());
    }

    /**
     * Reorders the platform list held by adSense and registers a plugin for each platform the
     * registry does not yet have. Returns at once for a null or empty list.
     */
    private void initAdPlugins(AdSense adSense) {
        List<AdPlatform> platforms = adSense.getPlatForm();
        if (platforms == null || platforms.size() == 0) {
            return;
        }
        Logger.d("%s->initAdPlugins=>adSense:%s", tag, platforms);
        Logger.d("%s->initAdPlugins=>Platform.Type:%s", tag, Platform.Type.values().toString());
        // Keep the given order, but shuffle neighbours sharing the same priority and weight
        List<AdPlatform> list = new ArrayList<>();
        AdPlatform platform;
        // Reversing puts the original first element at the end, so the loop can take it with
        // remove(size - 1) and scan the elements that originally followed it by walking down from
        // the end.
        Collections.reverse(platforms);
        while (platforms.size() > 0) {
            // A single remaining entry is appended as it is. With two or more, the last one, which
            // is the earliest in the original order, starts a new group.
            if (platforms.size() == 1) {
                platform = platforms.remove(0);
                list.add(platform);
            } else {
                List<AdPlatform> innerPlatforms = new ArrayList<>();
                platform = platforms.remove(platforms.size() - 1);
                innerPlatforms.add(platform);
                // Collects the run of platforms directly after the taken one that share both its
                // priority and weight. The first mismatch ends the run, so equal entries split by
                // a different one are grouped separately. Example: [A(1,5), B(1,5), C(2,5)] is
                // reversed to [C, B, A]; A is taken, B joins and C stops the scan, so the output
                // is A and B in random order, then C.
                for (int i = platforms.size() - 1; i >= 0; i--) {
                    AdPlatform p = platforms.get(i);
                    if (p.getPriority() != platform.getPriority() || p.getWeight() != platform.getWeight()) {
                        break;
                    }
                    innerPlatforms.add(p);
                    platforms.remove(p);
                }
                if (innerPlatforms.size() > 1) {
                    Collections.shuffle(innerPlatforms);
                }
                list.addAll(innerPlatforms);
            }
        }
        Logger.d("%s->initAdPlugins=>orderedList:%s", tag, list.toString());
        // adSense now holds the reordered list; the list object that getPlatForm returned was
        // emptied by the loop.
        adSense.setPlatForm(list);

        // Instantiate plugin classes for platforms not registered yet
        for (AdPlatform ap : list) {
            String ad = ap.getAdPlatform();
            // Platforms the registry already reports as present are skipped, so repeated requests
            // reuse plugins registered earlier.
            if (!Platform.getInstance().containsPlatform(ad)) {
                // Type.contains maps the platform name to a class name. A null or empty result
                // leaves that platform without a plugin.
                String clsStr = Platform.Type.contains(ad);
                if (clsStr != null && !clsStr.isEmpty()) {
                    try {
                        // The first declared constructor is made accessible and called with the
                        // stored context as its only argument. A missing class or failed
                        // construction only prints a stack trace, and the loop moves on to the
                        // next platform.
                        Constructor<?> con = Class.forName(clsStr).getDeclaredConstructors()[0];
                        con.setAccessible(true);
                        IPlatform iPlatform = (IPlatform) con.newInstance(this.context);
                        if (iPlatform != null) {
                            Platform.getInstance().registerPlatform(iPlatform);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Double-checked lock on a volatile field; the first caller's context is kept for all later
     * calls.
     */
    public static Ads getInstance(Context context) {
        if (instance == null) {
            synchronized (Ads.class) {
                if (instance == null) {
                    instance = new Ads(context);
                }
            }
        }
        return instance;
    }

    public void activate(final String unitId, final IActive listener) {
        // Once active, activation is not repeated: success is posted without contacting the
        // service, and unitId is ignored.
        if (this.active) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onActiveSuccess();
                    }
                }
            });
        } else {
            AdService.getInstance(this.context).activate(unitId, new AdService.ResponseCallback() {
                @Override
                public void onResponse(final AdResponse response) {
                    // Success needs both a successful response and a ret of 0. Anything else marks
                    // the SDK inactive and passes the response message to the listener.
                    if (response.isSuccessful() && response.getRet() == 0) {
                        Ads.this.active = true;
                        Ads.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onActiveSuccess();
                                }
                            }
                        });
                    } else {
                        Ads.this.active = false;
                        Ads.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onActiveFailed(response.getMsg());
                                }
                            }
                        });
                    }
                    Logger.d("%s->activate=>isActive:%b", Ads.tag, Ads.this.active);
                }
            });
        }
    }

    public void clearCache() {
        Platform.getInstance().clearCache();
    }

    public void loadInterstitialAd(Context context, final String unitId, final AdListener listener) {
        if (this.active) {
            // Arguments are checked only after the active check, so an inactive SDK reports
            // SDK_INACTIVE even for a null context or an empty unit id.
            if (context == null || TextUtils.isEmpty(unitId)) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdFailToLoad(AdError.ERROR_CODE_INVALID_ARGUMENT,
                                    AdError.ERROR_CODE_INVALID_ARGUMENT.getDescription());
                        }
                    }
                });
                return;
            }
            // AdService is built from the stored context, while the caller's context goes to the
            // registry for the load itself.
            AdService.getInstance(this.context).fetchAdSense(unitId, new AdService.ResponseCallback() {
                @Override
                public void onResponse(AdResponse response) {
                    if (response.isSuccessful() && response.getRet() == 0) {
                        final AdSense adSense = (AdSense) response.getData();
                        if (adSense != null) {
                            adSense.setUnitId(unitId);
                            Logger.e("%s->showInterstitialAd=>unitId:%s,adSense:%s", Ads.tag, unitId, adSense);
                            // Plugin ordering and creation run on whatever thread delivers the
                            // response; only the registry call is posted to the main thread.
                            Ads.this.initAdPlugins(adSense);
                            Ads.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Platform.getInstance().loadInterstitialAd(context, adSense, listener, null);
                                }
                            });
                            return;
                        }
                    }
                    // Reached when the response failed, ret is nonzero or the data is null. All
                    // three cases report ADSENSE_ERROR with its fixed description and no detail
                    // from the response.
                    Ads.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdFailToLoad(AdError.ERROR_CODE_ADSENSE_ERROR,
                                        AdError.ERROR_CODE_ADSENSE_ERROR.getDescription());
                            }
                        }
                    });
                }
            });
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailToLoad(AdError.ERROR_CODE_SDK_INACTIVE,
                            AdError.ERROR_CODE_SDK_INACTIVE.getDescription());
                }
            }
        });
    }

    /**
     * Follows the same flow as loadInterstitialAd, but also requires a non-null container, which
     * is passed on to the registry.
     */
    public void showBannerAd(Context context, final String unitId, final ViewGroup container, final AdListener listener) {
        if (this.active) {
            if (context == null || TextUtils.isEmpty(unitId) || container == null) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdFailToLoad(AdError.ERROR_CODE_INVALID_ARGUMENT,
                                    AdError.ERROR_CODE_INVALID_ARGUMENT.getDescription());
                        }
                    }
                });
                return;
            }
            AdService.getInstance(this.context).fetchAdSense(unitId, new AdService.ResponseCallback() {
                @Override
                public void onResponse(AdResponse response) {
                    if (response.isSuccessful() && response.getRet() == 0) {
                        final AdSense adSense = (AdSense) response.getData();
                        if (adSense != null) {
                            adSense.setUnitId(unitId);
                            Ads.this.initAdPlugins(adSense);
                            Ads.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Platform.getInstance().showBannerAd(context, adSense, container, listener, null);
                                }
                            });
                            return;
                        }
                    }
                    Ads.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdFailToLoad(AdError.ERROR_CODE_ADSENSE_ERROR,
                                        AdError.ERROR_CODE_ADSENSE_ERROR.getDescription());
                            }
                        }
                    });
                }
            });
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailToLoad(AdError.ERROR_CODE_SDK_INACTIVE,
                            AdError.ERROR_CODE_SDK_INACTIVE.getDescription());
                }
            }
        });
    }

    /**
     * Takes no listener and returns nothing, so while inactive the call is ignored without any
     * report.
     */
    public void showInterstitialAd() {
        if (this.active) {
            Platform.getInstance().showInterstitialAd();
        }
    }
}
