/*
 * Lists every state with its permit row, if any, and picks a background from stored preferences,
 * orientation and screen size. onCreate reads the preferences first, then styles the layout, then
 * attaches the permit database to the state list database and binds the joined, _id-ordered rows
 * to the list through AdapterS3. The submit button opens one of two state map activities depending
 * on the "resizemap" setting.
 */
package ryan.ccw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MyPermits extends Main 
{
	protected Cursor cursor;

	protected SQLiteDatabase db;
	protected SQLiteDatabase db2;
	protected ListAdapter adapter;
	protected EditText searchText;
	String myId;
	int appType;
	/**
	 * From "resizemap"; 0 selects StateMapOld in SubmitButtonClick, and the default 1 selects
	 * StateMap.
	 */
	int resize;
	int storetype;
	int iContrast;
	int iOld;
	/**
	 * The initial 1 is always replaced in onCreate by the stored "background" value, which
	 * defaults to 0.
	 */
	int backg = 1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypermit);

		myId = getString(R.string.applicationIdString);
		SharedPreferences settings = getSharedPreferences(myId, MODE_PRIVATE); 
		backg = settings.getInt("background", 0);
		resize = settings.getInt("resizemap", 1);
		storetype = settings.getInt("appstore", 0);
		iContrast = settings.getInt("contrast", 0);
		iOld = settings.getInt("old", 0);
		appType = settings.getInt("apptype", 0);
		RelativeLayout mainbackg = findViewById(R.id.mainLayout);

		//FLP button layout
		if (appType == 1) 
		{
			setFLPButtons();
			ImageButton b = findViewById(R.id.ButtonSubmit);
			b.setImageResource(R.drawable.flpbasubmit);
			b.setPadding(0, 0, 0, 0);
		}

		// With appType 1 the choice is the named drawable or light grey; otherwise contrast 1
		// gives light grey, and otherwise orientation picks the drawable; for example portrait
		// with backg 1, iOld 1 and a non-xlarge screen gives backgg1.
		try  // background layout
		{
			if (appType == 1) 
			{
				if(backg == 1)
				{
					// Looked up by name in the package given by myId rather than through a
					// compiled resource constant.
					int drawableId = getResources().getIdentifier("flpback4", "drawable", myId);
					mainbackg.setBackgroundResource(drawableId);
				}
				else
				{mainbackg.setBackgroundColor(Color.argb(255,209,209,209));}
			} 
			else 
			{
				if (iContrast==1)
				{
					mainbackg.setBackgroundColor(Color.argb(255,210,210,210));
				}
				else
				{
					if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE)
					{
						if  (backg == 1&&iOld ==1)
						{
							if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK   ) == Configuration.SCREENLAYOUT_SIZE_XLARGE){mainbackg.setBackgroundResource(R.drawable.backgg4);}
							else{mainbackg.setBackgroundResource(R.drawable.backgg3);}
						}
						else
						{
							if(backg == 1)
							{mainbackg.setBackgroundResource(R.drawable.backcarbon3);}
							else
							{mainbackg.setBackgroundColor(Color.argb(255,50,50,60));}
						}
					}
					else  
					{
						if(backg == 1&&iOld ==1)
						{
							if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){mainbackg.setBackgroundResource(R.drawable.backgg2);}
							else{mainbackg.setBackgroundResource(R.drawable.backgg1);}
						}
						else
						{
							if(backg == 1)
							{mainbackg.setBackgroundResource(R.drawable.backcarbon3);}
							else 
							{mainbackg.setBackgroundColor(Color.argb(255,50,50,60));}
						}
					}
				}
			}
		} 
		catch (Exception e)
		{Toast toast = Toast.makeText(this, "Cannot load background", Toast.LENGTH_LONG);toast.show();}

		// open the state list database
		DatabaseHelper3 myDbHelper3 = new DatabaseHelper3(this);
		db = myDbHelper3.getReadableDatabase();

		try 
		{
			TextView mytext = findViewById(R.id.label1);
			// The label turns white only in the case that gets the dark plain background: backg
			// not 1, appType not 1 and contrast not 1.
			if (backg == 1||appType == 1 || iContrast==1) 
			{}
			else 
			{mytext.setTextColor(Color.rgb(255,255, 255));}

			DatabaseHelper myDbHelper = new DatabaseHelper(this);
			db2 = myDbHelper.getReadableDatabase();
			// As in MyPermitNotes, the permit database is closed after giving its path and is then
			// reached only through the tempDb alias.
			String myPath = db2.getPath();
			db2.close();
			db.execSQL("ATTACH DATABASE '" + myPath + "' AS tempDb");
			// States without a permit row still appear, with a null P.Own.
			String myQuery = "SELECT S._id,  S.State, S.Type, S.Name, S.StID, P.Own FROM StateList S LEFT OUTER JOIN tempDb.PermitList P on S.StID = P.StID ORDER BY S._id";
			cursor = db.rawQuery(myQuery, null);

			adapter = new AdapterS3(this, R.layout.permit_list_item, cursor, new String[] {"Name", "Type", "StID"}, new int[] {R.id.Name, R.id.Type, R.id.StateID});

			// The activity manages the cursor's lifecycle, and onDestroy also closes it directly.
			startManagingCursor(cursor);
			ListView lv0 = findViewById(R.id.listPermit);
			lv0.setAdapter(adapter);

		}
		catch(Exception e)
		{Toast toast = Toast.makeText(this, "Cannot load permit notes.  Choose 'Force Stop' in 'Manage Applications' to stop and then Reload CCW app", Toast.LENGTH_LONG); toast.show();}
	}

	public void SubmitButtonClick(View view) 
	{
		Intent intent;
		if(resize==0)
		{intent = new Intent (this, StateMapOld.class);}
		else
		{intent = new Intent (this, StateMap.class);}

		// RECTYPE 1 is passed to whichever map activity is chosen.
		intent.putExtra("RECTYPE", 1);
		startActivity(intent);
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();

		if(cursor != null)
		{cursor.close();}
		if(db!=null)
		{db.close();}
		// Only requests a collection after the cursor and database are released; the runtime may
		// ignore it.
		System.gc();
	}
	
 // detach drawable callbacks and remove child views to avoid memory leaks
	private void unbindDrawables(View view) 
	{
	    // Clearing the callback stops the drawable from keeping a reference to this view.
	    if (view.getBackground() != null) 
	    {
	        view.getBackground().setCallback(null);}
	    if (view instanceof ViewGroup) 
	    {
	        // Children are handled before removeAllViews, since removing them first would make
	        // getChildCount return zero and skip them.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	        {unbindDrawables(((ViewGroup) view).getChildAt(i));}
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}
