/*
 * Tests the newer map screen in the modes chosen by the RECTYPE extra. With no extra it shows
 * permit types; 1 shows the permits the user owns, 2 shows where one state's permit is valid, and
 * 3 shows whose permits a state honors. Each test checks the title, the newline-joined state list
 * and the notes. Others check taps, the link button and clickState, which turns a point on the map
 * into a state code.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ryan.ccw.TestScreens.*;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StateMapTest {

	static StateMap map(int rectype, String state) {
		return start(StateMap.class, intent(StateMap.class).putExtra("RECTYPE", rectype).putExtra("STATE", state));
	}

	static String text(StateMap map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	/**
	 * Inserts one PermitList row per id with Own set to 1, passing each id as a bound argument;
	 * StateMapOldTest uses it too.
	 */
	static void own(String... stIds) {
		SQLiteDatabase db = new DatabaseHelper(app()).getWritableDatabase();
		for (String stId : stIds) db.execSQL("INSERT INTO PermitList (StID, Own) VALUES (?, 1)", new Object[] { stId });
		db.close();
	}

	@Test
	public void permitTypeMapListsStatesWithNotesAndATapOpensDetails() {
		StateMap map = start(StateMap.class);
		assertEquals("State Permits: Type of issue", text(map, R.id.label1));
		assertEquals("Florida\nGeorgia\nPennsylvania\n\n\n\n", text(map, R.id.label2));
		assertEquals("Notes: Constitutional carry states need no permit.", text(map, R.id.labelNotes));
		assertEquals(View.GONE, map.findViewById(R.id.recList).getVisibility());
		map.findViewById(R.id.IconAlert).performClick();
		assertEquals("Permit type changes take effect next month.", dialogMessage());

		View image = map.findViewById(R.id.imageView2);
		float scale = map.mapScale * 0.5f; //the map is shown at half its bitmap size
		// A down and an up at the same point make one tap, and bitmap point 500, 600 falls in
		// Texas.
		touch(image, MotionEvent.ACTION_DOWN, 500 * scale, 600 * scale);
		touch(image, MotionEvent.ACTION_UP, 500 * scale, 600 * scale);
		Intent details = next(map);
		assertEquals(Details.class.getName(), screenOf(details));
		assertEquals("TX", details.getStringExtra("STATE"));
	}

	@Test
	public void ownedPermitsMapDropsCarriedStatesFromSpecialRules() {
		own("FL1", "TX2");
		StateMap map = map(1, null);
		// Two owned permits give the plural title "Permits are"; the next test, with one permit,
		// gives "Permit is".
		assertEquals("Your Permits are valid in", text(map, R.id.label1));
		assertEquals("Florida\nGeorgia\nPennsylvania\nTexas\nUtah\nVermont\n\n\n\n", text(map, R.id.label2));
		// Carrying TX2 leaves no not-recognized line, unlike the NY1-only test below, whose notes
		// name TX and UT.
		assertEquals("Notes: Permitless carry where marked.\nYour permit(s) valid in 6 states", text(map, R.id.labelNotes));
		assertEquals(View.GONE, map.findViewById(R.id.IconAlert).getVisibility()); //notice of 6 characters or fewer
	}

	@Test
	public void ownedPermitsMapKeepsSpecialRulesWhereNotCarried() {
		own("NY1");
		StateMap map = map(1, null);
		assertEquals("Your Permit is valid in", text(map, R.id.label1));
		assertEquals("New York\nTexas\nUtah\nVermont\n\n\n\n", text(map, R.id.label2));
		assertEquals("Notes: Permitless carry where marked.\nYour permit(s) valid in 4 states\nYour permit(s) not directly recognized in 'TX', 'UT'."
				+ "  Permitless carry with additional restrictions.  ", text(map, R.id.labelNotes));
	}

	@Test
	public void statePermitMapListsWhereItIsValid() {
		StateMap fl = map(2, "FL");
		assertEquals("Florida Permit valid in", text(fl, R.id.label1));
		assertEquals("Florida\nGeorgia\nPennsylvania\nTexas\nUtah\nVermont\n\n\n\n", text(fl, R.id.label2));
		assertEquals("Notes: Non-resident permit honored in fewer states.", text(fl, R.id.labelNotes));
		// noNonres is 0 when the state has its own non-resident list and 1 when the resident list
		// is used in its place.
		assertEquals(0, fl.noNonres);
		StateMap ny = map(2, "NY"); //no non-resident list: the resident one stands in
		assertEquals("New York\nVermont\n\n\n\n", text(ny, R.id.label2));
		assertEquals(1, ny.noNonres);
	}

	@Test
	public void honorsMapListsWhosePermitsAStateHonors() {
		StateMap fl = map(3, "FL");
		// The honors mode puts its title in labelX rather than label1.
		assertEquals("Florida honors permits from", text(fl, R.id.labelX));
		assertEquals("Georgia\nPennsylvania\nTexas\nUtah\n\n\n\n", text(fl, R.id.label2));
		assertEquals("does not honor\nany other\nstate permits\n\n\n", text(map(3, "CA"), R.id.label2));
	}

	@Test
	public void linkButtonOpensReciprocityPageOrSaysItIsNotOnline() {
		StateMap fl = map(2, "FL");
		fl.findViewById(R.id.recList).performClick();
		Intent page = next(fl);
		assertEquals(Web.class.getName(), screenOf(page));
		assertEquals("https://example.org/fl/reciprocity", page.getStringExtra("URL"));
		StateMap ca = map(3, "CA");
		ca.findViewById(R.id.recList).performClick();
		assertEquals("not available online for this state", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clickStateTakesTheFirstBoxThatHoldsThePoint() {
		StateMap us = start(StateMap.class);
		float s = us.mapScale;
		// Boxes are tried in order and the first that holds the point wins: 150, 300 lies in both
		// NV's and CA's boxes and gives NV, while a point in no box gives "NA".
		assertEquals("NV", us.clickState(150 * s, 300 * s)); //inside the larger CA box too
		assertEquals("CA", us.clickState(100 * s, 500 * s));
		assertEquals("DC", us.clickState(1230 * s, 570 * s));
		assertEquals("US", us.clickState(570 * s, 900 * s));
		assertEquals("NA", us.clickState(800 * s, 20 * s));
		assertEquals("NA", map(3, "FL").clickState(570 * s, 900 * s)); //the US box is only on the permit-type map
		// The point is scaled by mapScale but the bounds are bitmap numbers; an x of 208 on a
		// bound of 208 counts as outside, so the comparison is strict.
		assertTrue(!us.isState(208 * s, 100 * s, 208, 60, 312, 286)); //an edge belongs to no box
	}
}
