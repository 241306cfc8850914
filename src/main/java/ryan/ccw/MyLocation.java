/*
 * Gets one location fix. getLocation registers a single listener with every enabled provider, and
 * the first fix from either unregisters it and goes to the caller's LocationResult. With no
 * provider enabled, the result gets null at once.
 */
package ryan.ccw;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Asks the enabled GPS and network providers for a fix and hands the first one to the result.
 */
public class MyLocation {
	LocationManager lm;
	LocationResult locationResult;

	public void getLocation(Context context, LocationResult result) {
		locationResult = result;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!gpsEnabled && !networkEnabled) {
			result.gotLocation(null);
			return;
		}
		// Both providers share one listener, so the removeUpdates in onLocationChanged ends both
		// requests and the result is told only once.
		if (gpsEnabled) lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
		if (networkEnabled) lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
	}

	LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// lm is set in getLocation before any request is made, so it is never null here.
			lm.removeUpdates(this);
			locationResult.gotLocation(location);
		}
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
