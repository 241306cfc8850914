/*
 * Checks three static helpers: date parsing in three formats, a signed whole-day count between two
 * dates, and an encrypt/decrypt round trip with a 16-character key.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedClassesTest {

	/**
	 * Formats only the calendar day, in the default time zone, so any time of day that getDate
	 * keeps is ignored.
	 */
	private static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	@Test
	public void getDateReadsItsFormats() {
		assertEquals("2024-03-05", day(SharedClasses.getDate("2024-03-05")));
		assertEquals("2024-03-05", day(SharedClasses.getDate("03/05/2024")));
		assertEquals("2024-03-05", day(SharedClasses.getDate("2024-03-05 10:15:00 +0000")));
	}

	@Test
	public void daysBetweenIsSignedByOrder() {
		Date start = SharedClasses.getDate("2024-02-27");
		Date end = SharedClasses.getDate("2024-03-02");
		assertEquals(4, SharedClasses.daysBetween(start, end)); //across a leap day
		// Reversing the arguments negates the count, and equal dates give 0, so the result is end
		// minus start in whole days.
		assertEquals(-4, SharedClasses.daysBetween(end, start));
		assertEquals(0, SharedClasses.daysBetween(start, start));
	}

	@Test
	public void encryptThenDecryptGivesTheTextBack() {
		String key = "0123456789abcdef";
		String secret = SharedClasses.encrypt("member@example.org", key);
		assertNotEquals("member@example.org", secret);
		assertEquals("member@example.org", SharedClasses.decrypt(secret, key));
	}
}
