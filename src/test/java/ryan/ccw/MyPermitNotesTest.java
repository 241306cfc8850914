/*
 * Drives MyPermitNotes under Robolectric. Notes typed for a permit id are saved to PermitList and
 * shown again when the screen reopens. The calendar button inserts a reminder into the Calendar
 * provider registered under com.android.calendar, which records the inserted values for checking.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static ryan.ccw.TestScreens.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPermitNotesTest {

	/** The device calendar: one calendar, and the events added to it. */
	public static class Calendar extends ContentProvider {
		static ContentValues added;
		public boolean onCreate() { return true; }
		/**
		 * Every query, whatever its selection, returns one calendar row with _id 7, so the screen
		 * picks calendar 7.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor calendars = new MatrixCursor(new String[] { "_id" });
			calendars.addRow(new Object[] { 7 });
			return calendars;
		}
		public Uri insert(Uri uri, ContentValues values) {
			// Only the last inserted event is kept, and the returned URI appends id 1 to the
			// insert URI.
			added = values;
			return Uri.withAppendedPath(uri, "1");
		}
		public String getType(Uri uri) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static MyPermitNotes notes(String stateId) {
		return start(MyPermitNotes.class, intent(MyPermitNotes.class).putExtra("STATEID", stateId));
	}

	private static void type(MyPermitNotes screen, String expire, String license, String notes) {
		((TextView) screen.findViewById(R.id.tExpire)).setText(expire);
		((TextView) screen.findViewById(R.id.tLicense)).setText(license);
		((TextView) screen.findViewById(R.id.tNotes)).setText(notes);
	}

	private static String saved(String stateId) {
		SQLiteDatabase db = new DatabaseHelper(app()).getReadableDatabase();
		// Rows are joined as Own|Expire|License|Notes with a semicolon after each, so an empty
		// string means no row and a duplicate would show as two entries.
		Cursor c = db.rawQuery("SELECT Own, Expire, License, Notes FROM PermitList WHERE StID = ?", new String[] { stateId });
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) sb.append(c.getInt(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2)).append('|').append(c.getString(3)).append(';');
		c.close();
		db.close();
		return sb.toString();
	}

	@Test
	public void showsAndSavesNotesThenUpdatesThem() {
		MyPermitNotes screen = notes("FL2");
		assertEquals("Florida", ((TextView) screen.findViewById(R.id.dname)).getText().toString());
		type(screen, "05/01/2030", "L-1", "Keep in wallet");
		screen.buttonDone(null);
		assertEquals(MyPermits.class.getName(), screenOf(next(screen)));
		assertEquals("0|05/01/2030|L-1|Keep in wallet;", saved("FL2"));

		// Reopening the same id loads the saved row, and a second save updates it in place: there
		// is still one row, and the apostrophe in the notes survives.
		MyPermitNotes again = notes("FL2");
		assertEquals("L-1", ((TextView) again.findViewById(R.id.tLicense)).getText().toString());
		type(again, "06/01/2031", "L-2", "Renewed, it's new");
		again.buttonDone(null);
		assertEquals("0|06/01/2031|L-2|Renewed, it's new;", saved("FL2"));

		again.buttonCancel(null);
		assertEquals(MyPermits.class.getName(), screenOf(next(again)));
	}

	@Test
	public void calendarAddsReminderThirtyDaysBeforeExpiry() throws Exception {
		Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
		MyPermitNotes screen = notes("TX1");
		type(screen, "05/31/2030", "", "");
		screen.buttonCalendar(null);
		assertEquals("New Event has been added to your Calendar, 30 days before your CCW Permit expires.", dialogMessage());
		// Parsed with MM/dd/yyyy, 05/31/2030 minus 30 days of 86,400,000 ms lands on 05/01/2030,
		// which must equal dtstart.
		long expires = new SimpleDateFormat("MM/dd/yyyy").parse("05/31/2030").getTime();
		assertEquals(expires - 30L * 86400000L, (long) Calendar.added.getAsLong("dtstart"));
		assertEquals(7, (int) Calendar.added.getAsInteger("calendar_id"));
		assertEquals("TX1 CCW Permit Expires in 30 days", Calendar.added.getAsString("description"));
	}

	@Test
	public void calendarExplainsABadDate() {
		Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
		MyPermitNotes screen = notes("TX1");
		// Text that MM/dd/yyyy cannot parse gives a dialog starting with Cannot add calendar
		// reminder.
		type(screen, "next spring", "", "");
		screen.buttonCalendar(null);
		assertEquals(true, dialogMessage().startsWith("Cannot add calendar reminder."));
	}
}
