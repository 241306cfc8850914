/*
 * Starts the web screen with URL, typePage and State extras and checks the address its WebView
 * last loaded. It covers a full address taken as given, a column name looked up in the state's
 * row, and page types 71 and 72, which need no URL.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ryan.ccw.TestScreens.*;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	private static String loaded(Intent intent) {
		Web web = start(Web.class, intent);
		return shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	private static Intent page(String url, int typePage, String state) {
		return intent(Web.class).putExtra("URL", url).putExtra("typePage", typePage).putExtra("State", state);
	}

	@Test
	public void loadsWebAddressesAsGiven() {
		assertEquals("https://memberportal.example/about-us", loaded(page("https://memberportal.example/about-us", 10, null)));
	}

	@Test
	public void rowTagLoadsThatColumnOfTheStatesRow() {
		// "Permit" and "Prohibit" are read as column names in the row for the State extra, not as
		// addresses.
		assertEquals("https://example.org/fl/permit", loaded(page("Permit", 3, "FL")));
		assertEquals("https://example.org/us/prohibited", loaded(page("Prohibit", 2, "US")));
		assertEquals("https://example.org/tx/tribal", loaded(intent(Web.class).putExtra("typePage", 71).putExtra("State", "TX")));
		assertEquals("about:blank", loaded(page("LPark", 2, "GA"))); //an empty link loads an empty page
	}

	@Test
	public void tribesPageLoadsTheTribesRow() {
		// With typePage 72, the State extra selects a row of the tribes data by value.
		assertEquals("https://example.org/tribes/seneca", loaded(page(null, 72, "3")));
	}
}
