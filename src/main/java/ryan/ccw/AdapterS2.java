/*
 * Binds contact rows and tags each of the address, phone, URL and email rows with a kind word and
 * with the text bound into that row. Contact.rowclickAlpha reads these tags to decide what a tap
 * does.
 */
package ryan.ccw;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TableRow;
import android.widget.TextView;

public class AdapterS2 extends SimpleCursorAdapter {
	Context mycontext;
     Resources res;

	public AdapterS2(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		mycontext = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		TableRow tr = v.findViewById(R.id.tR2);
		TextView c = v.findViewById(R.id.Address);
		// The tags are set after super.getView binds the cursor values, so the second tag holds
		// this row's text and not text left over from a recycled view.
		tr.setTag(R.string.tag1cont, "address");
		tr.setTag(R.string.tag2cont, c.getText().toString());
		tr = v.findViewById(R.id.tR3);
		c = v.findViewById(R.id.Phone);
		tr.setTag(R.string.tag1cont, "phone");
		tr.setTag(R.string.tag2cont, c.getText().toString());
		tr = v.findViewById(R.id.tR4);
		c = v.findViewById(R.id.URL);
		tr.setTag(R.string.tag1cont, "url");
		tr.setTag(R.string.tag2cont, c.getText().toString());
		tr = v.findViewById(R.id.tR5);
		c = v.findViewById(R.id.Email);
		tr.setTag(R.string.tag1cont, "email");
		tr.setTag(R.string.tag2cont, c.getText().toString());
		return v;
	}
}
