/*
 * Drives the Details screen under Robolectric for several states and for the federal view (no
 * STATE extra). It checks the summary texts and the colours chosen from them, the link list built
 * from the state's row, and the intents each row tap starts, with their typePage, RECTYPE, URL and
 * State extras. The contrast and resizemap preferences, set before start, change the colour or the
 * map screen chosen.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ryan.ccw.TestScreens.*;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	private static Details details(String state) {
		return start(Details.class, intent(Details.class).putExtra("STATE", state));
	}

	private static TextView text(Details screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	private static Intent tap(Details screen, int row) {
		screen.findViewById(row).performClick();
		return next(screen);
	}

	@Test
	public void showsStateSummaryLinksAndOpensPagesMapsAndContacts() {
		Details fl = details("FL");
		assertEquals("  Florida Details", text(fl, R.id.dname).getText().toString());
		assertEquals("Shall-Issue", text(fl, R.id.dtype).getText().toString());
		assertEquals(Color.rgb(15, 140, 15), text(fl, R.id.dtype).getCurrentTextColor());
		assertEquals("Duty to Inform Officer: No", text(fl, R.id.doff).getText().toString());
		assertEquals("States Recognizing FL Permit", text(fl, R.id.drec).getText().toString());
		assertEquals("Yes, except in the bar area", text(fl, R.id.ttRestaurant).getText().toString());
		assertEquals(Color.rgb(20, 110, 20), text(fl, R.id.ttRestaurant).getCurrentTextColor());

		ListView links = (ListView) fl.findViewById(R.id.listRep3);
		assertEquals(2, links.getAdapter().getCount()); //the 'Empty' row is left out
		// performItemClick at position 1 opens the second shown link, the licensing page, as a Web
		// screen.
		links.performItemClick(null, 1, 0);
		Intent page = next(fl);
		assertEquals(Web.class.getName(), screenOf(page));
		assertEquals("https://example.org/fl/licensing", page.getStringExtra("URL"));
		View link = links.getChildAt(0);
		// The touch point is the centre of the first visible row, in the list's coordinates.
		float x = link.getWidth() / 2f, y = link.getTop() + link.getHeight() / 2f;
		touch(links, MotionEvent.ACTION_DOWN, x, y);
		// Holding the press for two seconds of main-looper time passes the long-press timeout, so
		// the list shows the first link's address in a dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		touch(links, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogMessage().startsWith("https://example.org/fl/statutes"));
		assertNull(next(fl)); //the long press is consumed: releasing it opens no page
		assertEquals(R.drawable.flagfl, imageOf((ImageView) fl.findViewById(R.id.flagimage)));

		Intent map = tap(fl, R.id.tR1);
		assertEquals(StateMap.class.getName(), screenOf(map));
		// Both map rows open StateMap; tR1 passes RECTYPE 3 and tR2 passes 2.
		assertEquals(3, map.getIntExtra("RECTYPE", 0));
		assertEquals(2, tap(fl, R.id.tR2).getIntExtra("RECTYPE", 0));
		page = tap(fl, R.id.tR7);
		assertEquals("Permit", page.getStringExtra("URL"));
		assertEquals("FL", page.getStringExtra("State"));
		Intent contact = tap(fl, R.id.tR8);
		assertEquals(Contact.class.getName(), screenOf(contact));
		assertEquals("FL", contact.getStringExtra("State"));
		assertEquals(32, tap(fl, R.id.tR5).getIntExtra("typePage", 0)); //officer comment "No"
		assertEquals(71, tap(fl, R.id.tR21).getIntExtra("typePage", 0));
	}

	@Test
	public void typeAndCommentColoursFollowTheirText() {
		// The type colour follows the permit-type text: green for shall-issue and constitutional
		// carry, dark red for no-issue, and yellow for may-issue. The comment colours likewise
		// follow their own text.
		Details ny = details("NY");
		assertEquals(Color.rgb(170, 18, 22), text(ny, R.id.dtype).getCurrentTextColor()); //No Issue
		assertEquals(Color.rgb(255, 0, 0), text(ny, R.id.ttRest).getCurrentTextColor()); //N...
		Details tx = details("TX");
		assertEquals(Color.rgb(15, 140, 15), text(tx, R.id.dtype).getCurrentTextColor()); //Constitutional Carry
		Details ca = details("CA");
		assertEquals(Color.rgb(255, 227, 3), text(ca, R.id.dtype).getCurrentTextColor()); //May Issue, dark theme
		assertEquals(Color.rgb(50, 50, 50), text(ca, R.id.ttRest).getCurrentTextColor()); //"Unknown"
		// With contrast set to 1, the same may-issue text takes a darker yellow, 175,179,5 instead
		// of 255,227,3.
		prefs().edit().putInt("contrast", 1).commit();
		assertEquals(Color.rgb(175, 179, 5), text(details("CA"), R.id.dtype).getCurrentTextColor());
	}

	@Test
	public void starredTypeShowsTitleCommentOthersDoNot() {
		Details ca = details("CA");
		// Only a starred type gets a click listener; CA's opens a dialog with its title comment,
		// while FL's has none.
		ca.findViewById(R.id.dtype).performClick();
		assertEquals("Permits are issued at the sheriff's discretion.", dialogMessage());
		assertTrue(!details("FL").findViewById(R.id.dtype).hasOnClickListeners());
	}

	@Test
	public void federalViewHidesStateRowsAndOpensTribalLists() {
		// A null STATE gives the federal view: state-only rows are hidden, the tribal rows tR15
		// and tR22 appear, and tR16 opens the Prohibit page for US.
		Details us = details(null);
		assertEquals("  Federal Details", text(us, R.id.dname).getText().toString());
		for (int row : new int[] { R.id.tR1, R.id.tR2, R.id.tR5, R.id.tR6, R.id.tR9, R.id.tR14, R.id.tR20 }) {
			assertEquals(View.GONE, us.findViewById(row).getVisibility());
		}
		assertEquals(View.VISIBLE, us.findViewById(R.id.tR15).getVisibility());
		assertEquals("Indian Nation Laws by State", text(us, R.id.dtr1).getText().toString());
		Intent list = tap(us, R.id.tR21);
		assertEquals(StateList.class.getName(), screenOf(list));
		assertEquals(71, list.getIntExtra("typePage", 0));
		assertEquals(72, tap(us, R.id.tR22).getIntExtra("typePage", 0));
		Intent fed = tap(us, R.id.tR16);
		assertEquals("Prohibit", fed.getStringExtra("URL"));
		assertEquals("US", fed.getStringExtra("State"));

		Details fl = details("FL");
		assertEquals(View.GONE, fl.findViewById(R.id.tR15).getVisibility());
		assertEquals(View.GONE, fl.findViewById(R.id.tR22).getVisibility());
	}

	@Test
	public void fullStateNameIsLookedUpAndUnknownOneFallsBackToUS() {
		// A full state name is mapped to its code and saved as the state preference; a name that
		// matches nothing saves US.
		details("Texas");
		assertEquals("TX", prefs().getString("state", null));
		details("Atlantis");
		assertEquals("US", prefs().getString("state", null));
	}

	@Test
	public void keyRowsOpenTheirPageOnlyWithALinkButParkAndForestAlways() {
		// GA's key rows open Web with their column name as URL only when that column holds a link,
		// while the park and forest rows always open.
		Details ga = details("GA");
		assertEquals("LRestaurant", tap(ga, R.id.ttR1).getStringExtra("URL"));
		assertNull(tap(ga, R.id.ttR2)); //LRest empty
		assertNull(tap(ga, R.id.ttR5)); //LWMA empty
		assertEquals("LForest", tap(ga, R.id.ttR4).getStringExtra("URL"));
		assertEquals("LPark", tap(ga, R.id.ttR3).getStringExtra("URL"));
	}

	@Test
	public void mapRowsOpenOldMapWhenResizeMapIsOff() {
		// resizemap 0 sends the map rows to StateMapOld instead of StateMap.
		prefs().edit().putInt("resizemap", 0).commit();
		assertEquals(StateMapOld.class.getName(), screenOf(tap(details("FL"), R.id.tR2)));
	}
}
