/*
 * Shows a searchable list of rows from a SQLite database, styled by preferences that other screens
 * write, and opens another screen for the row that is tapped. onCreate reads the apptype,
 * background, contrast and old flags from the preferences file named by the application id, and
 * typePage from the launching intent. It then opens the database and runs a first search. Pressing
 * Enter in the search box runs the search again. typePage chooses both the table that is queried
 * and where a tap leads. The latest cursor and the database are closed in onDestroy.
 */
package ryan.ccw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class StateList extends Main {
	String Branch;
	String Branch2;
	String SearchType;
	protected ListAdapter adapter;
	protected Cursor cursor;
	protected SQLiteDatabase db;
	protected EditText searchText;
	String myId; //App ID
    SharedPreferences prefs;
    int appType;
    int backg;
    int storetype;
    int typePage;
    int iOld;
    int iContrast;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statelisting); //assign screen
		myId = this.getString(R.string.applicationIdString);
		searchText = findViewById(R.id.searchText);
		prefs = getSharedPreferences(myId, MODE_PRIVATE);
		backg = prefs.getInt("background", 0);
		storetype = prefs.getInt("appstore", 0);
		appType = prefs.getInt("apptype", 0);
		iContrast = prefs.getInt("contrast", 0);
		typePage = this.getIntent().getIntExtra("typePage", 0);
		iOld = prefs.getInt("old", 0);
		
		RelativeLayout layout = findViewById(R.id.RootView);
		
		// Type 1 always gets the FLP buttons; other types get the old buttons only when "old" is
		// 1.
		if (appType == 1){
			setFLPButtons();
		} else {
			if (iOld == 1){
				setOldButtons();
			}
		}
		
		// Background: an image when "background" is 1, otherwise a flat colour; type 0 also
		// lightens the screen and darkens the search text when "contrast" is 1.
		if (appType == 1){
			if (backg == 1){
				layout.setBackgroundResource(R.drawable.flpback4);
			} else {
				layout.setBackgroundColor(Color.argb(255, 209, 209, 209));
			}
		} else {
			if (backg == 1){
				layout.setBackgroundResource(R.drawable.backflag);
				searchText.setTextColor(Color.rgb(50, 50, 50));
			} else {
				if (iContrast == 1){
					searchText.setTextColor(Color.BLACK);
					layout.setBackgroundColor(Color.argb(255, 210, 210, 210));
				} else {
					layout.setBackgroundColor(Color.argb(255, 50, 50, 60));
				}
			}
		}
		DatabaseHelper3 myDbHelper = new DatabaseHelper3(this);
		db = myDbHelper.getReadableDatabase();
		// The argument is ignored, so null works; an empty box becomes the pattern "%%" and lists
		// every row.
		this.search(null);
		searchText.setOnKeyListener(new View.OnKeyListener() {
			// Returning true consumes the Enter key-down so that the field does not handle it as
			// well.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER)) {
					StateList.this.search(searchText);
				  return true;
				}
				return false;
			}
		});
	}
	// Search database for the listings based on the string input
	public void search(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchText.getApplicationWindowToken(), 0);
			// Saved under lowercase "typepage", a different key from the intent extra "typePage".
			prefs.edit().putInt("typepage", typePage).commit();
			String sqlText;
			// Page 72 queries Tribes sorted by Name; every other value queries Recip without State
			// 'LE', ordered by _id.
			if (typePage ==72){
				sqlText = "SELECT _id, State, Name FROM Tribes WHERE Name " + " LIKE ?"
						+ " order by Name";
			} else {
				sqlText = "SELECT _id,  State , Name FROM Recip WHERE Name " + " LIKE ?"
						+ " AND State <> 'LE' order by _id";
			}
			// The typed text is bound as a parameter and wrapped in %, so "ar" matches any Name
			// containing it; SQLite LIKE ignores ASCII case, and typed % or _ act as wildcards.
			cursor = db.rawQuery(sqlText, new String[]{"%" + searchText.getText().toString() + "%"});
			adapter = new AdapterS1(this, R.layout.state_list_item,
					cursor, 
					new String[]{"State", "Name", "_id"}, 
					new int[]{R.id.State, R.id.Name, R.id._id});
			// Let the activity manage the cursor's lifecycle
			startManagingCursor(cursor);
			// Set the List Adpater for the ListView and make it clickable.
			ListView listRep = findViewById(R.id.listRep);
			// Each search makes a new managed cursor and replaces the adapter; the field keeps
			// only the latest cursor.
			listRep.setAdapter(adapter);
    		listRep.setOnItemClickListener(
    			new AdapterView.OnItemClickListener() {		
    				public void onItemClick(AdapterView<?> parent, View view, int position, long id){
    					Intent startIntent;
    					if (typePage == 71 || typePage ==72){
							startIntent = new Intent(StateList.this, Web.class);
							startIntent.putExtra("typePage", typePage);
							// The adapter item is the cursor moved to the tapped row, so its
							// columns describe that row.
							Cursor cursor2 = (Cursor) adapter.getItem(position);
							if (typePage ==72){
								// For Tribes, the "State" extra carries the row's _id; for Recip
								// it carries the State column.
								startIntent.putExtra("State", cursor2.getString(cursor2.getColumnIndex("_id")));
							} else {
								startIntent.putExtra("State", cursor2.getString(cursor2.getColumnIndex("State")));
							}
					    	StateList.this.startActivity(startIntent);//open Web page
						} else {
	    					startIntent = new Intent(StateList.this, Details.class);
	    					//Get current row for state
	    					Cursor cursor2 = (Cursor) adapter.getItem(position);
	    					// Details receives the state under uppercase "STATE".
	    					startIntent.putExtra("STATE", cursor2.getString(cursor2.getColumnIndex("State")));
	    					StateList.this.startActivity(startIntent);//open Details page
						}
    				}
    			});
		} catch (Exception e) {
			// Any failure while querying or wiring the list is logged and shown in a toast, and
			// the list is left as it was.
			Log.i("Error100", "Error100:" + e.toString());
			Toast.makeText(this, "Cannot load state list screen.  Choose 'Force Stop' in 'Manage Applications' to stop and then Reload CCW app", Toast.LENGTH_LONG).show();
		}
	}
	// Clean up
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the database it reads from.
		if(cursor != null) {
			cursor.close();
		}
		if(db != null) {
			db.close();
		}
	}
}
