/*
 * Opens the bundled CCWDB.sqlite asset database at version 1, with forced upgrade so that a higher
 * version recopies it from the asset.
 */
package ryan.ccw;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHelper3 extends SQLiteAssetHelper {
	private static final String DATABASE_NAME = "CCWDB.sqlite";
	private static final int DATABASE_VERSION = 1;
	
	public DatabaseHelper3(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);	
		setForcedUpgrade();
	}
}
