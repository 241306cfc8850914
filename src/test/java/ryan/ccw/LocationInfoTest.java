/*
 * Runs LocationInfo under Robolectric with its providers, permission and Geocoder controlled.
 * providers() switches GPS and network, fix() pushes a location through the shadow
 * LocationManager, and GeocoderResult answers every reverse lookup with a chosen address list.
 * Results reach the screen asynchronously, so tests wait until the coordinate or address text
 * changes before asserting. Setting appstore to 1 selects the platform Geocoder, which the shadow
 * replaces.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ryan.ccw.TestScreens.*;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class LocationInfoTest {

	private static LocationManager locationManager() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	private static void providers(boolean gps, boolean network) {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
	}

	private static String text(LocationInfo screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static Address address(String number, String city, String zip) {
		Address address = new Address(Locale.US);
		address.setSubThoroughfare(number);
		address.setThoroughfare("Main St");
		address.setLocality(city);
		address.setAdminArea("Texas");
		address.setPostalCode(zip);
		address.setCountryName("United States");
		return address;
	}

	private static void fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).simulateLocation(fix);
	}

	/** The platform Geocoder, answering every lookup with the test's addresses. */
	@Implements(Geocoder.class)
	public static class GeocoderResult {
		/**
		 * Static, so each test can set the list before the screen starts; the shadow reads it at
		 * lookup time.
		 */
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	@Test
	@Config(shadows = GeocoderResult.class)
	public void fixShowsCoordinatesAndGeocodedAddress() throws Exception {
		prefs().edit().putInt("appstore", 1).commit(); //the platform Geocoder
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		providers(true, false);
		GeocoderResult.addresses = List.of(address("12", "Austin", "78701"));
		LocationInfo screen = start(LocationInfo.class);

		fix(30.25, -97.75);
		waitFor(() -> text(screen, R.id.LocCoordinates).startsWith("Current"));
		assertEquals("Current Latitude: 30.25 Longitude: -97.75", text(screen, R.id.LocCoordinates));
		waitFor(() -> text(screen, R.id.LocAddress).startsWith("12"));
		// The address lines are joined with newlines: number and street, city, state, postal code,
		// country.
		assertEquals("12 Main St\nAustin\nTexas\n78701\nUnited States", text(screen, R.id.LocAddress));
	}

	@Test
	@Config(shadows = GeocoderResult.class)
	public void aRecentFixIsShownAgainAndARefreshLooksUpTheNewAddress() throws Exception {
		// A saved fix whose tracktime is now counts as recent, so the screen shows its coordinates
		// and looks up the address without waiting for a new fix.
		prefs().edit().putInt("appstore", 1).putLong("tracktime", System.currentTimeMillis())
				.putFloat("latitude", 30.25f).putFloat("longitude", -97.75f).commit();
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		providers(true, false);
		GeocoderResult.addresses = List.of(address("12", "Austin", "78701"));
		LocationInfo screen = start(LocationInfo.class);
		waitFor(() -> text(screen, R.id.LocAddress).startsWith("12"));
		assertEquals("Current Latitude: 30.25 Longitude: -97.75", text(screen, R.id.LocCoordinates));

		GeocoderResult.addresses = List.of(address("7", "Round Rock", "78664"));
		// LocationClick asks for a fresh fix; the simulated one at 30.5 is geocoded with the
		// second address list.
		screen.LocationClick(null);
		fix(30.5, -97.75);
		waitFor(() -> text(screen, R.id.LocAddress).startsWith("7"));
		assertEquals("7 Main St\nRound Rock\nTexas\n78664\nUnited States", text(screen, R.id.LocAddress));
	}

	@Test
	public void noEnabledProviderShowsCoordinatesNotAvailable() {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		providers(false, false);
		// With both providers off and no saved fix, the coordinates line reports this right after
		// start.
		assertEquals("Coordinates not available", text(start(LocationInfo.class), R.id.LocCoordinates));
	}

	@Test
	public void asksForThePermissionAndExplainsARefusal() {
		shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationInfo screen = start(LocationInfo.class);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		// The denial comes back under request code 1, and the screen explains it in a dialog.
		screen.onRequestPermissionsResult(1, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("You must allow Locations permissions to use this feature.  Click 'Allow' when prompted", dialogMessage());
	}

	@Test
	public void searchRowsOpenMapsAppOrWebWithoutIt() {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// With the providers off, the centre stays at 0.0,0.0, which both search links carry.
		providers(false, false);
		LocationInfo screen = start(LocationInfo.class);
		screen.findViewById(R.id.RootView).findViewWithTag("Map2").performClick();
		Intent maps = next(screen);
		// The Map2 row targets the maps app package directly with a geo: URI.
		assertEquals("com.google.android.apps.maps", maps.getPackage());
		assertEquals("geo:0.0,0.0?q=gun+store,gun+shop,firearm+store&mrt=yp", maps.getDataString());

		// checkActivities(true) makes intent resolution count only registered activities, so the
		// maps app is absent and the Map6 row falls back to Web with a maps web address.
		shadowOf(app()).checkActivities(true);
		screen.findViewById(R.id.RootView).findViewWithTag("Map6").performClick();
		Intent web = next(screen);
		assertEquals(Web.class.getName(), screenOf(web));
		assertEquals("http://maps.google.com/maps?q=FFL&mrt=yp&center=0.0,0.0", web.getStringExtra("URL"));
	}
}
