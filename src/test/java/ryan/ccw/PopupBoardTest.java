/*
 * Exercises the settings board: each toggle saves an int to the shared preferences and makes the
 * board start itself again, and each seek bar saves a value and relabels itself. The tests then
 * open other screens to see those settings take effect, and they check the gallery pick, the
 * manual restore dialog and the OK button by what they leave behind. A local AuthServer runs
 * around every test through the rule.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ryan.ccw.TestScreens.*;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupBoardTest {
	@Rule
	public StubServer stub = new StubServer();

	/**
	 * Every test here opens the board with the "Type" extra set to 1.
	 */
	private static PopupBoard board() {
		return start(PopupBoard.class, intent(PopupBoard.class).putExtra("Type", 1));
	}

	/** Clicks a toggle and follows the board's restart. */
	private static PopupBoard toggle(PopupBoard board, int id) {
		// Returning the restarted board lets later finds and toggles act on the views that show
		// the newly saved values.
		board.findViewById(id).performClick();
		Intent restart = next(board);
		assertEquals(PopupBoard.class.getName(), screenOf(restart));
		return start(PopupBoard.class, restart);
	}

	private static void slide(PopupBoard board, int id, int value) {
		SeekBar bar = (SeekBar) board.findViewById(id);
		// Calls the bar's own listener as a user drag would, first a change flagged as coming from
		// the user and then the end of the touch, so whichever callback stores the value is
		// covered.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onProgressChanged(bar, value, true);
		listener.onStopTrackingTouch(bar);
	}

	@Test
	public void savesSettingsThatTheOtherScreensReadAndOkGoesHome() {
		// The first zoom toggle saves resizemap as 0. Later, seek bar step 2 reads "Large" and
		// background step 1 reads "Sky".
		PopupBoard board = toggle(board(), R.id.ToggleZoom);
		assertEquals(0, prefs().getInt("resizemap", -1));
		board = toggle(board, R.id.ToggleBack);
		assertEquals(1, prefs().getInt("background", -1));
		slide(board, R.id.Zoom1, 2);
		assertEquals(2, prefs().getInt("resizemapval", -1));
		assertEquals("Large", ((TextView) board.findViewById(R.id.Zoom3)).getText().toString());
		slide(board, R.id.BackD1, 1);
		assertEquals(1, prefs().getInt("backD", -1));
		assertEquals("Sky", ((TextView) board.findViewById(R.id.BackD3)).getText().toString());
		board = toggle(board, R.id.ToggleOld);
		assertEquals(1, prefs().getInt("old", -1));
		board = toggle(board, R.id.ToggleAuto);
		assertEquals(1, prefs().getInt("auto", -1));

		// With background and old turned on, the state list changes its search text colour and the
		// home map button opens the old map screen.
		StateList states = start(StateList.class);
		assertEquals(Color.rgb(50, 50, 50), ((TextView) states.findViewById(R.id.searchText)).getCurrentTextColor()); //background on
		Controls home = start(Controls.class);
		home.findViewById(R.id.ButtonStatemap).performClick();
		assertEquals(StateMapOld.class.getName(), screenOf(next(home)));

		board.OkClick(null);
		assertEquals(Controls.class.getName(), screenOf(next(board)));
	}

	@Test
	public void contrastTurnsBackgroundOff() {
		// Background starts on so that the test can see contrast switch it off and disable its
		// toggle on the restarted board.
		prefs().edit().putInt("background", 1).commit();
		PopupBoard board = toggle(board(), R.id.ToggleCon);
		assertEquals(1, prefs().getInt("contrast", -1));
		assertEquals(0, prefs().getInt("background", -1));
		assertEquals(false, board.findViewById(R.id.ToggleBack).isEnabled());
	}

	@Test
	public void resourcesPageToggleDecidesTheFlpResourcesPage() {
		// With apptype 1 and resourcepage saved as 0, the home location button opens the web
		// screen with page type 12.
		prefs().edit().putInt("apptype", 1).commit();
		toggle(board(), R.id.ToggleResources);
		assertEquals(0, prefs().getInt("resourcepage", -1));
		Controls home = start(Controls.class);
		home.findViewById(R.id.ButtonLocation).performClick();
		Intent page = next(home);
		assertEquals(Web.class.getName(), screenOf(page));
		assertEquals(12, page.getIntExtra("typePage", 0));
	}

	@Test
	public void galleryPickIsKeptAsTheBackgroundPicture() {
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		PopupBoard board = board();
		board.BackDClick(null);
		Intent pick = next(board);
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		assertEquals("Custom", ((TextView) board.findViewById(R.id.BackD3)).getText().toString());
		// Sends the picker an OK reply holding a content address. The board keeps the address as
		// text in backD2, sets backD to 2 and persists access to it.
		shadowOf(board).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picture/5")));
		assertEquals("content://media/picture/5", prefs().getString("backD2", null));
		assertEquals(2, prefs().getInt("backD", -1));
		assertEquals("content://media/picture/5", board.getContentResolver().getPersistedUriPermissions().get(0).getUri().toString()); //readable after a restart
	}

	@Test
	public void manualRestoreIsRefusedByTheSubscriptionServer() throws Exception {
		PopupBoard board = board();
		board.ManualClick(null);
		AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		// The entry dialog is confirmed as it opens, and the answer comes from a worker thread, so
		// waitFor idles the main looper until a new dialog replaces it; dExpire staying unset
		// shows that nothing was restored.
		entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != entry);
		assertEquals("The manually entered username / password was invalid.  Please email technical support (via \"Feedback\" button)"
				+ " if you have set up an account with us and are having trouble.", dialogMessage());
		assertEquals("Unknown", prefs().getString("dExpire", "Unknown"));
	}
}
