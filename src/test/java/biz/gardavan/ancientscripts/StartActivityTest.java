/*
 * Tests of the splash screen. Left alone, it finishes and starts the title screen. Left part way
 * through, it starts nothing until it comes back, after which the title starts once.
 */
package biz.gardavan.ancientscripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void splashEndsOnTitle() {
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
		// Five seconds of looper time is enough for the splash to run to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void leavingTheSplashHoldsTheTitleUntilItComesBack() {
		// Animation frames follow the clock: a first frame starts the fade, a later one moves it on
		ShadowChoreographer.setPaused(true);
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Pausing after two seconds, mid-fade, must hold back the title even when five more
		// seconds pass.
		splash.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		splash.resume();
		// After resume, a new first frame is needed to start the fade again, as at the start.
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
		// A second null shows that only one title start was queued.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
