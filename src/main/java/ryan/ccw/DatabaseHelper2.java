/*
 * Opens the bundled CCWDB2.sqlite asset database at version 16; forced upgrade replaces the local
 * copy from the asset when the version rises.
 */
package ryan.ccw;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHelper2 extends SQLiteAssetHelper {
	private static final String DATABASE_NAME = "CCWDB2.sqlite";
	public static final int DATABASE_VERSION = 16;
	
	public DatabaseHelper2(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);	
		setForcedUpgrade();
	}
}
