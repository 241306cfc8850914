/*
 * Launches the app's launcher screen, checks that it saves apptype 0 and starts the home screen,
 * then opens home from that intent and checks that the five navigation buttons are visible.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStoresAppTypeAndOpensHomeWithNavbar() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertEquals(0, screen.getSharedPreferences("ryan.ccw", 0).getInt("apptype", -1));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Controls.class.getName(), next.getComponent().getClassName());

		// Home is built from the launcher's own intent, so it receives whatever extras the
		// launcher put there.
		Controls home = Robolectric.buildActivity(Controls.class, next).setup().get();
		// The printed label, button text and descriptions only appear in the test output;
		// visibility is the only thing asserted.
		System.out.println("Home screen: " + ((TextView) home.findViewById(R.id.label1)).getText()
				+ " | button: " + ((Button) home.findViewById(R.id.ButtonSettings)).getText());
		for (int id : new int[] { R.id.ButtonHome, R.id.ButtonPermits, R.id.ButtonStatemap, R.id.ButtonStatelist, R.id.ButtonLocation }) {
			View button = home.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			System.out.println("Navbar: " + button.getContentDescription());
		}
	}
}
