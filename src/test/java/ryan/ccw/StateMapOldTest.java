/*
 * Tests the older map screen, which places state pieces, labels and image buttons on its absolute
 * layout, layAb. The helpers find these by class, by state-code tag or by the drawable a button
 * shows. The tests check the text lists, the picture each piece gets, taps that open details or a
 * zoomed copy of the screen, the redraw on return, and the reciprocity link.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ryan.ccw.TestScreens.*;

import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StateMapOldTest {

	static StateMapOld map(int rectype, String state) {
		return start(StateMapOld.class, intent(StateMapOld.class).putExtra("RECTYPE", rectype).putExtra("STATE", state));
	}

	/**
	 * Collects the text of every TextView child of layAb in child order; the tests compare with
	 * contains, so order and other texts don't matter.
	 */
	static List<String> texts(StateMapOld map) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < map.layAb.getChildCount(); i++) {
			View child = map.layAb.getChildAt(i);
			if (child instanceof TextView) texts.add(((TextView) child).getText().toString());
		}
		return texts;
	}

	static View stateView(StateMapOld map, String code) {
		return map.layAb.findViewWithTag(code);
	}

	/**
	 * Reads which drawable resource the piece's bitmap was decoded from, so pieces can be compared
	 * by resource id.
	 */
	static int piece(StateMapOld map, String code) {
		ImageView view = (ImageView) stateView(map, code);
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	/**
	 * Returns the first ImageButton whose drawable came from the given resource, or null, in which
	 * case the caller's click throws.
	 */
	static ImageButton button(StateMapOld map, int drawable) {
		for (int i = 0; i < map.layAb.getChildCount(); i++) {
			View child = map.layAb.getChildAt(i);
			if (child instanceof ImageButton && shadowOf(((ImageButton) child).getDrawable()).getCreatedFromResId() == drawable) return (ImageButton) child;
		}
		return null;
	}

	@Test
	public void drawsPermitTypesAndATapOpensDetailsZoomTogglesSize() {
		StateMapOld map = start(StateMapOld.class);
		assertTrue(texts(map).contains("\nFlorida\nGeorgia\nPennsylvania\n\n\n"));
		stateView(map, "TX").performClick();
		Intent details = next(map);
		assertEquals(Details.class.getName(), screenOf(details));
		assertEquals("TX", details.getStringExtra("STATE"));

		// The zoom button starts the screen again with SIZE 4 and the current mode, which is
		// RECTYPE 4 for this default start.
		button(map, R.drawable.btzoom).performClick();
		Intent zoomed = next(map);
		assertEquals(4f, zoomed.getFloatExtra("SIZE", 0), 0);
		assertEquals(4, zoomed.getIntExtra("RECTYPE", 0));
		StateMapOld big = start(StateMapOld.class, zoomed);
		button(big, R.drawable.btzoom).performClick();
		assertEquals(1f, next(big).getFloatExtra("SIZE", 0), 0); //back to density 1
	}

	@Test
	public void theMapIsDrawnAgainWhenTheUserComesBack() {
		ActivityController<StateMapOld> controller = Robolectric.buildActivity(StateMapOld.class, intent(StateMapOld.class)).setup();
		// Takes the screen through pause and stop and back to resume, then idles the main looper
		// so that any redraw posted on return runs before the piece is read.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.tx5, piece(controller.get(), "TX"));
	}

	@Test
	public void piecesTakeTheColourOfTheFirstListThatHoldsThem() {
		StateMapOld types = start(StateMapOld.class);
		assertEquals(R.drawable.tx5, piece(types, "TX")); //special list before the others
		assertEquals(R.drawable.fl1, piece(types, "FL"));
		assertEquals(R.drawable.ca3, piece(types, "CA"));
		assertEquals(R.drawable.wa2, piece(types, "WA"));
		assertEquals(R.drawable.fl4, piece(map(2, "FL"), "FL")); //the selected state
	}

	@Test
	public void listsAndLegendsFollowTheMode() {
		// Uses the same owned permits as StateMapTest's owned-permits test, so both map screens
		// should list the same six states.
		StateMapTest.own("FL1", "TX2");
		StateMapOld owned = map(1, null);
		assertTrue(texts(owned).contains("\nFlorida\nGeorgia\nPennsylvania\nTexas\nUtah\nVermont\n\n\n"));
		assertTrue(texts(owned).contains("Your permit(s) valid in 6 states"));
		assertFalse(texts(owned).contains("special rules.  See notes")); //all special states already carried

		assertTrue(texts(map(2, "FL")).contains("FL res. permit only honored"));
		List<String> ny = texts(map(2, "NY"));
		assertTrue(ny.contains("\nNew York\nVermont\n\n\n"));
		// NY has no non-resident list, so the resident-only legend shown for Florida is left out.
		assertFalse(ny.contains("NY res. permit only honored"));
		assertTrue(texts(map(3, "CA")).contains("\ndoes not honor\nany other\nstate permits\n\n\n"));
	}

	@Test
	public void linkButtonOpensReciprocityPageOrSaysItIsNotOnline() {
		StateMapOld fl = map(3, "FL");
		// Florida has a reciprocity link, so its button starts a page with that URL; California
		// has none, so a toast appears instead.
		button(fl, R.drawable.btlink).performClick();
		assertEquals("https://example.org/fl/reciprocity", next(fl).getStringExtra("URL"));
		StateMapOld ca = map(2, "CA");
		button(ca, R.drawable.btlink).performClick();
		assertEquals("not available online for this state", ShadowToast.getTextOfLatestToast());
	}
}
