/*
 * Application object holding the state that every screen shares: the BGM and SE settings, the item
 * bar, the selected item, the puzzle progress flags and arrays, and a SoundPool of sound effects.
 * Activities reach it by casting getApplication(). onGlobalClear resets everything but the two
 * settings, and onCreate runs it at startup. loadSE must run before playSE, because playSE uses
 * the pool that loadSE creates.
 */
package biz.gardavan.ancientscripts;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Arrays;

/**
 * @file  Global.java
 * @brief アプリ全体で共有するゲーム状態、設定フラグ、効果音
 */
public class Global extends Application {

	/** BGM再生フラグ(設定) */
	public boolean bgm = true;
	/** SE再生フラグ(設定) */
	public boolean se_flag = true;
	/** アイテム欄 ""：未取得 "get"：所持 "used"：使用済み */
	public String[] items = new String[15];
	/** 選択中のアイテム -1：未選択 */
	public int selectIcon = -1;
	/** システム画面表示中 */
	public boolean viewSystem;

	/** 謎解きの進行フラグ */
	public boolean clock, getWater, openNote, boxLR, powerPC, boxPosi, boxNum, plants, screw, pcHint,
			yellowDoor, pill, brownDoor, brownDoorHint, yellowDoorOpen, grayBox, kinko;
	/** 謎解きの配列(添字0は使わない) */
	public int[] posiboxR = new int[5];
	public int[] pill_answer = new int[5];
	public int[] panels = new int[5];

	/** 効果音 */
	private SoundPool soundPool;
	/** 効果音ID(playSEの番号順) */
	private int[] se = new int[5];

	/**
	 * オンクリエイト
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		onGlobalClear();
	}

	/**
	 * 効果音の読み込み
	 */
	public void loadSE(Context context) {
		// The pool allows as many streams at once as se has slots, here 5.
		soundPool = new SoundPool(se.length, AudioManager.STREAM_MUSIC, 0);
		se[0] = soundPool.load(context, R.raw.se0, 1);
		se[1] = soundPool.load(context, R.raw.se1, 1);
		// Only slots 0, 1 and 4 get a sound ID; slots 2 and 3 keep the default 0.
		se[4] = soundPool.load(context, R.raw.se4, 1);
	}

	/**
	 * 効果音の再生(SEオンの時のみ)
	 */
	public void playSE(int i) {
		if (se_flag) {
			soundPool.play(se[i], 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	/**
	 * ニューゲームの状態に戻す(Save.onLoadでキーが無い時と同じ値) BGMとSEの設定はそのまま
	 */
	public void onGlobalClear() {
		Arrays.fill(items, "");
		selectIcon = -1;
		viewSystem = false;
		clock = getWater = openNote = boxLR = powerPC = boxPosi = boxNum = plants = screw = pcHint = false;
		yellowDoor = pill = brownDoor = brownDoorHint = yellowDoorOpen = grayBox = kinko = false;
		// Arrays.fill covers all five slots of each array, slot 0 included.
		Arrays.fill(posiboxR, R.drawable.s1_posi_btn1);
		Arrays.fill(pill_answer, R.drawable.s6_pillbtn_up);
		Arrays.fill(panels, 0);
	}
}
