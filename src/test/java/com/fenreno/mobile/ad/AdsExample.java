/*
 * Walks through the SDK calls in order, waiting for each callback. It activates with a key, loads
 * and shows the self-full interstitial, and shows the self-banner in an activity's container. It
 * then clears the cache and stops the backend.
 */
package com.fenreno.mobile.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.fenreno.mobile.ad.base.api.Ads;
import com.fenreno.mobile.ad.base.platforms.self.SelfFullActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import adbackend.AdBackend;

/**
 * The ad SDK as an app uses it, against the stand-in backend, printing each callback as it comes.
 * Run it with `mvn test -Dtest=AdsExample`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsExample {

	@Test
	public void run() throws Exception {
		AdBackend backend = new AdBackend();
		backend.use();
		Application app = RuntimeEnvironment.getApplication();
		AdEvents.registerPlatforms(app);
		AdEvents events = new AdEvents();
		Ads ads = Ads.getInstance(app);

		System.out.println("activate");
		// Later calls need an active SDK, so the walk waits for onActiveSuccess first.
		ads.activate("demo-app-key", events);
		events.await("onActiveSuccess");

		System.out.println("loadInterstitialAd self-full, then showInterstitialAd");
		ads.loadInterstitialAd(app, "self-full", events);
		events.await("onAdLoaded");
		// Showing only queues the start of SelfFullActivity; Robolectric does not run it, so the
		// next line builds it from the queued intent.
		ads.showInterstitialAd();
		// Android starts the full-screen ad that the SDK asked for
		Robolectric.buildActivity(SelfFullActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		events.await("onAdOpened");

		System.out.println("showBannerAd self-banner");
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		ads.showBannerAd(activity, "self-banner", container, events);
		// The interstitial already gave one onAdLoaded, so the banner's is the second.
		events.await("onAdLoaded", 2);

		System.out.println("clearCache");
		ads.clearCache();
		backend.stop();
	}
}
