/*
 * Robolectric tests of the ad SDK against the local AdBackend. They cover activation with a known
 * and an unknown key, the error each bad request gets, the self interstitial and banner with their
 * images, clicks and reports, a Google unit, fallback from an unregistered platform, and clearing
 * the self ad cache. Each test resets the SDK singletons, starts a fresh backend and registers the
 * platforms. AdEvents records the callbacks, which arrive on the main looper, and tests wait for
 * them by name.
 */
package com.fenreno.mobile.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenreno.mobile.ad.base.R;
import com.fenreno.mobile.ad.base.api.Ads;
import com.fenreno.mobile.ad.base.internal.service.AdService;
import com.fenreno.mobile.ad.base.platforms.Platform;
import com.fenreno.mobile.ad.base.platforms.self.SelfAd;
import com.fenreno.mobile.ad.base.platforms.self.SelfAdCache;
import com.fenreno.mobile.ad.base.platforms.self.SelfBannerView;
import com.fenreno.mobile.ad.base.platforms.self.SelfFullActivity;
import com.fenreno.mobile.ad.base.utils.AdDatabaseHelper;
import com.fenreno.mobile.ad.google.GoogleAdmob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import adbackend.AdBackend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
	private AdBackend backend;
	private Application app;
	private Ads ads;
	private final AdEvents events = new AdEvents();

	@Before
	public void setUp() throws Exception {
		// The SDK's singletons keep the first Context they get: each test starts them anew
		for (Class<?> singleton : new Class<?>[] {Ads.class, AdService.class, Platform.class, GoogleAdmob.class,
				SelfAdCache.class, AdDatabaseHelper.class}) {
			// Each listed class keeps its singleton in a static field named instance, and SelfAd
			// keeps it in mInstance. Nulling them makes getInstance build them again with this
			// test's application.
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		ReflectionHelpers.setStaticField(SelfAd.class, "mInstance", null);
		backend = new AdBackend();
		backend.use();
		app = RuntimeEnvironment.getApplication();
		AdEvents.registerPlatforms(app);
		ads = Ads.getInstance(app);
	}

	@After
	public void tearDown() {
		// Running in @After, this stops the backend even when a test fails.
		backend.stop();
	}

	/**
	 * Most tests need an active SDK, so this waits for activation before going on.
	 */
	private void activate() throws InterruptedException {
		ads.activate("demo-app-key", events);
		events.await("onActiveSuccess");
	}

	private void loadAndShowInterstitial(String unitId) throws InterruptedException {
		activate();
		ads.loadInterstitialAd(app, unitId, events);
		events.await("onAdLoaded");
		// This only asks for the show; tests build the queued activity themselves.
		ads.showInterstitialAd();
	}

	/**
	 * Reads the colour of the centre pixel of the shown bitmap, which the tests compare with the
	 * colour of the image they expect.
	 */
	private static int centre(ImageView view) {
		android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void unknownKeyLeavesTheSdkInactive() throws Exception {
		ads.activate("unknown-key", events);
		// The event text carries the SDK's message for a key the backend does not know.
		events.await("onActiveFailed unknown appkey");
		ads.loadInterstitialAd(app, "self-full", events);
		events.await("onAdFailToLoad ERROR_CODE_SDK_INACTIVE");
	}

	@Test
	public void requestErrors() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Even a banner request made before activation fails as inactive.
		ads.showBannerAd(activity, "self-banner", new FrameLayout(activity), events);
		events.await("onAdFailToLoad ERROR_CODE_SDK_INACTIVE");

		activate();
		// Each bad request gets its own code: an empty unit ID, an unknown unit, a banner unit
		// asked for as an interstitial, and the unit named not-an-image, which gives no fill.
		ads.loadInterstitialAd(app, "", events);
		events.await("onAdFailToLoad ERROR_CODE_INVALID_ARGUMENT");
		ads.loadInterstitialAd(app, "no-such-unit", events);
		events.await("onAdFailToLoad ERROR_CODE_ADSENSE_ERROR");
		ads.loadInterstitialAd(app, "self-banner", events);
		events.await("onAdFailToLoad ERROR_CODE_TYPE_DISMATCH");
		ads.loadInterstitialAd(app, "not-an-image", events);
		events.await("onAdFailToLoad ERROR_CODE_NO_FILL");
	}

	@Test
	public void selfInterstitialShowsOpensAndCloses() throws Exception {
		loadAndShowInterstitial("self-full");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SelfFullActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<SelfFullActivity> full = Robolectric.buildActivity(SelfFullActivity.class, intent).setup();
		ImageView image = full.get().findViewById(R.id.ad_iv);
		// The centre pixel must match the colour of the backend's full ad image.
		assertEquals(0xFF009688, centre(image));
		// Clicking the image opens the landing page with a view intent and reports leaving the
		// application.
		image.performClick();
		Intent page = shadowOf(full.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse("http://ads.example/landing/full"), page.getData());
		events.await("onAdLeftApplication");
		// a page view for each opening, and the click
		events.until(() -> backend.reports("self-full") == events.count("onAdOpened") + 1);

		full.get().findViewById(R.id.close_iv).performClick();
		events.await("onAdClosed");
		// the next interstitial loads once this one is closed
		events.await("onAdLoaded", 2);
	}

	@Test
	public void selfBannerShowsInItsContainer() throws Exception {
		activate();
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		ads.showBannerAd(activity, "self-banner", container, events);
		events.await("onAdLoaded");

		// The container's first child is the SelfBannerView, whose first child is the image.
		ImageView image = (ImageView) ((SelfBannerView) container.getChildAt(0)).getChildAt(0);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(0xFFFFC107, centre(image));
		// The backend counts exactly one report for the shown banner.
		events.until(() -> backend.reports("self-banner") == 1);
	}

	@Test
	public void googleUnitLoadsAndShows() throws Exception {
		loadAndShowInterstitial("google-full");
		events.await("onAdOpened");
	}

	@Test
	public void unregisteredPlatformFallsBackToTheNext() throws Exception {
		loadAndShowInterstitial("fallback-full");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SelfFullActivity.class.getName(), intent.getComponent().getClassName());
		// The fallback unit is shown by the self platform, with the fallback landing page in the
		// url extra.
		assertEquals("http://ads.example/landing/fallback", intent.getStringExtra("url"));
	}

	@Test
	public void clearCacheEmptiesTheSelfAdCache() {
		SelfAdCache.getInstance(app);
		SQLiteDatabase db = AdDatabaseHelper.getInstance(app).getWritableDatabase();
		// A row is written straight into ad_self so that clearCache has something to remove.
		db.execSQL("insert into ad_self(image_url, image_file, ad_url) values (?, ?, ?)",
				new Object[] {"http://ads.example/full.png", "full.png", "http://ads.example/landing/full"});
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "ad_self"));

		ads.clearCache();
		assertEquals(0, DatabaseUtils.queryNumEntries(AdDatabaseHelper.getInstance(app).getReadableDatabase(), "ad_self"));
	}
}
