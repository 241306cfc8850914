/*
 * Binds a list of states from a cursor, coloring the state and name text from three saved display
 * preferences. Unless the page type is 72, it also wraps the state code in parentheses and shows a
 * flag drawable that it finds by name.
 */
package ryan.ccw;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class AdapterS1 extends SimpleCursorAdapter {
	Context mycontext;
	int backg;
	int appType;
	/**
	 * Used both as the preferences file name and as the package searched for flag drawables.
	 */
	String myPrefs;
	int iContrast;
	int iTypePage;
	Resources res;

	public AdapterS1(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		mycontext = context;
		myPrefs = mycontext.getResources().getString(R.string.applicationIdString);
		SharedPreferences prefs = mycontext.getSharedPreferences(myPrefs, Context.MODE_PRIVATE);
		backg = prefs.getInt("background", 0);
		appType = prefs.getInt("apptype", 0);		
		iContrast = prefs.getInt("contrast", 0);
		iTypePage = prefs.getInt("typepage", 0);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		TextView state = v.findViewById(R.id.State);
		TextView name = v.findViewById(R.id.Name);
		// If any one of the three preferences is 1, both labels get black text; otherwise they get
		// a near-white color.
		if (backg == 1 || appType == 1 || iContrast == 1) {
			state.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);
		} else {
			state.setTextColor(Color.argb(0xFF, 0xFF, 0xFC, 0xFC));
			name.setTextColor(Color.argb(0xFF, 0xFF, 0xFA, 0xFA));
		}
		if (iTypePage != 72) {
			// Show the state's flag next to its code
			String flagName = "flag" + state.getText().toString().toLowerCase();
			state.setText("(" + state.getText().toString() + ")");
			ImageView image = v.findViewById(R.id.FlagImage);
			image.setImageResource(mycontext.getResources().getIdentifier(flagName, "drawable", myPrefs));
		}
		return v;
	}
}
