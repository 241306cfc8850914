/*
 * Starts the home screen under Robolectric and clicks each navbar button, checking the screen it
 * opens, including home reopening itself. It also checks that settings opens PopupBoard with Type
 * 1.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ryan.ccw.TestScreens.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void navbarOpensEachScreenAndSettingsOpensTheBoard() {
		Controls home = start(Controls.class);
		int[] buttons = { R.id.ButtonPermits, R.id.ButtonStatemap, R.id.ButtonStatelist, R.id.ButtonLocation, R.id.ButtonHome };
		Class<?>[] screens = { MyPermits.class, StateMap.class, StateList.class, LocationInfo.class, Controls.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), screenOf(next(home)));
		}
		home.findViewById(R.id.ButtonSettings).performClick();
		Intent board = next(home);
		assertEquals(PopupBoard.class.getName(), screenOf(board));
		assertEquals(1, board.getIntExtra("Type", 0));
	}

	@Test
	public void oldStyleGivesTheNavbarTheOldPictures() {
		assertEquals(R.drawable.navhome, homeButtonArt());
		prefs().edit().putInt("old", 1).commit();
		// With old set to 1 and apptype unset, so 0, Controls takes the old-style branch and draws
		// the home button from bhome4.
		assertEquals(R.drawable.bhome4, homeButtonArt());
	}

	private static int homeButtonArt() {
		// Each call starts a new Controls, so it reads the preferences as they stand at that
		// moment.
		return shadowOf(start(Controls.class).findViewById(R.id.ButtonHome).getBackground()).getCreatedFromResId();
	}
}
