package ryan.ccw.sqlitehelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * The asset database helper under the name DatabaseHelper2 extends.
 */
public class SQLiteAssetHelperX extends SQLiteAssetHelper {
	public SQLiteAssetHelperX(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
}
