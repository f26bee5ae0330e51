/*
 * Title screen that fades a black mask off the view and then offers three buttons. Start and load
 * both reset the shared game state, start the music service and replace this screen with the game
 * screen; load also restores saved data between the reset and the transition. The settings button
 * opens the settings screen on top with a "TitleActivity" caller extra, which hides saving there
 * and keeps it from starting the music service.
 */
package biz.gardavan.ancientscripts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * @file  TitleActivity.java
 * @brief タイトル画面アクティビティ
 */
public class TitleActivity extends Activity{

	/** Gオブジェクト */
	private Global global;
	/** インテント */
	private Intent intent;
	/** Saveクラス */
	private Save save;
	/** AlphaAnimation */
	private AlphaAnimation anim;
	/** 黒塗り */
	private ImageView blackmask;
	/** ゲームスタートボタン */
	private ImageButton startBtn;
	/** ゲームロードボタン */
	private ImageButton loadBtn;
	/** システム設定ボタン */
	private ImageButton systemBtn;

	/**
	 * オンクリエイト
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title);

		// Gオブジェクト取得
		global = (Global)getApplication();
		// 黒塗りID取得
		blackmask = (ImageView)findViewById(R.id.blackmask);

		// 黒塗りをフェードアウト
		anim = new AlphaAnimation(1.0f, 0.0f);
		// The mask goes from opaque to fully transparent over 2000 ms. fillAfter keeps the final
		// transparent state instead of snapping back to opaque.
		anim.setDuration(2000);

		// View上に表示をキープするため
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					blackmask.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Visibility becomes INVISIBLE only after the fade, so the mask is VISIBLE for
					// the whole 2000 ms.
					blackmask.setVisibility(View.INVISIBLE);
				}
			});

		blackmask.setAnimation(anim);

		anim.start();

		// インテントの生成
		intent = new Intent();
		//Saveクラスオブジェクト取得
		save = new Save(this);

		// ボタンの有効化(startBtnの例）
		// ID取得
		startBtn = (ImageButton)findViewById(R.id.startBtn);
		// クリック
		startBtn.setOnClickListener(new View.OnClickListener() {
				// Unlike load, start plays sound 0 before clearing state. Both buttons finish this
				// screen, so going back from the game does not return here.
				@Override
				public void onClick(View v) {
					// SE音声設定
					global.playSE(0);
					// グローバル変数を初期化
					global.onGlobalClear();
					// ローカルサービス開始
					startService(new Intent(TitleActivity.this,LocalService.class));

					// ゲーム画面へアクティビティ遷移
					intent.setClassName(getApplicationContext(), "biz.gardavan.ancientscripts.GameActivity");
					startActivity(intent);
					// タイトル画面を終了
					finish();
				}
			});

		// ゲームロードボタンID指定
		loadBtn = (ImageButton)findViewById(R.id.loadBtn);
		// ゲームロードボタンを押す
		loadBtn.setOnClickListener(new View.OnClickListener() {
				// Clearing comes before onLoad so the reset does not wipe the values read from the
				// save.
				@Override
				public void onClick(View v) {
					// グローバル変数を初期化
					global.onGlobalClear();
					// ゲームデータロード
					save.onLoad();

					// SE音声設定
					global.playSE(0);
					// ローカルサービス開始
					startService(new Intent(TitleActivity.this,LocalService.class));

					// ゲーム画面へアクティビティ遷移
					intent.setClassName(getApplicationContext(), "biz.gardavan.ancientscripts.GameActivity");
					startActivity(intent);
					// タイトル画面を終了
					finish();
				}
			});

		// システム設定ボタンID指定
		systemBtn = (ImageButton)findViewById(R.id.systemBtn);
		// システム設定ボタンを押す
		systemBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 遷移先のアクティビティを設定
					intent.setClassName(getApplicationContext(), "biz.gardavan.ancientscripts.SystemActivity");
					// 呼び出し元を渡す
					intent.putExtra("caller","TitleActivity");
					// システム設定画面へ遷移
					global.playSE(4);
					// This screen is not finished, so closing settings returns here.
					startActivity(intent);
				}
			});
	}

	/**
	 * オンリジューム
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * オンポーズ
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * オンデストロイ
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
