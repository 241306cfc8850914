/*
 * Checks the state list screen: the rows its cursor adapter holds, each row's code and flag, and
 * the screen a tap opens. It also checks name search from both the button and the Enter key, and
 * the tribal variants that the typePage extra selects.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ryan.ccw.TestScreens.*;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateListTest {

	/**
	 * Reads each adapter item as a database cursor row and collects its Name column, giving the
	 * names in the order the list shows them.
	 */
	private static List<String> names(StateList screen) {
		ListView list = (ListView) screen.findViewById(R.id.listRep);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Cursor row = (Cursor) list.getAdapter().getItem(i);
			names.add(row.getString(row.getColumnIndex("Name")));
		}
		return names;
	}

	@Test
	public void listsStatesWithCodeAndFlagAndTapOpensDetails() {
		StateList screen = start(StateList.class);
		// "United States" comes ahead of the states, which follow in alphabetical order, so
		// Florida sits at position 2.
		assertEquals(List.of("United States", "California", "Florida", "Georgia", "New York", "Pennsylvania", "Texas", "Utah", "Vermont"), names(screen));
		ListView list = (ListView) screen.findViewById(R.id.listRep);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("(FL)", ((TextView) row.findViewById(R.id.State)).getText().toString());
		assertEquals(R.drawable.flagfl, imageOf((ImageView) row.findViewById(R.id.FlagImage)));

		shadowOf(list).performItemClick(2);
		Intent details = next(screen);
		assertEquals(Details.class.getName(), screenOf(details));
		assertEquals("FL", details.getStringExtra("STATE"));
	}

	@Test
	public void searchFiltersByNameFromButtonAndEnterKey() {
		StateList screen = start(StateList.class);
		EditText search = (EditText) screen.findViewById(R.id.searchText);
		search.setText("ex");
		screen.findViewById(R.id.ButtonSearch).performClick();
		// "ex" finds only Texas and lower-case "new" finds New York, so the search matches part of
		// a name regardless of case.
		assertEquals(List.of("Texas"), names(screen));

		search.setText("Law");
		// Only a key-down Enter is sent, and it runs the same search as the button.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(List.of(), names(screen));
		search.setText("new");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(List.of("New York"), names(screen));
	}

	@Test
	public void tribalListsOpenTheTribalPage() {
		// In page type 71, a tap on position 6, Texas, passes the state code and the same page
		// type on to the web screen.
		StateList states = start(StateList.class, intent(StateList.class).putExtra("typePage", 71));
		shadowOf((ListView) states.findViewById(R.id.listRep)).performItemClick(6);
		Intent page = next(states);
		assertEquals(Web.class.getName(), screenOf(page));
		assertEquals(71, page.getIntExtra("typePage", 0));
		assertEquals("TX", page.getStringExtra("State"));

		StateList tribes = start(StateList.class, intent(StateList.class).putExtra("typePage", 72));
		assertEquals(List.of("Alabama-Coushatta Nation", "Seminole Nation", "Seneca Nation"), names(tribes));
		shadowOf((ListView) tribes.findViewById(R.id.listRep)).performItemClick(1);
		page = next(tribes);
		assertEquals(72, page.getIntExtra("typePage", 0));
		// The tribes list passes the row's own value in the "State" extra, here "1" for the second
		// row, instead of a state code.
		assertEquals("1", page.getStringExtra("State"));
	}
}
