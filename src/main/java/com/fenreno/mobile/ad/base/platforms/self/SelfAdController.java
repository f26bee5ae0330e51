/*
 * Serves one full-screen image ad. Callers set an image URL, a click URL and a listener, then call
 * load() to download the image on a background thread into a cached file, then call show() to open
 * SelfFullActivity with that file. The load result and the opened event are posted to the main
 * looper, so listener callbacks run on the UI thread. The loaded and loadStarted flags are shared
 * between the caller's thread and the download thread. setImageUrl must come before load(), or
 * load() reports no fill.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.fenreno.mobile.ad.base.utils.ImageDownloader;

import java.io.File;
import java.util.Map;

public class SelfAdController {
    private Context context;
    private Handler mainHandler;
    private AdListener listener;
    private String adId;
    private boolean loaded;
    private String imageUrl;
    private String clickUrl;
    private boolean loadStarted;
    private File cachedFile;

    public SelfAdController(Context context) {
        this.context = context;
        // Binding the handler to the context's main looper makes every callback posted through it
        // run on the UI thread, whichever thread finished the work.
        mainHandler = new Handler(this.context.getMainLooper());
    }

    private void notifyLoadResult(final AdError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (loaded) {
                        listener.onAdLoaded();
                    } else {
                        listener.onAdFailToLoad(error, error.getDescription());
                    }
                }
            }
        });
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
        // The listener is also handed to SelfFullActivity statically, so the activity started by
        // show() reports to the same listener.
        SelfFullActivity.setListener(this.listener);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void load() {
        // While a download is running, further load() calls are ignored and produce no callback of
        // their own.
        if (!loadStarted) {
            if (imageUrl == null || imageUrl.isEmpty()) {
                loaded = false;
                notifyLoadResult(AdError.ERROR_CODE_NO_FILL);
            } else {
                loadStarted = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = ImageDownloader.download(imageUrl);
                        File file = (File) map.get("file");
                        // An empty file counts as a failure too, so loaded becomes true only when
                        // a non-empty image file was written.
                        if (file == null || file.length() <= 0) {
                            loaded = false;
                        } else {
                            loaded = true;
                            cachedFile = file;
                        }
                        AdError error = (AdError) map.get("error");
                        // the next load() may download again
                        loadStarted = false;
                        notifyLoadResult(error);
                    }
                }).start();
            }
        }
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void show() {
        if (loaded && cachedFile != null) {
            Intent intent = new Intent(context, SelfFullActivity.class);
            // File is Serializable, which lets the cached file travel as an intent extra.
            intent.putExtra("pic", cachedFile);
            intent.putExtra("url", clickUrl);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdOpened();
                    }
                }
            });
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
