/*
 * Checks the BGM service against Global.bgm. A start while bgm is off leaves its MediaPlayer
 * silent, a start while it is on plays looping, a later start leaves the playback position alone,
 * and destroy ends the player.
 */
package biz.gardavan.ancientscripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class LocalServiceTest extends GameTestBase {

	@Test
	public void playsTheBgmLoopingWhileItIsOn() {
		global.bgm = false;
		ServiceController<LocalService> service = Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
		// The player is the service's private field mp, read by reflection.
		MediaPlayer player = ReflectionHelpers.getField(service.get(), "mp");
		assertFalse(player.isPlaying());

		global.bgm = true;
		service.startCommand(0, 2);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// a further start keeps the track going instead of restarting it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		service.startCommand(0, 3);
		// The position follows the looper clock, so one idle second puts it at 1000 ms.
		assertEquals(1000, player.getCurrentPosition());

		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
