/*
 * Runs the game screen. On creation it shows the activity_game layout and builds the item bar
 * through Item. Each resume starts LocalService, and each pause stops it unless the shared
 * viewSystem flag is set.
 */
package biz.gardavan.ancientscripts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * @file  GameActivity.java
 * @brief ゲーム画面アクティビティ(アイテム欄とアイテム詳細)
 */
public class GameActivity extends Activity {

	/** Gオブジェクト */
	private Global global;

	/**
	 * オンクリエイト
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		// Gオブジェクト取得
		global = (Global)getApplication();
		// アイテム欄の作成
		new Item(this).makeItems();
	}

	/**
	 * オンリジューム
	 */
	@Override
	protected void onResume() {
		// Clearing the flag here means the next pause stops the service again, unless the flag is
		// set once more before that pause.
		super.onResume();
		// システム画面から戻った
		global.viewSystem = false;
		// ローカルサービス開始
		startService(new Intent(this, LocalService.class));
	}

	/**
	 * オンポーズ
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// システム画面を開く時はBGMを止めない
		if (!global.viewSystem) {
			// ローカルサービス停止
			stopService(new Intent(this, LocalService.class));
		}
	}
}
