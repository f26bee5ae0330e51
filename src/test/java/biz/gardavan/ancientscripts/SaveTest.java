/*
 * Checks that Save.onClear erases the saved data, so that a later onLoad gives the new-game values
 * rather than those written by onSave.
 */
package biz.gardavan.ancientscripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SaveTest extends GameTestBase {

	@Test
	public void clearErasesTheSave() {
		// Save takes an activity, and the title screen serves as one here.
		Save save = new Save(Robolectric.setupActivity(TitleActivity.class));
		global.items[0] = "get";
		global.boxNum = true;
		global.panels[1] = 7;
		save.onSave();

		save.onClear();
		assertEquals("data erase", ShadowToast.getTextOfLatestToast());
		save.onLoad();
		assertEquals("", global.items[0]);
		assertFalse(global.boxNum);
		assertEquals(0, global.panels[1]);
	}
}
