/*
 * Shared helpers for the screen tests. They start activities the way callers would, by an explicit
 * intent and Robolectric's full setup. They then read back the preferences, started intents,
 * dialogs and drawables the screens produce, and send touches. The preferences come from the same
 * private file the app uses.
 */
package ryan.ccw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts screens as their callers do and reads what they show and start. */
final class TestScreens {
	private TestScreens() {}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("ryan.ccw", Context.MODE_PRIVATE);
	}

	static Intent intent(Class<?> screen) {
		return new Intent(app(), screen);
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, intent(screen));
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views and listeners
		// are ready when the call returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent next(Activity activity) {
		// Each call takes the oldest started intent off the queue, so repeated calls walk through
		// them in order, and null comes back once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	static String screenOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** The drawable resource that an image view shows. */
	static int imageOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Runs the main looper until the condition holds, for screens that answer from a worker thread. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 400 rounds of 50 ms, about 20 seconds, and each round idles the main looper
		// so that results posted from the worker get delivered. The final idle and assert fail
		// with "timed out" if the condition still doesn't hold.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
