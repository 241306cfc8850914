/*
 * Shows and edits the saved permit details for one state, chosen by the "STATEID" extra and
 * falling back to "US". onCreate attaches the permit database to the state list database so that
 * one query returns the state name with any saved expiration, license and notes. buttonDone writes
 * the edited fields back as one row per state and returns to MyPermits, and buttonCancel returns
 * without saving. buttonCalendar parses the expiration text and inserts a reminder event 30 days
 * earlier through the calendar content provider.
 */
package ryan.ccw;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MyPermitNotes extends Main
{
	/**
	 * Bound as the query parameter for every read and write of this state's rows, and shown in the
	 * reminder's description.
	 */
	String StateID;
	/**
	 * Set from the joined permit columns, which are null when the state has no PermitList row yet.
	 */
	String tExpire = "";
	String tLicense = "";
	String tNotes = "";
	protected Cursor cc;
	protected Cursor mycursor;
	protected SQLiteDatabase db;
	protected SQLiteDatabase db2;
	String StateName;
	/**
	 * A value of 1 selects a light grey background with black text; any other value keeps the
	 * layout's colours.
	 */
	int iContrast;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypermitnotes);
		
		myId = getString(R.string.applicationIdString);
		SharedPreferences settings = getSharedPreferences(myId, MODE_PRIVATE);
		iContrast = settings.getInt("contrast", 0);

		Intent intent = getIntent();
		StateID = intent.getStringExtra("STATEID");

		// With no extra passed, the notes for "US" are shown and saved.
		if (StateID == null) {StateID = "US";}

		DatabaseHelper3 myDbHelper3 = new DatabaseHelper3(this);
		// Holds the state list and stays open until onDestroy closes it.
		db = myDbHelper3.getReadableDatabase();

		try 
		{
			DatabaseHelper myDbHelper = new DatabaseHelper(this);
			db2 = myDbHelper.getReadableDatabase();
			// The permit database is opened only to learn its file path and is closed again, so it
			// is reached only through the tempDb alias on db.
			String myPath = db2.getPath();
			db2.close();
			db.execSQL("ATTACH DATABASE '" + myPath + "' AS tempDb");

			// The LEFT OUTER JOIN keeps the state's row even without a permit row, so the state
			// name still shows and the three permit fields come back null.
			String myQuery = "SELECT S._id,  S.State, S.Name, P.Expire, P.License, P.Notes FROM StateList S LEFT OUTER JOIN tempDb.PermitList P on S.StID = P.StID  WHERE S.StID = ?";
			mycursor = db.rawQuery(myQuery, new String[] {StateID});

			// If several rows matched, the fields end with the last row's values.
			if(mycursor.moveToFirst())  //  if the cursor moves returning true
			{    
				do
				{
					tExpire = mycursor.getString(mycursor.getColumnIndex("Expire"));
					tLicense = mycursor.getString(mycursor.getColumnIndex("License"));
					tNotes = mycursor.getString(mycursor.getColumnIndex("Notes"));
					StateName = mycursor.getString(mycursor.getColumnIndex("Name"));
				}while(mycursor.moveToNext());
			}

			mycursor.close();

			TextView myText = findViewById(R.id.dname);
			myText.setText(StateName);
			myText = findViewById(R.id.tExpire);
			myText.setText(tExpire);
			myText = findViewById(R.id.tLicense);
			myText.setText(tLicense);
			myText = findViewById(R.id.tNotes);
			myText.setText(tNotes);
			
			if (iContrast==1) {
				RelativeLayout mainbackg = findViewById(R.id.mainLayout);
				mainbackg.setBackgroundColor(Color.argb(255, 210, 210, 210));
				myText = findViewById(R.id.dname);
				myText.setTextColor(Color.BLACK);
				myText = findViewById(R.id.tExpire);
				myText.setTextColor(Color.BLACK);
				myText = findViewById(R.id.tLicense);
				myText.setTextColor(Color.BLACK);
				myText = findViewById(R.id.tNotes);
				myText.setTextColor(Color.BLACK);
				myText = findViewById(R.id.dtitle1);
				myText.setTextColor(Color.BLACK);
				myText = findViewById(R.id.dtitle2);
				myText.setTextColor(Color.BLACK);
				myText = findViewById(R.id.dtitle3);
				myText.setTextColor(Color.BLACK);
			}

		}
		catch(Exception e)
		{
			Toast toast = Toast.makeText(this, "Cannot load permit notes.  Choose 'Force Stop' in 'Manage Applications' to stop and then Reload CCW app", Toast.LENGTH_LONG); toast.show();
		}
	}

	/**
	 * Leaves the edited text unsaved; only buttonDone writes to the database.
	 */
	public void buttonCancel(View view) 
	{
		startActivity(new Intent(this, MyPermits.class));
	}

	public void buttonDone(View view) 
	{
		// A new writable handle is needed because db2 was closed after its path was read in
		// onCreate.
		DatabaseHelper myDbHelper = new DatabaseHelper(this);
		db2 = myDbHelper.getWritableDatabase();

		try 
		{
			TextView myText = findViewById(R.id.tExpire);
			tExpire = myText.getText().toString();
			myText = findViewById(R.id.tLicense);
			tLicense = myText.getText().toString();
			myText = findViewById(R.id.tNotes);
			tNotes = myText.getText().toString();

			//escape single quotes for the SQL string literals
			tExpire = tExpire.replaceAll("'","''");
			// For example a license text of O'Neil becomes O''Neil, which SQLite stores back as
			// O'Neil.
			tLicense = tLicense.replaceAll("'","''");
			tNotes = tNotes.replaceAll("'","''");

			String myQuery = "SELECT StID FROM PermitList WHERE StID = ?";

			// The row count decides between INSERT and UPDATE, so saving through this method keeps
			// at most one PermitList row per StID.
			cc = db2.rawQuery(myQuery, new String[] {StateID});

			if(cc.getCount()<1)
			{
				// New rows start with Own set to 0; only StID is a bound parameter, the other
				// values are placed inline.
				myQuery = "INSERT INTO PermitList('StID', 'Own','Expire','License','Notes') VALUES(?, " + 0 + ", '" + tExpire + "','" + tLicense + "','" + tNotes + "')";
				db2.execSQL(myQuery, new Object[] {StateID});
			}
			else
			{
				// Updates leave the existing Own value unchanged.
				myQuery = "UPDATE PermitList set Expire = '" + tExpire + "', License = '" + tLicense + "', Notes = '" + tNotes + "' where StID = ?";
				db2.execSQL(myQuery, new Object[] {StateID});
			}
			cc.close();
		}
		catch(Exception e)
		{
			Toast toast = Toast.makeText(this, "Cannot save permit notes.  Choose 'Force Stop' in 'Manage Applications' to stop and then Reload CCW app", Toast.LENGTH_LONG); toast.show();
		}
		// Closed whether or not the save succeeded, and the permit list is opened either way.
		db2.close();
		startActivity(new Intent(this, MyPermits.class));
	}

	//Calendar Button
	public void buttonCalendar(View view) 
	{
		TextView myText = findViewById(R.id.tExpire);
		// Uses the text now on screen, which may not have been saved yet.
		tExpire = myText.getText().toString();

		// Tries a numeric form such as 03/15/2030 first, then a spelled-month form such as "March
		// 15, 2030" in the default locale; if both fail, mytime stays null and setTime throws,
		// which shows the error dialog.
		SimpleDateFormat dateformat1 = new SimpleDateFormat("MM/dd/yyyy");
		Date mytime=null;
		try{mytime = dateformat1.parse(tExpire);} catch (Exception e1) {}
		if(mytime==null){SimpleDateFormat dateformat2 = new SimpleDateFormat("MMMM dd, yyyy"); try{mytime = dateformat2.parse(tExpire);} catch (Exception e2) {}} 
		try
		{
			Calendar beginTime = Calendar.getInstance();

			beginTime.setTime(mytime);
			long startMillis = beginTime.getTimeInMillis();
			// The parsed date is midnight local time, so the event starts at midnight 30 ×
			// 86,400,000 ms earlier and lasts until midday.
			startMillis = startMillis - DateUtils.DAY_IN_MILLIS*30; //minus 30 days for notice that permit is expiring
			long endMillis = startMillis + 43200000; // 1/2 of day end of event 

			// Returns null when neither provider answered, in which case the query or insert below
			// is expected to fail into the error dialog.
			String CALENDAR_URI_BASE_16 = getCalendarUriBase();

			String[] proj =  new String[]{ "_id"  };

			Cursor calCursor = getContentResolver().query(Uri.parse(CALENDAR_URI_BASE_16+ "calendars"), proj, null, null, null);

			calCursor.moveToFirst();

			// calId ends as the id of the last calendar, or stays 0 when there are none.
			int calId = 0;

			// use the id of the last calendar
			for (int i = 0; i < calCursor.getCount(); i++) 
			{
				calId = calCursor.getInt(0);
				calCursor.moveToNext();
			}
			calCursor.close();
			ContentValues event = new ContentValues();
			event.put("dtstart",  startMillis);
			event.put("dtend", endMillis);
			event.put("title", "CCW Permit Reminder");
			event.put("description", StateID+" CCW Permit Expires in 30 days");
			event.put("calendar_id", calId);
			// The provider stores the start and end in UTC millis and needs a zone to display
			// them; the device default is used.
			event.put("eventTimezone", TimeZone.getDefault().getID());
			Uri baseUri = Uri.parse(CALENDAR_URI_BASE_16+"events"); 
			Uri url = getContentResolver().insert(baseUri, event);
			// fails into the error dialog if the event was not inserted
			Long.parseLong(url.getLastPathSegment());

			final AlertDialog dialog2 = new AlertDialog.Builder(MyPermitNotes.this).create();
			dialog2.setTitle("Reminder Added");
			dialog2.setMessage("New Event has been added to your Calendar, 30 days before your CCW Permit expires.");
			// The button handler does nothing, so Ok only dismisses the dialog.
			dialog2.setButton(AlertDialog.BUTTON_POSITIVE,"Ok", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{}
			});
			dialog2.show();
		}
		catch(Exception e) 
		{
			final AlertDialog dialog2 = new AlertDialog.Builder(MyPermitNotes.this).create();
			dialog2.setTitle("Cannot add Reminder");
			dialog2.setMessage("Cannot add calendar reminder.  Please confirm you have a valid date entered in \"Expiration Date\" field.  Also check if you have Google Calendar installed and configured to accept events.  This feature may not work on older versions of Android.");
			dialog2.setButton(AlertDialog.BUTTON_POSITIVE,"Ok", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{}
			});
			dialog2.show();
		}    	
	}

	//  Find the base URI of the calendar provider
	private String getCalendarUriBase() 
	{
		Uri calendars = Uri.parse("content://calendar/calendars");
		String calendarUriBase = null;
		Cursor managedCursor = null;
		try 
		{
			managedCursor = managedQuery(calendars, null, null, null, null);
		} catch (Exception e) 
		{}
		if (managedCursor != null) 
		{
			calendarUriBase = "content://calendar/";
		} 
		else 
		{
			calendars = Uri.parse("content://com.android.calendar/calendars");
			try 
			{
				managedCursor = managedQuery(calendars, null, null, null, null);
			} 
			catch (Exception e) 
			{}
			if (managedCursor != null) 
			{
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;
	}

	/**
	 * Closes the cursors and the state database if they were opened; the permit handle db2 is
	 * closed elsewhere.
	 */
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if(mycursor != null)
		{mycursor.close();}
		if(cc != null)
		{cc.close();}
		if(db!=null)
		{db.close();}
	}
}
