/*
 * Drives the permit-choosing screen: each row tap flips that row's check icon and writes the
 * choice to the PermitList table, which owned() reads straight back from the database. The notes
 * icon and the submit button are checked through the intents they start. The expected strings
 * assume the table holds no rows when each test begins.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ryan.ccw.TestScreens.*;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPermitsTest {

	/**
	 * Asks the adapter for a view with nothing to recycle, so each call builds a fresh row; a test
	 * that keeps the returned view goes on clicking and reading that same view.
	 */
	private static View row(MyPermits screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listPermit);
		return list.getAdapter().getView(position, null, list);
	}

	private static int checkImage(View row) {
		return imageOf((ImageView) row.findViewById(R.id.CheckImage));
	}

	/**
	 * Lists every PermitList row as "StID=Own", sorted by StID and joined by spaces, so FL1 owned
	 * and TX1 not owned give "FL1=1 TX1=0"; an empty table gives an empty string.
	 */
	static String owned() {
		SQLiteDatabase db = new DatabaseHelper(app()).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT StID, Own FROM PermitList ORDER BY StID", null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) sb.append(c.getString(0)).append('=').append(c.getInt(1)).append(' ');
		c.close();
		db.close();
		return sb.toString().trim();
	}

	@Test
	public void tapTogglesOwnedAndSavesItNotesIconAndSubmitOpenTheirScreens() {
		MyPermits screen = start(MyPermits.class);
		assertEquals(10, ((ListView) screen.findViewById(R.id.listPermit)).getAdapter().getCount());
		View texas = row(screen, 6);
		assertEquals("Texas", ((TextView) texas.findViewById(R.id.Name)).getText().toString());
		assertEquals(R.drawable.duncheck2, checkImage(texas));

		texas.performClick();
		assertEquals(R.drawable.dcheck, checkImage(texas));
		assertEquals("TX1=1", owned());
		// The second tap keeps the TX1 row and sets Own back to 0 rather than deleting the row.
		texas.performClick();
		assertEquals(R.drawable.duncheck2, checkImage(texas));
		assertEquals("TX1=0", owned());
		row(screen, 0).performClick();
		assertEquals("FL1=1 TX1=0", owned());

		texas.findViewById(R.id.NoteImage).performClick();
		Intent notes = shadowOf(app()).getNextStartedActivity();
		assertEquals(MyPermitNotes.class.getName(), screenOf(notes));
		assertEquals("TX1", notes.getStringExtra("STATEID"));

		screen.findViewById(R.id.ButtonSubmit).performClick();
		Intent map = next(screen);
		assertEquals(StateMap.class.getName(), screenOf(map));
		assertEquals(1, map.getIntExtra("RECTYPE", 0));
	}

	@Test
	public void savedPermitsShowCheckedOnTheNextVisit() {
		MyPermits first = start(MyPermits.class);
		row(first, 7).performClick();
		// The second start rebuilds the list from the database, so the check on row 7 proves the
		// tap was saved.
		MyPermits again = start(MyPermits.class);
		assertEquals(R.drawable.dcheck, checkImage(row(again, 7)));
		assertEquals(R.drawable.duncheck2, checkImage(row(again, 6)));
	}
}
