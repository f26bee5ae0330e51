/*
 * Base for the game's Robolectric tests. Before each test it takes the Global that Robolectric
 * built, loads its sound effects and keeps the application's shadow for reading started and
 * stopped services. Helpers read back the SoundPool and the drawable or component class that an
 * ImageView or Intent carries.
 */
package biz.gardavan.ancientscripts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Global as the splash leaves it, with its sound effects loaded, and a BGM that the player can
 * open.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected Global global;
	protected ShadowApplication app;

	@Before
	public void setUpGame() {
		global = (Global) RuntimeEnvironment.getApplication();
		global.loadSE(global);
		app = shadowOf(global);
		// Every MediaPlayer source is given a 3000 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	protected ShadowSoundPool soundPool() {
		// soundPool is private in Global, so it is read by reflection to check which resources
		// were played.
		return shadowOf((android.media.SoundPool) ReflectionHelpers.getField(global, "soundPool"));
	}

	protected static int imageOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	protected static String classOf(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
