/*
 * Settings screen reached from the title screen or from play. It toggles the bgm and se_flag
 * switches on the shared application object, sets the music stream volume through a seek bar, and
 * offers a save button and a locale-gated web link. The "caller" extra decides whether the music
 * service is started and whether saving is offered. closeFlag ties the close button to onPause:
 * leaving for any other reason stops the music service, while closing through the button leaves it
 * running.
 */
package biz.gardavan.ancientscripts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * @file  SystemActivity.java
 * @brief システム基本設定アクティビティ
 */
public class SystemActivity extends Activity {

	/** Gオブジェクト */
	private Global global;
	/** 呼び出し元 */
	private String caller;
	/** AudioManager */
	private AudioManager manager;
	/** Saveクラス */
	private Save save;
	/** BGMボタン */
	private ImageView bgmBtn;
	/** SEボタン */
	private ImageView seBtn;
	/** 閉じるボタン */
	private ImageButton closeBtn;
	/** 記録ボタン */
	private ImageButton saveBtn;
	/** WTボタン */
	private ImageButton wtBtn;
	/** クローズフラグ*/
	private Boolean closeFlag = false;
	/** インテント */
	private Intent intent;

	/**
	 * オンクリエイト
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);

		// Gオブジェクト取得
		global = (Global)getApplication();
		// インテント準備
		intent = new Intent();

		// BGM音声ボタンID取得
		bgmBtn = (ImageView)findViewById(R.id.bgm_btn);
		// SE音声ボタンID取得
		seBtn = (ImageView)findViewById(R.id.se_btn);
		// 記録ボタンID取得
		saveBtn = (ImageButton)findViewById(R.id.save_btn);
		// WTボタンID取得
		wtBtn = (ImageButton)findViewById(R.id.wt_btn);
		// ロケールを取得
		Locale locale = Locale.getDefault();
		// WTボタンは日本ロケールでのみ表示
		if(!locale.equals(Locale.JAPAN)){
			// Locale.JAPAN is ja_JP, so every other locale hides the button, including Japanese
			// with no country or another country.
			wtBtn.setVisibility(View.INVISIBLE);
		}
		// 閉じるボタンID取得
		closeBtn = (ImageButton)findViewById(R.id.close_btn);

		// Saveクラスオブジェクト取得
		save = new Save(this);

		// 音量設定
		manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// シークバーID取得
		SeekBar seekbar = (SeekBar)findViewById(R.id.seekbar);
		// 最大音量を取得
		int maxVol = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 現在の音量を取得
		int vol = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 現在の音量をシークバーに設定
		seekbar.setProgress(vol);
		// 最大音量をシークバーに設定
		seekbar.setMax(maxVol);

		// Progress is the raw music stream index from 0 to maxVol, not a percentage. The listener
		// is attached only after the initial setProgress, so syncing the bar to the current volume
		// does not call setStreamVolume.
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// Flags 0 changes the volume without showing the system volume panel or playing a
				// feedback sound.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// 音量を調整
					manager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
	}

	/**
	 * オンリジューム
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 閉じるボタンをクリック
		closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// SE音声設定
					global.playSE(4);
					// All five listeners are cleared before finishing, so taps during the close
					// cannot toggle settings or save again.
					bgmBtn.setOnClickListener(null);
					closeBtn.setOnClickListener(null);
					saveBtn.setOnClickListener(null);
					wtBtn.setOnClickListener(null);
					seBtn.setOnClickListener(null);

					// ゲーム再開
					closeFlag = true;
					// アクティビティ終了
					finish();
				}
			});

		// 呼び出し元取得
		intent = getIntent();
		// If the extra is absent this is null, and null is treated like any caller other than the
		// title screen.
		caller = intent.getStringExtra("caller");

		// 呼び出し元がタイトル画面以外
		if(!"TitleActivity".equals(caller)){
			// For in-play callers the music service is started again on every resume, because
			// onPause stops it whenever the screen is left other than by closing.
			startService(new Intent(this,LocalService.class));
		}

		// BGMを再生中
		if(global.bgm){
			// 再生中アイコン
			bgmBtn.setImageResource(R.drawable.bgm_on);
		// BGMを停止中
		}else{
			// 停止中アイコン
			bgmBtn.setImageResource(R.drawable.bgm_off);
		}

		// BGM音声ボタンを押す
		bgmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// SE音声設定
					global.playSE(4);
					// 再生中
					if(global.bgm){
						//停止
						global.bgm = false;
						// 停止中アイコン
						bgmBtn.setImageResource(R.drawable.bgm_off);
						// ローカルサービス停止
						intent.setClass(SystemActivity.this, LocalService.class);
						// The intent field now holds the launching intent from getIntent(),
						// retargeted here to the service class. Stopping is unconditional, but
						// starting below is skipped for the title-screen caller, because
						// TitleActivity starts the service itself when play begins.
						stopService(intent);
					// 停止中
					}else{
						// 再生
						global.bgm = true;
						// 再生中アイコン
						bgmBtn.setImageResource(R.drawable.bgm_on);
						// 呼び出し元がタイトル画面以外
						if(!"TitleActivity".equals(caller)){
							// ローカルサービス開始
							intent.setClass(SystemActivity.this, LocalService.class);
							startService(intent);
						}
					}
				}
			});

		// SE音声再生中
		if(global.se_flag){
			// 再生中アイコン
			seBtn.setImageResource(R.drawable.se_on);
		// SE音声再生停止中
		}else{
			// 停止中アイコン
			seBtn.setImageResource(R.drawable.se_off);
		}
		// SE音声ボタンをクリック
		seBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// SE音声再生中
					if(global.se_flag){
						// 再生停止
						global.se_flag = false;
						// 停止中アイコン
						seBtn.setImageResource(R.drawable.se_off);
					// SE音声再生停止中
					}else{
						// SE音声再生
						global.se_flag = true;
						// Sound 0 plays only when switching effects on, after the flag is set;
						// switching off is silent.
						global.playSE(0);
						// 再生中アイコン
						seBtn.setImageResource(R.drawable.se_on);
					}
				}
			});


		// WTボタンをクリック
		wtBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the page in whatever app handles ACTION_VIEW. Leaving for it pauses
					// this screen, and because closeFlag is still false, onPause stops the music
					// service.
					Uri uri = Uri.parse("http://games.example/ancientScripts/ancientScripts_wt.php");
					Intent i = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(i);
				}
			});

		// 呼び出し元がタイトル画面
		if("TitleActivity".equals(caller)){
			// 記録ボタン非表示
			saveBtn.setVisibility(View.INVISIBLE);
		}else{
			// 記録ボタンをクリック
			saveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ゲームデータ保存
						save.onSave();
					}
				});
		}
	}

	/**
	 * オンポーズ
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// closeFlag is set only by the close button, so backgrounding the app or opening the web
		// page stops the music service until the next resume.
		if( !closeFlag ){
			// ローカルサービス停止
			intent.setClass(this, LocalService.class);
			stopService(intent);
		}
	}

	/**
	 * オンデストロイ
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * キー押下処理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// システムボタンを無効
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return false;
		}
	}
}
