package ryan.ccw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds user data (Logon, PermitList); the schema version is 1.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "CCWUserDB";
	protected Context context;


	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.context = context;		
	}

	/**
	 * Runs the text of each <statement> element from raw/sql in document order. A statement with
	 * no text child throws, which stops all later statements; the error is shown as a toast and
	 * thrown on, so the helper rolls the build back and tries it again at the next open.
	 */
	public void onCreate(SQLiteDatabase db) {				
		try (InputStream is = context.getResources().openRawResource(R.raw.sql)) {
			Document doc = null;
			NodeList nl;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		       DocumentBuilder builder = dbf.newDocumentBuilder();
		       doc = builder.parse(is, null);
		       nl = doc.getElementsByTagName("statement");
		       for (int i = 0 ; i < nl.getLength(); i++) 	{
		    	   Node kid = nl.item(i);
		    	   String statement = kid.getChildNodes().item(0).getNodeValue();
			       db.execSQL(statement);
		       }
		} catch (Throwable t) {
			Toast.makeText(context, t.toString(), Toast.LENGTH_LONG).show();
			throw new RuntimeException(t);
		}
	}

	/**
	 * Upgrading drops both tables, losing owned flags, and rebuilds them from raw/sql.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("dbRun:", "Upgrade");
		db.execSQL("DROP TABLE IF EXISTS Logon");
		db.execSQL("DROP TABLE IF EXISTS PermitList");
		onCreate(db);
	}
}
