package biz.gardavan.ancientscripts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android starts it, with Robolectric as the host: the splash runs to its end,
 * then the activity that it started comes up. Prints each activity's name and saves a screenshot
 * of each screen under target/. Run it with `mvn test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// Animation frames follow the clock, as on a device
		ShadowChoreographer.setPaused(true);
		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Four more seconds must take the splash past its end, or getNextStartedActivity below
		// returns null.
		show(splash, Duration.ofMillis(1500));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		Intent intent = shadowOf(splash).getNextStartedActivity();
		// The class comes from the intent, so the launcher follows whichever screen the splash
		// chose to start.
		Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		show(Robolectric.buildActivity(started, intent).setup().get(), Duration.ofSeconds(3));
	}

	/** Prints the activity's name, lets the screen run for a while, then saves what it shows. */
	private static void show(Activity activity, Duration wait) throws Exception {
		System.out.println("Activity: " + activity.getClass().getName());
		View view = activity.getWindow().getDecorView();
		// The first frame lays the screen out and starts its view animations
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		// Width and height are known only after the first frame's layout. Before it they are 0,
		// and createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// The first draw stamps the start time of the animations, and the second, after wait,
		// shows how far they have moved.
		draw(view, bitmap);
		shadowOf(Looper.getMainLooper()).idleFor(wait);
		draw(view, bitmap);
		// target/ must already exist. Maven creates it as its build folder.
		try (FileOutputStream out = new FileOutputStream("target/" + activity.getClass().getSimpleName() + ".png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Draws one frame, stamped with the clock's time as a display's frame is. */
	private static void draw(View view, Bitmap bitmap) {
		// A display's frame sets mDrawingTime before drawing and view.draw does not, so it is set
		// here to the test clock's time.
		ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		view.draw(new Canvas(bitmap));
	}
}
