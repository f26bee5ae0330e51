package com.fenreno.mobile.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.api.Ads;
import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.fenreno.mobile.ad.base.platforms.Platform;
import com.fenreno.mobile.ad.base.platforms.self.SelfAd;
import com.fenreno.mobile.ad.google.GoogleAdmob;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Records and prints each IActive and AdListener callback as it comes. */
public class AdEvents implements Ads.IActive, AdListener {
	/**
	 * Copy-on-write, so a callback can add from another thread while until reads the list.
	 */
	public final List<String> events = new CopyOnWriteArrayList<>();

	/** Hands the SDK its platforms, as an app does. */
	public static void registerPlatforms(Context context) {
		// Platform is a singleton, so these registrations last until its instance is reset.
		Platform.getInstance().registerPlatform(SelfAd.getInstance(context));
		Platform.getInstance().registerPlatform(GoogleAdmob.getInstance(context));
	}

	/**
	 * Ads answers on the main looper after work on its own threads: idles the main looper until
	 * the condition holds.
	 */
	public void until(BooleanSupplier condition) throws InterruptedException {
		// A 20 s wall-clock limit, because the SDK's threads run outside Robolectric's clock.
		long end = System.currentTimeMillis() + 20000;
		do {
			// Runs whatever the SDK has posted to the main looper so far.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Gives the background threads time before the next idle.
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		// Lists the callbacks seen so far, which shows where the flow stopped.
		fail("timed out, callbacks so far: " + events);
	}

	public int count(String event) {
		// Exact match only. Failure events carry their error, as in "onAdFailToLoad
		// ERROR_CODE_NO_FILL".
		return Collections.frequency(events, event);
	}

	/** Waits for the given number of this callback. */
	public void await(String event, int times) throws InterruptedException {
		// Counts callbacks recorded earlier too, so waiting for a second onAdLoaded takes 2.
		until(() -> count(event) >= times);
	}

	public void await(String event) throws InterruptedException {
		await(event, 1);
	}

	private void add(String event) {
		System.out.println("callback: " + event);
		events.add(event);
	}

	@Override
	public void onActiveFailed(String errorMsg) {
		add("onActiveFailed " + errorMsg);
	}

	@Override
	public void onActiveSuccess() {
		add("onActiveSuccess");
	}

	@Override
	public void onAdClosed() {
		add("onAdClosed");
	}

	@Override
	public void onAdFailToLoad(AdError error, String description) {
		// The description is left out, so events can be matched on the error code alone.
		add("onAdFailToLoad " + error);
	}

	@Override
	public void onAdLeftApplication() {
		add("onAdLeftApplication");
	}

	@Override
	public void onAdLoaded() {
		add("onAdLoaded");
	}

	@Override
	public void onAdOpened() {
		add("onAdOpened");
	}
}
