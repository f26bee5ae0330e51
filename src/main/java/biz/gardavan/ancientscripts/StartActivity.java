/*
 * Splash screen that fades a logo in and out, then opens the title screen and finishes itself.
 * onCreate makes the window untitled and full screen, calls loadSE on the shared application
 * object and finds the logo. onResume builds and starts a fresh fade each time the screen is
 * shown. onPause cancels the fade after detaching its listener, so the title screen opens only
 * when a fade runs to its natural end.
 */
package biz.gardavan.ancientscripts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sthh.utils.STApi;
import com.tendcloud.tenddata.LYPlatformAnalyticsUtil;

/**
 * @file  StartActivity.java
 * @brief 起動時開始アクティビティ
 */
public class StartActivity extends Activity{

	/** Gオブジェクト */
	private Global global;
	/** ObjectAnimator */
	private ObjectAnimator fadeIn, fadeOut;
	/** AnimatorSet */
	private AnimatorSet fadeInOut;
	/** ロゴ */
	private ImageView logo;

	/**
	 * オンクリエイト
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		STApi.onCreate(StartActivity.this);

		// タイトルバー無効化
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// トータルアナリティクス初期化
		LYPlatformAnalyticsUtil.initLy(StartActivity.this);
		// StatusBar無効化
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title request above has to come before setContentView; the platform throws if a
		// window feature is requested after content is added.
		setContentView(R.layout.activity_start);

		// Gオブジェクト取得
		global = (Global)getApplication();
		// SE読み込み
		global.loadSE(this);

		// ロゴのID取得
		logo = (ImageView)findViewById(R.id.tag);
	}

	/**
	 * オンリジューム
	 */
	@Override
	protected void onResume() {
		super.onResume();
		STApi.onResume(this);

		// ロゴをフェードイン・フェードアウト
		fadeIn = ObjectAnimator.ofFloat(logo, "alpha", 0f, 1f);
		fadeIn.setDuration(1000);

		fadeOut = ObjectAnimator.ofFloat(logo, "alpha", 1f, 0f);
		fadeOut.setDuration(2000);
		// Inside the set, this delay counts from the end of fadeIn. The timing is 1000 ms in, a
		// 1000 ms hold at full alpha and 2000 ms out, so about 4000 ms pass before the title
		// screen opens.
		fadeOut.setStartDelay(1000);

		fadeInOut = new AnimatorSet();
		fadeInOut.play(fadeIn).before(fadeOut);
		fadeInOut.start();


		fadeInOut.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animator) {
				Intent intent = new Intent();
				// タイトル画面へアクティビティ遷移
				intent.setClassName(getApplicationContext(), "biz.gardavan.ancientscripts.TitleActivity");
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * オンポーズ
	 */
	@Override
	protected void onPause() {
		super.onPause();
		STApi.onPause(this);
		// 離れたらフェードを止める（タイトル遷移はonResumeでやり直す）
		fadeInOut.removeAllListeners();
		fadeInOut.cancel();
	}

	/**
	 * オンデストロイ
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
