/*
 * Drives the FLP screens under Robolectric: the call screen's two numbers, its permission request
 * and its device check, and the login screen against the StubServer rule. An accepted login stores
 * the member row in CCWUserDB, leaves UpdateStatus 0 in CCWDB.sqlite, sends the member record to
 * the stub and opens Controls; a refused or unreachable server leaves a dialog message instead.
 * Login finishes asynchronously, so tests wait with waitFor for the started screen, or for the
 * dialog to move past Logging in, before checking.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ryan.ccw.TestScreens.*;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The FLP flavour's screens: emergency call and member login. */
@RunWith(RobolectricTestRunner.class)
public class FLPTest {
	@Rule
	public StubServer stub = new StubServer();

	private static FLPLoginAuth logIn(String email, String password) {
		FLPLoginAuth screen = start(FLPLoginAuth.class);
		((TextView) screen.findViewById(R.id.eEmail)).setText(email);
		((TextView) screen.findViewById(R.id.ePass)).setText(password);
		screen.LogonButtonClick(null);
		return screen;
	}

	private static String query(String database, String sql) {
		// Reads the first row's first two columns straight from the database file and joins them
		// with a bar, as in M1001|0.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath(database).getPath(), null, 0);
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		String row = c.getString(0) + "|" + c.getString(1);
		c.close();
		db.close();
		return row;
	}

	@Test
	public void callDialsEitherNumberOrExplainsWhyNot() {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
		FLPCall screen = start(FLPCall.class);
		screen.CallButtonClick(null);
		assertEquals("tel:1-800-555-0100", next(screen).getDataString());
		screen.CallButtonClickNon(null);
		assertEquals("tel:1-800-555-0101", next(screen).getDataString());

		shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
		screen.CallButtonClick(null);
		// With the permission denied, the emergency button asks for it under request code 6, the
		// same code the denial below is reported with.
		assertEquals(6, shadowOf(screen).getLastRequestedPermission().requestCode);
		screen.onRequestPermissionsResult(6, new String[] { Manifest.permission.CALL_PHONE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("You must allow Phone permissions to use this feature.  Click 'Allow' when prompted", dialogMessage());

		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		screen.CallButtonClickNon(null);
		assertEquals("Cannot call from this device.  Telephone Feature not enabled", ShadowToast.getTextOfLatestToast());
		screen.ExitButtonClick(null);
		assertEquals(Controls.class.getName(), screenOf(next(screen)));
	}

	@Test
	public void listedAccountLogsInStoresMemberAndGoesHome() throws Exception {
		FLPLoginAuth screen = logIn("member@example.org", "secret1");
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		assertEquals(Controls.class.getName(), screenOf(shadowOf(app()).getNextStartedActivity()));
		assertEquals("M1001|0", query("CCWUserDB", "SELECT MemberID, StatusID FROM Logon"));
		// The 'x' literal pads the query to the two columns that query joins.
		assertEquals("0|x", query("CCWDB.sqlite", "SELECT UpdateStatus, 'x' FROM Version"));
		// The stub's record arrives on its own schedule, so it is awaited separately, and exactly
		// one is expected.
		waitFor(() -> stub.server.records.size() == 1);
		assertEquals("M1001", stub.server.records.get(0).get("MemberID"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		logIn("member@example.org", "wrong");
		waitFor(() -> !"Logging in".equals(dialogMessage()));
		assertEquals("Incorrect password or username entered.  Please re-enter username and password", dialogMessage());
	}

	@Test
	public void unreachableServerRefusesEvenAfterAStoredGoodLogin() throws Exception {
		SQLiteDatabase db = new DatabaseHelper(app()).getWritableDatabase();
		// A stored login with a MemberID does not replace the server: with the stub stopped, the
		// attempt is refused and no screen starts.
		db.execSQL("INSERT INTO Logon (Email, Password, DateInit, DateLast, MemberID, StatusID) VALUES ('member@example.org', '', '2020-01-01', '2020-01-01', 'M1001', 0)");
		db.close();
		stub.server.stop();
		logIn("member@example.org", "any");
		waitFor(() -> !"Logging in".equals(dialogMessage()));
		assertEquals("Could not contact server.  Please try again later", dialogMessage());
		assertEquals(null, shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void storedCredentialsLogInAtStart() throws Exception {
		SQLiteDatabase db = new DatabaseHelper(app()).getWritableDatabase();
		// StatusID 199 and an empty MemberID are the stored state beforehand; after the automatic
		// login at start, the row holds M1001 and status 0.
		db.execSQL("INSERT INTO Logon (Email, Password, DateInit, DateLast, MemberID, StatusID) VALUES (?, ?, '2020-01-01', '2020-01-01', '', 199)",
				new Object[] { "member@example.org", "secret1" });
		db.close();
		start(FLPLoginAuth.class);
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		assertEquals(Controls.class.getName(), screenOf(shadowOf(app()).getNextStartedActivity()));
		assertEquals("M1001|0", query("CCWUserDB", "SELECT MemberID, StatusID FROM Logon"));
	}

	@Test
	public void forgotAndJoinOpenTheirPages() {
		FLPLoginAuth screen = start(FLPLoginAuth.class);
		// Forgot and Join both start Web with a fixed address as the URL extra.
		screen.ForgotButtonClick(null);
		assertEquals("http://secure.memberportal.example/Account/ForgotPassword", next(screen).getStringExtra("URL"));
		screen.JoinButtonClick(null);
		Intent join = next(screen);
		assertEquals(Web.class.getName(), screenOf(join));
		assertEquals("https://memberportal.example/about-us", join.getStringExtra("URL"));
	}
}
