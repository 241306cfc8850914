/*
 * Binds a checklist of permits, keeping the list positions of owned permits in memory and drawing
 * each row's check image and colors from that set and from saved preferences. Tapping a row flips
 * its position in the set, swaps the image and writes Own as 0 or 1 to the PermitList table
 * through DatabaseHelper. It inserts a row for the state ID when none exists and updates the
 * existing row otherwise. The note image opens MyPermitNotes for the row's state ID.
 */
package ryan.ccw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterS3 extends SimpleCursorAdapter {
	Context mycontext;
	protected SQLiteDatabase db;
	/**
	 * Holds list positions, not IDs, of rows whose Own is 1; both getView and the click handler
	 * read and change it.
	 */
	ArrayList<Integer> arrList;
	int backg;
	int appType;
	int iContrast;
	Resources res;
	/**
	 * The last query cursor and database opened by a row click, kept so onDestroy can close them.
	 */
	Cursor cc;

	public AdapterS3(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		mycontext = context;
		arrList = new ArrayList<Integer>();
		String applicationId = mycontext.getResources().getString(R.string.applicationIdString);
		SharedPreferences prefs = mycontext.getSharedPreferences(applicationId, Context.MODE_PRIVATE);
		backg = prefs.getInt("background", 0);
		appType = prefs.getInt("apptype", 0);		
		iContrast = prefs.getInt("contrast", 0);
		// The cursor must carry Own and _id columns. An owned row with _id 5 is stored as position
		// 4, so the check marks line up with rows only when _id equals position plus one.
		if (c.moveToFirst() ) {
			do {				
				int i1 = c.getInt(c.getColumnIndex("Own"));
				int i2 = c.getInt(c.getColumnIndex("_id"));
				Log.i("CCW", "CURSER MOVE" + Integer.toString(i2)  + "-" + Integer.toString(i1));
				if ( i1 == 1) arrList.add(i2 - 1);
			}while (c.moveToNext());
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v = super.getView(position, convertView, parent);
		final ImageView iv = v.findViewById(R.id.CheckImage);
		if (arrList.contains(position)) {
			iv.setImageResource(R.drawable.dcheck);
		} else {
			iv.setImageResource(R.drawable.duncheck);
		}
		TextView typeView = v.findViewById(R.id.Type);
		String typeText = typeView.getText().toString();
		// Each of the three known permit types gets its own text color, and any other text gets a
		// fourth color.
		if (typeText.equals("resident permit")) {
			typeView.setTextColor(Color.rgb(1, 71, 250));
		} else if (typeText.equals("non-resident permit")) {
			typeView.setTextColor(Color.rgb( 40, 160, 160));
		} else if (typeText.equals("enhanced non-res permit")) {
			typeView.setTextColor(Color.rgb( 46, 8, 54));
		} else {
			typeView.setTextColor(Color.rgb( 137, 59, 255));
		}
		TextView name = v.findViewById(R.id.Name);
		// With background 1, the check, type and name get a translucent light backing. Otherwise,
		// unchecked rows switch to duncheck2 only when contrast is off.
		if (backg == 1) {
			iv.setBackgroundColor(Color.argb(100, 252, 252, 252));
			typeView.setBackgroundColor(Color.argb(100, 252, 252, 252));
			name.setBackgroundColor(Color.argb(100, 252, 252, 252));			
		} else {
			if (iContrast == 1) {
				name.setTextColor(Color.BLACK);
			} else {			
				name.setTextColor(Color.argb(0xFF, 0xFF, 0xFC, 0xFC));
				if (arrList.contains(position)) {
					// already shows the checked image
				} else {
					iv.setImageResource(R.drawable.duncheck2);
				}
			}
		}
        v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {				
				int iCheck;
				if (arrList.contains(position)) {
					// The value is boxed with Integer.valueOf so that the matching value is
					// removed, not the element at index position.
					arrList.remove(Integer.valueOf(position));
					
					if (backg == 1) {
						iv.setImageResource(R.drawable.duncheck);
					} else {						
						iv.setImageResource(R.drawable.duncheck2);
					}
					iCheck = 0;
				} else {
					arrList.add(position);
					iv.setImageResource(R.drawable.dcheck);
					iCheck = 1;
				}
				String stateId = ((TextView) v.findViewById(R.id.StateID)).getText().toString();
				DatabaseHelper helper = new DatabaseHelper(mycontext);		
				db = helper.getWritableDatabase();
				cc =  db.rawQuery( "SELECT * FROM PermitList WHERE StID = ?", new String[] { stateId });
				// If there is no row for this state ID yet, a row is inserted; otherwise the
				// existing row's Own is overwritten.
				if (cc.getCount() < 1) {
					String sql = "INSERT INTO PermitList('StID', 'Own') VALUES(?,"
						+ iCheck + ")";
					db.execSQL(sql, new Object[] { stateId });
				} else {
					String sql = "UPDATE PermitList set Own = " + iCheck + " where StID = ?";
					db.execSQL(sql, new Object[] { stateId });					
				}
				cc.close();
				db.close();
			}
        });
        ImageView note = v.findViewById(R.id.NoteImage);
        if (appType == 1) {
        	note.setImageResource(R.drawable.flpnotes);
        }
        note.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {				
				String stateId = ((TextView) v.findViewById(R.id.StateID)).getText().toString();
				Intent myIntent = new Intent(mycontext, MyPermitNotes.class);
				myIntent.putExtra("STATEID", stateId);
				mycontext.startActivity(myIntent);
			}
        });

		return v;
	}
	
     public void onDestroy() {
          if (cc != null) cc.close();         
          if (db != null) db.close();
     }
}
