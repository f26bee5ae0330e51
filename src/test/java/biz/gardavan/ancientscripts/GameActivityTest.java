/*
 * Robolectric tests of the game screen. Each test sets items and puzzle flags in the shared
 * Global, starts GameActivity, then clicks icons, the about, hint and system buttons and the panel
 * image. It then checks Global and the drawable each view was created from. "get" marks a usable
 * item and "used" a spent one, and the about button opens whichever item is selected.
 */
package biz.gardavan.ancientscripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends GameTestBase {

	private GameActivity game;

	/**
	 * Creates, starts and resumes a fresh GameActivity. Set Global before calling it, because
	 * onCreate builds the item bar once from its contents.
	 */
	private GameActivity play() {
		game = Robolectric.setupActivity(GameActivity.class);
		return game;
	}

	/**
	 * Looks up the view named icon<i> by resource name, so an index maps straight to its view.
	 */
	private ImageView icon(int i) {
		return game.findViewById(game.getResources().getIdentifier("icon" + i, "id", game.getPackageName()));
	}

	private void click(int id) {
		game.findViewById(id).performClick();
	}

	/**
	 * Gives the drawable resource the icon's background was inflated from: icon_select marks the
	 * selected item and icon_bg an unselected one.
	 */
	private int background(int i) {
		return shadowOf(icon(i).getBackground()).getCreatedFromResId();
	}

	private int itemImage() {
		return imageOf(game.findViewById(R.id.itemImage));
	}

	private String itemName() {
		return ((TextView) game.findViewById(R.id.itemnameText)).getText().toString();
	}

	private String toastText(int id) {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
	}

	/** Selects item i and opens its panel. */
	private void open(int i) {
		// Setting selectIcon directly skips the icon click, so an item that is not owned can be
		// opened too.
		global.selectIcon = i;
		click(R.id.icon_about);
	}

	@Test
	public void barShowsTheItems() {
		global.items[0] = "get";
		global.items[1] = "used";
		global.selectIcon = 0;
		play();

		assertEquals(R.drawable.icon0, imageOf(icon(0)));
		assertTrue(icon(0).hasOnClickListeners());
		assertEquals(R.drawable.icon_select, background(0));
		assertEquals(R.drawable.icon1, imageOf(icon(1)));
		// A used item stays shown but faded to alpha 0.2 and takes no clicks.
		assertEquals(0.2f, icon(1).getAlpha(), 0f);
		assertTrue(!icon(1).hasOnClickListeners());
		assertEquals(R.drawable.icon_empty, imageOf(icon(2)));
		assertTrue(!icon(2).hasOnClickListeners());
	}

	@Test
	public void clicksSelectMoveAndClearTheSelection() {
		global.items[3] = "get";
		global.items[8] = "get";
		play();

		icon(3).performClick();
		assertEquals(3, global.selectIcon);
		assertEquals(R.drawable.icon_select, background(3));
		icon(8).performClick();
		assertEquals(8, global.selectIcon);
		assertEquals(R.drawable.icon_bg, background(3));
		assertEquals(R.drawable.icon_select, background(8));
		icon(8).performClick();
		assertEquals(-1, global.selectIcon);
		assertEquals(R.drawable.icon_bg, background(8));
	}

	@Test
	public void aboutOpensTheSelectedItemsPanel() {
		play();
		RelativeLayout about = game.findViewById(R.id.about);
		click(R.id.icon_about);
		// With nothing selected, the about button only shows a toast and adds no panel to the
		// about container.
		assertEquals(game.getString(R.string.select), toastText(R.id.id_toastText));
		assertEquals(0, about.getChildCount());

		open(8);
		assertEquals(R.drawable.about8, itemImage());
		assertEquals(game.getString(R.string.itemname8), itemName());
		click(R.id.closeBtn);
		assertEquals(0, about.getChildCount());
	}

	@Test
	public void twoImagePanelsToggle() {
		play();
		// Each of these items has a second image, found by the name about<i>_2, and every click on
		// the panel image swaps between the two.
		int[] items = {1, 3, 5, 7, 11, 12, 13};
		for (int i : items) {
			open(i);
			int first = itemImage();
			click(R.id.itemImage);
			assertEquals(game.getResources().getIdentifier("about" + i + "_2", "drawable", game.getPackageName()), itemImage());
			click(R.id.itemImage);
			assertEquals(first, itemImage());
		}
	}

	@Test
	public void itemTwoHandsOverTheBatteryAndIsUsedOnceTheScrewIsSet() {
		global.items[2] = "get";
		global.screw = true;
		play();
		open(2);
		click(R.id.itemImage);
		assertEquals(R.drawable.about2_2, itemImage());
		click(R.id.itemImage);
		assertEquals(R.drawable.about2_3, itemImage());
		// With the screw set, the third click hands over item 4, shows its panel in place of item
		// 2's and marks item 2 used.
		click(R.id.itemImage);

		assertEquals("get", global.items[4]);
		assertEquals(R.drawable.icon4, imageOf(icon(4)));
		assertEquals(R.drawable.about4, itemImage());
		assertEquals("used", global.items[2]);

		// with the battery taken, the third step wraps round
		open(2);
		click(R.id.itemImage);
		click(R.id.itemImage);
		assertEquals(R.drawable.about2_4, itemImage());
		click(R.id.itemImage);
		assertEquals(R.drawable.about2, itemImage());
	}

	@Test
	public void flashlightTakesTheBatteryOnItsThirdStep() {
		global.items[4] = "get";
		global.items[6] = "get";
		play();
		open(6);
		click(R.id.itemImage);
		assertEquals(R.drawable.about6_2, itemImage());
		click(R.id.itemImage);
		assertEquals(R.drawable.about6_4, itemImage());
		// The flashlight's third click uses the item selected at that moment, so the battery is
		// selected first.
		icon(4).performClick();
		click(R.id.itemImage);

		assertEquals("used", global.items[4]);
		assertEquals(R.drawable.about6_3, itemImage());
		assertEquals(game.getString(R.string.itemname6_on), itemName());
		open(6);
		assertEquals(R.drawable.about6_5, itemImage());
		assertTrue(!game.findViewById(R.id.itemImage).hasOnClickListeners());
	}

	@Test
	public void cupShowsTheWater() {
		global.getWater = true;
		play();
		open(9);
		assertEquals(R.drawable.about9_2, itemImage());
		assertEquals(game.getString(R.string.itemname9_on), itemName());
	}

	@Test
	public void notebookStages() {
		global.items[4] = "used";
		global.items[6] = "get";
		global.items[14] = "get";
		play();
		// The notebook moves on one stage per click on its image: first with no item needed, then
		// with item 14 selected, then with item 6; each item given is marked used.
		open(10);
		click(R.id.itemImage);
		assertTrue(global.openNote);
		assertEquals(R.drawable.about10_2, itemImage());

		icon(14).performClick();
		click(R.id.itemImage);
		assertEquals("used", global.items[14]);
		assertEquals(R.drawable.about10_3, itemImage());

		icon(6).performClick();
		click(R.id.itemImage);
		assertEquals("used", global.items[6]);
		assertEquals(R.drawable.about10_4, itemImage());
	}

	@Test
	public void hintNamesTheFirstUnmetStep() {
		play();
		click(R.id.icon_hint);
		assertEquals(game.getString(R.string.hint1), toastText(R.id.id_hintText));

		// Every step flag and these item states are set, so the hint passes all earlier steps and
		// falls through to hint15.
		global.pill = global.boxNum = global.powerPC = global.boxLR = global.boxPosi = global.yellowDoor = true;
		global.grayBox = global.clock = global.kinko = global.brownDoor = true;
		global.items[0] = "get";
		global.items[4] = global.items[6] = global.items[10] = "used";
		click(R.id.icon_hint);
		assertEquals(game.getString(R.string.hint15), toastText(R.id.id_hintText));
	}

	@Test
	public void systemButtonKeepsTheMusicOn() {
		// A controller is kept, not only the activity, so the test can pause and resume the game
		// as a trip to the system screen does.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		assertEquals(LocalService.class.getName(), classOf(app.getNextStartedService()));

		click(R.id.icon_system);
		assertTrue(global.viewSystem);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals("biz.gardavan.ancientscripts_st", intent.getComponent().getPackageName());
		assertEquals(SystemActivity.class.getName(), classOf(intent));
		// This pause happens with viewSystem set, so it must not stop the service.
		controller.pause();

		ActivityController<SystemActivity> system = Robolectric.buildActivity(SystemActivity.class, intent).setup();
		assertEquals(View.VISIBLE, system.get().findViewById(R.id.save_btn).getVisibility());
		system.get().findViewById(R.id.close_btn).performClick();
		system.pause();
		controller.resume();

		assertTrue(!global.viewSystem);
		// No stop on the way out and a fresh start on resume keep the BGM going across the trip.
		assertNull(app.getNextStoppedService());
		assertNotNull(app.getNextStartedService());
	}
}
