/*
 * Tests of the system screen. The BGM and SE toggles update Global, their icons and the music
 * service. The seek bar sets the music stream volume and save writes the whole game. The
 * walkthrough button shows only under a Japanese default locale, and close keeps the music while a
 * plain pause stops it.
 */
package biz.gardavan.ancientscripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The system screen as the game's system button opens it: no caller extra. */
public class SystemActivityTest extends GameTestBase {

	/**
	 * Sets the screen up and checks that this started LocalService. Reading the started service
	 * also takes it off the queue, so later checks see only new starts.
	 */
	private ActivityController<SystemActivity> open() {
		ActivityController<SystemActivity> system = Robolectric.buildActivity(SystemActivity.class).setup();
		assertEquals(LocalService.class.getName(), classOf(app.getNextStartedService()));
		return system;
	}

	@Test
	public void bgmButtonStopsAndStartsTheMusic() {
		SystemActivity system = open().get();
		ImageView bgm = system.findViewById(R.id.bgm_btn);

		bgm.performClick();
		assertFalse(global.bgm);
		assertEquals(R.drawable.bgm_off, imageOf(bgm));
		// With no caller extra, BGM off stops the service and BGM on starts it again; from the
		// title screen only the flag changes.
		assertEquals(LocalService.class.getName(), classOf(app.getNextStoppedService()));

		bgm.performClick();
		assertTrue(global.bgm);
		assertEquals(R.drawable.bgm_on, imageOf(bgm));
		assertEquals(LocalService.class.getName(), classOf(app.getNextStartedService()));
	}

	@Test
	public void seButtonSilencesTheSoundEffects() {
		SystemActivity system = open().get();
		ImageView se = system.findViewById(R.id.se_btn);

		se.performClick();
		assertFalse(global.se_flag);
		assertEquals(R.drawable.se_off, imageOf(se));
		// With SE off, playSE plays nothing, so se4 never reaches the pool.
		global.playSE(4);
		assertFalse(soundPool().wasResourcePlayed(R.raw.se4));

		se.performClick();
		assertTrue(global.se_flag);
		assertEquals(R.drawable.se_on, imageOf(se));
		// Turning SE back on plays se0 as a test sound.
		assertTrue("the test sound", soundPool().wasResourcePlayed(R.raw.se0));
	}

	@Test
	public void seekBarSetsTheMusicVolume() {
		SystemActivity system = open().get();
		AudioManager audio = (AudioManager) system.getSystemService(Context.AUDIO_SERVICE);
		SeekBar seekbar = system.findViewById(R.id.seekbar);
		// The bar's range is the music stream's volume range, and its progress becomes the volume.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), seekbar.getMax());

		seekbar.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void saveWritesTheWholeGame() {
		global.items[2] = "get";
		global.items[4] = "used";
		global.screw = true;
		global.pill_answer[3] = R.drawable.about3;
		SystemActivity system = open().get();
		assertEquals(View.VISIBLE, system.findViewById(R.id.save_btn).getVisibility());

		system.findViewById(R.id.save_btn).performClick();

		assertEquals("data save", ShadowToast.getTextOfLatestToast());
		SharedPreferences pref = system.getSharedPreferences(system.getString(R.string.app_name), 0);
		// 17 is the number of progress flags in Global.
		assertEquals(global.items.length + 17 + global.posiboxR.length + global.pill_answer.length
				+ global.panels.length - 3, pref.getAll().size());
		// Clearing before loading proves the values come from the saved data, not from memory.
		global.onGlobalClear();
		new Save(system).onLoad();
		assertEquals("get", global.items[2]);
		assertEquals("used", global.items[4]);
		assertTrue(global.screw);
		assertEquals(R.drawable.about3, global.pill_answer[3]);
	}

	@Test
	public void walkthroughOnlyInJapan() {
		// Under the test's default locale the walkthrough button is hidden.
		assertEquals(View.INVISIBLE, open().get().findViewById(R.id.wt_btn).getVisibility());

		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.JAPAN);
		try {
			SystemActivity system = open().get();
			View wt = system.findViewById(R.id.wt_btn);
			assertEquals(View.VISIBLE, wt.getVisibility());
			wt.performClick();
			Intent page = shadowOf(system).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(Uri.parse("http://games.example/ancientScripts/ancientScripts_wt.php"), page.getData());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void closeKeepsTheMusicAndLeavingStopsIt() {
		ActivityController<SystemActivity> system = open();
		system.get().findViewById(R.id.close_btn).performClick();
		system.pause();
		// Close plays se4, finishes the screen and stops no service.
		assertTrue(soundPool().wasResourcePlayed(R.raw.se4));
		assertTrue(system.get().isFinishing());
		assertNull(app.getNextStoppedService());

		// A pause without pressing close stops the service.
		open().pause();
		assertEquals(LocalService.class.getName(), classOf(app.getNextStoppedService()));
	}
}
