/*
 * Tests of the title screen's three buttons. New game resets Global but keeps the settings, then
 * opens the game. Load game restores a save and opens the game with its item bar. System opens the
 * system screen with the title named as the caller.
 */
package biz.gardavan.ancientscripts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TitleActivityTest extends GameTestBase {

	@Test
	public void newGameClearsTheGameAndOpensIt() {
		global.items[3] = "get";
		global.selectIcon = 3;
		global.pill = true;
		// bgm is off to show that new game keeps the setting and still starts the service.
		global.bgm = false;
		TitleActivity title = Robolectric.setupActivity(TitleActivity.class);

		title.findViewById(R.id.startBtn).performClick();

		assertTrue(soundPool().wasResourcePlayed(R.raw.se0));
		assertEquals("", global.items[3]);
		assertEquals(-1, global.selectIcon);
		assertFalse(global.pill);
		assertFalse("BGM is a setting and stays", global.bgm);
		assertEquals(LocalService.class.getName(), classOf(app.getNextStartedService()));
		assertEquals(GameActivity.class.getName(), classOf(shadowOf(title).getNextStartedActivity()));
		assertTrue(title.isFinishing());
	}

	@Test
	public void loadGameRestoresTheSave() {
		TitleActivity title = Robolectric.setupActivity(TitleActivity.class);
		global.items[5] = "used";
		global.items[7] = "get";
		global.kinko = true;
		global.posiboxR[2] = R.drawable.about5;
		global.panels[4] = 3;
		// The save is written from edited state and Global is then cleared, so only the load
		// button can bring these values back.
		new Save(title).onSave();
		String[] items = global.items.clone();
		global.onGlobalClear();

		title.findViewById(R.id.loadBtn).performClick();

		assertArrayEquals(items, global.items);
		assertTrue(global.kinko);
		assertEquals(R.drawable.about5, global.posiboxR[2]);
		// Slots the save left untouched come back with their new-game value.
		assertEquals(R.drawable.s1_posi_btn1, global.posiboxR[1]);
		assertEquals(3, global.panels[4]);
		assertEquals(LocalService.class.getName(), classOf(app.getNextStartedService()));
		Intent intent = shadowOf(title).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), classOf(intent));
		// The game is built from the intent the title started, to check that the restored items
		// reach the item bar: used item 5 is faded and held item 7 takes clicks.
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		assertEquals(0.2f, game.findViewById(R.id.icon5).getAlpha(), 0f);
		assertTrue(game.findViewById(R.id.icon7).hasOnClickListeners());
	}

	@Test
	public void systemOpensTheSystemScreenWithoutSaveOrMusic() {
		TitleActivity title = Robolectric.setupActivity(TitleActivity.class);
		title.findViewById(R.id.systemBtn).performClick();
		Intent intent = shadowOf(title).getNextStartedActivity();
		assertEquals(SystemActivity.class.getName(), classOf(intent));
		assertEquals("TitleActivity", intent.getStringExtra("caller"));

		SystemActivity system = Robolectric.buildActivity(SystemActivity.class, intent).setup().get();
		// Opened from the title, the system screen hides its save button.
		assertEquals(View.INVISIBLE, system.findViewById(R.id.save_btn).getVisibility());
		// BGM off and on again from the title changes only the flag
		system.findViewById(R.id.bgm_btn).performClick();
		system.findViewById(R.id.bgm_btn).performClick();
		assertTrue(global.bgm);
		assertNull(app.getNextStartedService());
	}
}
