/*
 * Banner view that downloads one image and shows it centred, opening the click URL with an
 * ACTION_VIEW intent when tapped. Loading is driven by refreshTask. Becoming visible posts the
 * task at once, and onLayout reposts it after 60 seconds when loading was paused. Detaching, going
 * GONE, a missing size or too little space pause it. Each download runs on a new thread and hands
 * results back through mainHandler. The refreshPaused flag is shared with that thread and checked
 * both before and after the download.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenreno.mobile.ad.base.R;
import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.fenreno.mobile.ad.base.utils.ImageDownloader;

import java.io.File;
import java.util.Map;

public class SelfBannerView extends FrameLayout {

    private Context context;

    private ImageView imageView;

    private AdListener adListener;

    private String adUnitId;
    private String imageUrl;
    private String adUrl;

    private AdSize adSize;

    /**
     * refreshHandler is created with no Looper argument, so it runs on the constructing thread's
     * looper; mainHandler always targets the main looper.
     */
    private Handler refreshHandler;
    private Handler mainHandler;

    private boolean refreshPaused;

    public SelfBannerView(Context context) {
        this(context, null);
    }

    public SelfBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors funnel here, so every instance gets both handlers and the hidden
     * image view.
     */
    public SelfBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.mainHandler = new Handler(this.context.getMainLooper());
        this.refreshHandler = new Handler();

        initImageView();
    }

    private void initImageView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The image stays hidden until a download succeeds.
        imageView.setVisibility(View.INVISIBLE);

        addView(imageView);
    }

    /**
     * Posting keeps listener calls on the main thread even when a failure is reported from the
     * download thread.
     */
    private void notifyLoadFailed(final AdError error) {
        if (adListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onAdFailToLoad(error, error.getDescription());
                }
            });
        }
    }

    /**
     * A retry waits 60000 ms; a non-retry posts with zero delay. Both clear the pause flag first.
     */
    private void scheduleRefresh(boolean scheduleRetry) {
        refreshPaused = false;

        long delay = scheduleRetry ? 60 * 1000 : 0;
        refreshHandler.postDelayed(refreshTask, delay);
    }

    /**
     * The flag is set before callbacks are removed, so a download already in flight also drops its
     * result.
     */
    private void cancelRefresh() {
        refreshPaused = true;
        refreshHandler.removeCallbacks(refreshTask);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelRefresh();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without a size, loading pauses and the listener gets NO_SIZE.
        if (adSize == null) {
            cancelRefresh();

            imageView.setVisibility(View.INVISIBLE);
            setBackgroundResource(0);
            if (adListener != null) {
                adListener.onAdFailToLoad(AdError.ERROR_CODE_NO_SIZE, AdError.ERROR_CODE_NO_SIZE.getDescription());
            }
        } else {
            // The check waits until the image view has been measured. For example, 728 dp at
            // density 2 gives 1456 px, which cannot fit a 720 px-wide banner, so the banner
            // reports NO_SPACE.
            if (imageView.getMeasuredWidth() > 0) {
                if (imageView.getMeasuredWidth() > getMeasuredWidth() || imageView.getMeasuredHeight() > getMeasuredHeight()) {
                    cancelRefresh();

                    imageView.setVisibility(View.INVISIBLE);
                    setBackgroundResource(0);
                    if (adListener != null) {
                        adListener.onAdFailToLoad(AdError.ERROR_CODE_NO_SPACE, AdError.ERROR_CODE_NO_SPACE.getDescription());
                    }
                } else if (refreshPaused) {
                    scheduleRefresh(true);
                }
            }
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // INVISIBLE changes nothing; only GONE pauses and only VISIBLE restarts.
        if (visibility == GONE) {
            cancelRefresh();
        } else if (visibility == VISIBLE) {
            scheduleRefresh(false);
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The cast holds because FrameLayout.addView gave the image view FrameLayout.LayoutParams. The
     * AdSize is turned into pixel dimensions and centred; null leaves the previous dimensions.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;

        if (this.adSize != null) {
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            layoutParams.width = this.adSize.getWidth(context);
            layoutParams.height = this.adSize.getHeight(context);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
        }
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Loads once per posting; it does not repost itself, so later loads depend on scheduleRefresh
     * being called again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!refreshPaused) {
                // A missing image URL reports NO_FILL without starting a thread.
                if (imageUrl == null || imageUrl.isEmpty()) {
                    notifyLoadFailed(AdError.ERROR_CODE_NO_FILL);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The download result is read through its "file" and "error" keys.
                            Map<String, Object> result = ImageDownloader.download(imageUrl);
                            // skip the result if refreshing was cancelled during the download
                            if (!refreshPaused) {
                                final File imageFile = (File) result.get("file");
                                // A missing or empty file hides the image and forwards the
                                // downloader's own error.
                                if (imageFile == null || imageFile.length() <= 0) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setBackgroundResource(0);
                                            imageView.setVisibility(View.INVISIBLE);
                                        }
                                    });

                                    AdError error = (AdError) result.get("error");
                                    notifyLoadFailed(error);
                                } else {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The bitmap is decoded on the main thread before it
                                            // is shown.
                                            Bitmap bitmap = ImageDownloader.loadBitmap(imageFile);
                                            imageView.setImageBitmap(bitmap);
                                            imageView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Taps do nothing when no click URL is set.
                                                    if (adUrl != null && !adUrl.isEmpty()) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                                                        context.startActivity(intent);

                                                        if (adListener != null) {
                                                            adListener.onAdLeftApplication();
                                                        }
                                                    }
                                                }
                                            });

                                            // The background is shown only together with a loaded
                                            // image and cleared again on every failure path.
                                            setBackgroundResource(R.drawable.bg_self_full);
                                            imageView.setVisibility(View.VISIBLE);

                                            if (adListener != null) {
                                                adListener.onAdLoaded();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }).start();
                }
            }
        }
    };
}
