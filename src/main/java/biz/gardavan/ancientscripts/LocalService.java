/*
 * Plays background music for as long as the service lives. It is started rather than bound (onBind
 * returns null). Each start command begins the track, looped at full volume, only when it is not
 * already playing and Global.bgm is set. Destroying the service stops and releases the player.
 */
package biz.gardavan.ancientscripts;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

public class LocalService extends Service {
	protected MediaPlayer mp;
	private Global global;
	protected int vol;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		global = (Global) getApplication();
		super.onCreate();
		// BGMを用意
		mp = MediaPlayer.create(this, R.raw.bgm);
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!mp.isPlaying() && global.bgm) {
			mp.setLooping(true);
			mp.setVolume(1.0f, 1.0f);
			mp.start();
		}
		// Repeated starts leave a playing track alone, and the system will not recreate the
		// service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mp.stop();
		mp.release();
	}
}
