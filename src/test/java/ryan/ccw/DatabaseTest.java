/*
 * Checks the three database helpers on a Robolectric device. It covers DatabaseHelper's writable
 * user database with its PermitList and Logon tables and its upgrade path, what happens when its
 * first build fails partway, and the read-only data that DatabaseHelper3 and DatabaseHelper2
 * expose.
 */
package ryan.ccw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static ryan.ccw.TestScreens.app;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Test
	public void userDatabaseIsBuiltFromRawSqlAndRebuiltOnUpgrade() {
		DatabaseHelper helper = new DatabaseHelper(app());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("INSERT INTO PermitList (StID, Own, Expire, License, Notes) VALUES ('FL1', 1, '', '', '')");
		db.execSQL("INSERT INTO Logon (Email, Password, DateInit, DateLast, MemberID, StatusID, MemberType) VALUES ('a', 'b', '', '', '', 0, 0)");
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "PermitList"));
		// onUpgrade is called by hand for versions 1 to 2; both tables come back empty, so the
		// upgrade keeps no rows.
		helper.onUpgrade(db, 1, 2);
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "PermitList"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "Logon"));
		db.close();
	}

	@Test
	public void aFailedBuildIsRolledBackToBeTriedAgain() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath(DatabaseHelper.DATABASE_NAME), null);
		db.execSQL("CREATE TABLE PermitList (StID TEXT)"); //left from an older install, so its CREATE fails
		db.close();
		// The helper's create step hits the existing table and throws. The checks below show the
		// version stayed 0 and no Logon table was left, so the build ran as one unit that was
		// undone.
		assertThrows(RuntimeException.class, () -> new DatabaseHelper(app()).getWritableDatabase());
		db = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath(DatabaseHelper.DATABASE_NAME), null);
		assertEquals(0, db.getVersion()); //so the next open builds it again
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'Logon'"));
		db.close();
	}

	@Test
	public void assetDatabasesOpenThroughTheirHelpers() {
		SQLiteDatabase laws = new DatabaseHelper3(app()).getReadableDatabase();
		Cursor c = laws.rawQuery("SELECT Name FROM States WHERE State = ?", new String[] { "TX" });
		c.moveToFirst();
		assertEquals("Texas", c.getString(0));
		c.close();
		laws.close();
		SQLiteDatabase contacts = new DatabaseHelper2(app()).getReadableDatabase();
		assertEquals(2, DatabaseUtils.queryNumEntries(contacts, "Contacts", "State = ?", new String[] { "FL" }));
		assertEquals(DatabaseHelper2.DATABASE_VERSION, contacts.getVersion());
		contacts.close();
	}
}
