/*
 * Saves and restores the Global game state in private SharedPreferences. onSave writes the items
 * under the keys "0", "1" and so on, each flag under its own name, and array entries under the
 * array name plus the index. onLoad reads the same keys with starting defaults, and onClear erases
 * the whole store. The activity passed in must have a Global application.
 */
package biz.gardavan.ancientscripts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class Save {
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;
	private Activity mActivity;
	private Global global;
	private Context context;

	public Save(Activity activity) {
		mActivity = activity;
		// 初期化の記述
		context = mActivity.getApplicationContext();
		// The file name comes from the app_name string, so changing that string makes earlier
		// saves unreachable.
		String PREFS_NAME = mActivity.getResources()
				.getString(R.string.app_name);
		pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		global = (Global) mActivity.getApplication();
	}

	public void onSave() {
		edit = pref.edit();
		for (int i = 0; i < global.items.length; i++) {
			edit.putString(String.valueOf(i), global.items[i]);
		}
		edit.putBoolean("clock", global.clock);
		edit.putBoolean("getWater", global.getWater);
		edit.putBoolean("openNote", global.openNote);
		edit.putBoolean("boxLR", global.boxLR);
		edit.putBoolean("powerPC", global.powerPC);
		edit.putBoolean("boxPosi", global.boxPosi);
		edit.putBoolean("boxNum", global.boxNum);
		edit.putBoolean("plants", global.plants);
		edit.putBoolean("screw", global.screw);
		edit.putBoolean("pcHint", global.pcHint);
		edit.putBoolean("yellowDoor", global.yellowDoor);
		edit.putBoolean("pill", global.pill);
		edit.putBoolean("brownDoor", global.brownDoor);
		edit.putBoolean("brownDoorHint", global.brownDoorHint);
		edit.putBoolean("yellowDoorOpen", global.yellowDoorOpen);
		edit.putBoolean("grayBox", global.grayBox);
		edit.putBoolean("kinko", global.kinko);
		// Each of these three loops starts at 1, so index 0 of posiboxR, pill_answer and panels is
		// never saved or loaded.
		for (int i = 1; i < global.posiboxR.length; i++) {
			edit.putInt("posiboxR" + i, global.posiboxR[i]);
		}
		for (int i = 1; i < global.pill_answer.length; i++) {
			edit.putInt("pill_answer" + i, global.pill_answer[i]);
		}
		for (int i = 1; i < global.panels.length; i++) {
			edit.putInt("panels" + i, global.panels[i]);
		}

		// 最後に必ず commit してください
		edit.commit();
		global.playSE(0);
		Toast.makeText(context, "data save", Toast.LENGTH_LONG).show();
	}

	/**
	 * Missing keys fall back to starting values: items become empty, flags false, posiboxR entries
	 * s1_posi_btn1, pill_answer entries s6_pillbtn_up and panels 0. A new or cleared store
	 * therefore loads a fresh game.
	 */
	public void onLoad() {
		for (int i = 0; i < global.items.length; i++) {
			global.items[i] = pref.getString(String.valueOf(i), "");
		}
		global.clock = pref.getBoolean("clock", false);
		global.getWater = pref.getBoolean("getWater", false);
		global.openNote = pref.getBoolean("openNote", false);
		global.boxLR = pref.getBoolean("boxLR", false);
		global.powerPC = pref.getBoolean("powerPC", false);
		global.boxPosi = pref.getBoolean("boxPosi", false);
		global.boxNum = pref.getBoolean("boxNum", false);
		global.plants = pref.getBoolean("plants", false);
		global.screw = pref.getBoolean("screw", false);
		global.pcHint = pref.getBoolean("pcHint", false);
		global.yellowDoor = pref.getBoolean("yellowDoor", false);
		global.pill = pref.getBoolean("pill", false);
		global.brownDoor = pref.getBoolean("brownDoor", false);
		global.brownDoorHint = pref.getBoolean("brownDoorHint", false);
		global.yellowDoorOpen = pref.getBoolean("yellowDoorOpen", false);
		global.grayBox = pref.getBoolean("grayBox", false);
		global.kinko = pref.getBoolean("kinko", false);
		for (int i = 1; i < global.posiboxR.length; i++) {
			global.posiboxR[i] = pref.getInt("posiboxR" + i,
					R.drawable.s1_posi_btn1);
		}
		for (int i = 1; i < global.pill_answer.length; i++) {
			global.pill_answer[i] = pref.getInt("pill_answer" + i,
					R.drawable.s6_pillbtn_up);
		}
		for (int i = 1; i < global.panels.length; i++) {
			global.panels[i] = pref.getInt("panels" + i,
					0);
		}
	}

	/**
	 * Erases only the stored data; Global in memory keeps its values until onLoad reads the now
	 * empty store and gets the defaults.
	 */
	public void onClear() {
		edit = pref.edit();
		edit.clear();
		edit.commit();
		global.playSE(0);
		Toast.makeText(context, "data erase", Toast.LENGTH_LONG).show();
	}
}
