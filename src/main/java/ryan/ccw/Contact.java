/*
 * Shows the contact rows for one state, taken from the intent (default US), read from the Contacts
 * table through DatabaseHelper2 and bound by AdapterS2 into a layout chosen by the contrast
 * preference. A tap reaches rowclickAlpha, which acts on the row's kind tag. Addresses open a map
 * search in Web, URLs open in Web and emails go to a send chooser. Phone numbers are dialed after
 * a telephony check and, on Android M and later, a CALL_PHONE permission request whose answer
 * returns through onRequestPermissionsResult. The cursor and database stay open for the adapter
 * and are closed in onDestroy.
 */
package ryan.ccw;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class Contact extends Main {
	String State;
	String myId;
	int iContrast;
	int iOld;
	int appType;
	protected ListAdapter adapter;
	protected Cursor cursor;
	protected SQLiteDatabase db;
	String URL;
	/**
	 * Holds the number from the last tapped phone row, so callPhone can still dial it after the
	 * permission prompt returns.
	 */
	String curPhone;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myId = getString(R.string.applicationIdString);
		SharedPreferences prefs = getSharedPreferences(myId, Context.MODE_PRIVATE);
		iContrast = prefs.getInt("contrast", 0);		
		iOld = prefs.getInt("old", 0);	
		appType = prefs.getInt("apptype", 0);
		Intent intent = getIntent();
		State = intent.getStringExtra("State");
		if (State == null) State = "US";
		URL = intent.getStringExtra("URL");
		if (URL == null) URL = "http://www.nra.com";
		setContentView(R.layout.contactlist);
		// When apptype is 1, setFLPButtons is used and the old preference is ignored; otherwise,
		// old set to 1 calls setOldButtons.
		if (appType == 1) {
			setFLPButtons();
		} else {
			if (iOld == 1) setOldButtons();
		}
		DatabaseHelper2 dbhelper = new DatabaseHelper2(this);
		db = dbhelper.getReadableDatabase();
		// Any exception from the query or the adapter setup is caught and ignored, which leaves
		// the list with no adapter.
		try {
			String sql = "Select _id, Name, Address, Phone, URL, Email from Contacts where State = ?";
			// The cursor stays open while the list shows it; onDestroy closes it.
			cursor = db.rawQuery( sql, new String[] { State });
			if (iContrast == 1) {
				adapter = new AdapterS2(this, R.layout.contact_list_item2, cursor,
					new String[] { "Name", "Address", "Phone", "URL", "Email" },
					new int[] { R.id.Name, R.id.Address, R.id.Phone, R.id.URL, R.id.Email } );
			} else {
				adapter = new AdapterS2(this, R.layout.contact_list_item, cursor,
					new String[] { "Name", "Address", "Phone", "URL", "Email" },
					new int[] { R.id.Name, R.id.Address, R.id.Phone, R.id.URL, R.id.Email } );
			}

			ListView lr = findViewById(R.id.listRep3);
			lr.setAdapter(adapter);
		} catch (Exception e) {

		}
	}
	
 	@TargetApi(Build.VERSION_CODES.M)
	public void rowclickAlpha(View v) {
		// The first tag names the kind set by AdapterS2 and the second holds the row's text; a row
		// of any other kind does nothing.
		if (v.getTag(R.string.tag1cont).equals("address")) {
			// Spaces, commas and line breaks all become '+', e.g. "1 Main St,\nTown" gives
			// "1+Main+St++Town"; other characters such as '#' and '&' are percent-encoded.
			String mapQuery = v.getTag(R.string.tag2cont).toString().replace(' ','+').replace(',', '+').replace('\r', '+').replace('\n', '+');
			String url = "http://maps.google.com/?q=" + Uri.encode(mapQuery, "+");
			Intent myIntent = new Intent(this, Web.class);
			myIntent.putExtra("URL", url);
			myIntent.putExtra("typePage", 0);
			startActivity(myIntent);
		} else if (v.getTag(R.string.tag1cont).equals("phone")) {
			PackageManager pm = getPackageManager();
			boolean b_telephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
			if (! b_telephony) {
				Toast.makeText(this, "Cannot call from this device.  Telephone Feature not enabled", Toast.LENGTH_LONG).show();
			} else {	
				// The number is stored before the permission request because the call may happen
				// later, in onRequestPermissionsResult.
				curPhone = v.getTag(R.string.tag2cont).toString();	
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						// Request code 5 is matched in onRequestPermissionsResult.
						requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 5);
					} else {
						callPhone();
					}	
				} else {
					callPhone();
				}
			}			
		} else if (v.getTag(R.string.tag1cont).equals("url")) {
			Intent myIntent = new Intent(this, Web.class);
			myIntent.putExtra("URL", v.getTag(R.string.tag2cont).toString());
			myIntent.putExtra("typePage", 0);
			myIntent.putExtra("State", State);
			startActivity(myIntent);
		} else if (v.getTag(R.string.tag1cont).equals("email")) {
     			// If starting the chooser throws ActivityNotFoundException, a toast explains the
     			// failure instead.
     			try {
   				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
   				emailIntent.setType("text/plain");
   				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { v.getTag(R.string.tag2cont).toString() });
   				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Concealed Carry");
   				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "To Whom it May Concern;");   				
   				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
     			} catch (ActivityNotFoundException e) {
     				Toast.makeText(this, "Cannot send email.  There are no email clients installed.", Toast.LENGTH_LONG).show();
     			}
		}
	}

public void callPhone() {
   try {
	// Prefixes 1- to the stored number, so 555-0100 dials tel:1-555-0100. A SecurityException from
	// a missing permission becomes a toast.
	startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "1-" + curPhone)));
   } catch (SecurityException e) {
   	Toast.makeText(this, "You must grant phone permission for this action to work", Toast.LENGTH_LONG).show();
   }
}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		 switch(requestCode) {
			case 5: {
				// An empty result array, which means the request was cancelled, is treated as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callPhone();
				} else {
					AlertDialog helpDialog = new AlertDialog.Builder(this).create();		
					helpDialog.setTitle("Phone Error");		
					helpDialog.setMessage("You must allow Phone permissions to use this feature.  Click 'Allow' when prompted");
					helpDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					helpDialog.show();
				}			
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Closing these after the activity ends releases the cursor the adapter was using.
		super.onDestroy();
		if (cursor != null) cursor.close();
		if (db != null) db.close();
	}
}
