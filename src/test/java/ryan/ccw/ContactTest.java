/*
 * Exercises the Contact screen under Robolectric for state FL: it lists two rows, and a tap on
 * each row becomes a map link, a web page, a phone call or an email. The telephony feature switch
 * and the granted or denied CALL_PHONE permission decide which call outcome the screen takes.
 */
package ryan.ccw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ryan.ccw.TestScreens.*;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	private static Contact contacts() {
		return start(Contact.class, intent(Contact.class).putExtra("State", "FL"));
	}

	private static void tapRow(Contact screen, int row) {
		ListView list = (ListView) screen.findViewById(R.id.listRep3);
		// Position 0 is always used; row names a child view id inside that row, not a list
		// position, so every tap acts on the first contact.
		View item = list.getAdapter().getView(0, null, list);
		item.findViewById(row).performClick();
	}

	private static void telephony(boolean on) {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, on);
	}

	@Test
	public void listsContactsAndOpensMapSearchAndWebPage() {
		Contact screen = contacts();
		assertEquals(2, ((ListView) screen.findViewById(R.id.listRep3)).getAdapter().getCount());
		tapRow(screen, R.id.tR2);
		Intent map = next(screen);
		assertEquals(Web.class.getName(), screenOf(map));
		assertEquals("http://maps.google.com/?q=1+Main+St++Tallahassee", map.getStringExtra("URL"));
		tapRow(screen, R.id.tR4);
		assertEquals("https://example.org/fl/licensing", next(screen).getStringExtra("URL"));
	}

	@Test
	public void flpFlavourShowsItsOwnNavbar() {
		prefs().edit().putInt("apptype", 1).commit();
		assertEquals(R.drawable.flpbhome, imageOf((ImageView) contacts().findViewById(R.id.ButtonHome)));
	}

	@Test
	public void phoneDialsWithPermissionAsksWithoutAndSaysWhenDeviceCannotCall() {
		telephony(true);
		shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
		Contact screen = contacts();
		tapRow(screen, R.id.tR3);
		Intent call = next(screen);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:1-555-0100", call.getDataString());

		// Same screen with the permission now withdrawn: the tap requests CALL_PHONE instead of
		// calling, and a denial reported under request code 5 brings up the explanation dialog.
		shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
		tapRow(screen, R.id.tR3);
		assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE }, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
		screen.onRequestPermissionsResult(5, new String[] { Manifest.permission.CALL_PHONE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("You must allow Phone permissions to use this feature.  Click 'Allow' when prompted", dialogMessage());

		// The permission is still denied here, yet a toast appears instead of a request, so the
		// telephony check comes before the permission one.
		telephony(false);
		tapRow(screen, R.id.tR3);
		assertEquals("Cannot call from this device.  Telephone Feature not enabled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailOpensChooserOrSaysThereIsNoMailApp() {
		Contact screen = contacts();
		tapRow(screen, R.id.tR5);
		Intent chooser = next(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "licensing@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// checkActivities(true) makes Robolectric resolve intents only against registered
		// activities; with nothing to handle the mail intent, the screen shows the no-client toast
		// instead of a chooser.
		shadowOf(app()).checkActivities(true);
		tapRow(screen, R.id.tR5);
		assertEquals("Cannot send email.  There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}
}
