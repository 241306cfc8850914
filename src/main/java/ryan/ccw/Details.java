/*
 * Shows the detail screen for one state. onCreate reads the saved preferences and turns the STATE
 * extra into a two-letter code, falling back to "US". It saves that code back, themes the
 * background and sizes three panels from the screen height. It then reads one States row into the
 * P fields and lists that state's URLs rows. Those fields and State drive the labels, colours and
 * visible rows, and later the rowclickAlpha and rowclickBeta handlers, so onCreate must run first.
 * The database and cursors are kept in fields so onDestroy can close them.
 */
package ryan.ccw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class Details extends Main {

	/**
	 * Package id string from resources; it names the preferences file and is the package passed to
	 * every getIdentifier drawable lookup below.
	 */
	String myId;
	/**
	 * Holds a two-letter code or "US" once onCreate has run; it feeds both queries, the flag
	 * resource name and every intent started from this screen.
	 */
	String State;
	/**
	 * The P fields hold the columns of the last matching States row and stay null when no row
	 * matches; the PC fields are comment texts and the PL fields are link texts.
	 */
	String PName = null;
	String PType = null;
	String PCOfficer = null;
	String PCRestaurant = null;
	String PCPark = null;
	String PCForest = null ;
	String PCWMA = null;
	String PCRest = null;
	/**
	 * Only the length of the PL values is ever tested: fewer than 2 characters means the row has
	 * no link, both for shading in onCreate and for navigation in rowclickBeta.
	 */
	String PLOfficer = null;
	String PLRestaurant = null;
	String PLPark = null;
	String PLForest = null;
	String PLWMA = null;
	String PLRest = null;
	String PComment = null;

	/**
	 * Opened twice in onCreate, first for the name lookup (closed in its finally) and again for
	 * the detail and URL queries; the second connection stays open because the list adapter keeps
	 * reading its cursor, and onDestroy closes it.
	 */
	protected SQLiteDatabase db;  
	protected Cursor cursor;
	protected Cursor mycursor;
	protected Cursor tempcursor;
	protected ListAdapter adapter;
	/**
	 * Theme and map settings copied from preferences in onCreate; backg 1 means a picture
	 * background, resize 0 selects StateMapOld instead of StateMap, iContrast 1 selects the light
	 * colour set.
	 */
	int backg;
	int resize;
	int storetype;
	/**
	 * appType 1 selects the FLP button set and the FLP background, and it takes precedence over
	 * iOld.
	 */
	int appType;
	int iOld;
	int iContrast;
	int iBackD;
	SharedPreferences prefs;
	int repId;
	ListView repListA;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass setup runs before the layout is set, so anything Main prepares is in
		// place first.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.statedetails);
		// Must be read before the preferences, because the preferences file is named after this
		// id.
		myId = getString(R.string.applicationIdString);

		//Get Pref's: 
		prefs = this.getSharedPreferences(myId,Context.MODE_PRIVATE);

		appType = prefs.getInt("apptype", 0);
		iOld = prefs.getInt("old", 0);

		// iOld is consulted only when appType is not 1, so the two button sets are never both
		// applied.
		if (appType == 1){
			setFLPButtons();
		}else if (iOld == 1){
			setOldButtons();
		}

		Intent myIntent = getIntent();
		// The extra may be a full state name, a two-letter code, or absent (null); the next two
		// blocks reduce all three cases to a code.
		State = myIntent.getStringExtra("STATE");

		//A full state name was given: look up its two-letter code
		if (State != null && State.length()>2){
			// Readable connection used only for this lookup; the finally block closes it whether
			// the query succeeds, finds nothing or throws.
			db = new DatabaseHelper3(this).getReadableDatabase();	

			String query = "SELECT _id, State FROM States WHERE Name = ?";

			// If the query throws, the catch is empty, so State keeps the full name and the
			// two-character check is skipped.
			try {
				tempcursor = db.rawQuery(query, new String[] { State });
				// When no row matches, State keeps the full name, for example a three-letter value
				// that is not in the table, and the length check below then replaces it with "US".
				if (tempcursor.moveToFirst()){
					State = tempcursor.getString(tempcursor.getColumnIndex("State"));

				}
				tempcursor.close();
				// Also covers a stored State column whose value is not exactly two characters, so
				// later code can rely on a short code.
				if (State.length() != 2){
					State = "US";
				}
			}
			catch (Exception e){
			}
			finally{
				db.close();			
			}
		}

		// Only reached as null when the extra was absent, since the lookup branch runs only for
		// non-null values.
		if (State == null){
			State = "US"; //No state given
		}

		//Get prefs for theme and map mode
		SharedPreferences prefs = this.getSharedPreferences(myId,Context.MODE_PRIVATE);
		// Defaults when a key is missing: plain background, resizemap 1 (so the newer StateMap is
		// used), built-in picture, store 0 and normal contrast.
		backg = prefs.getInt("background", 0);
		resize = prefs.getInt("resizemap", 1);
		iBackD =  prefs.getInt("backD", 0);
		storetype = prefs.getInt("appstore", 0);
		iContrast = prefs.getInt("contrast", 0);

		//Remember the current state
		prefs.edit().putString("state", State).commit();

		//Themes
		RelativeLayout mainLayout = this.findViewById(R.id.RootView);
		// Any failure here, such as an unreadable backD2 image or a missing drawable, is swallowed
		// and the layout keeps its default background.
		try{		
			if (appType == 1) {
				if (backg == 1){
					// getIdentifier looks the drawable up by name in package myId, so renaming the
					// resource file breaks only this lookup and not the build.
					mainLayout.setBackgroundResource(getResources().getIdentifier("flpback4","drawable",myId));
				}else{
					mainLayout.setBackgroundColor(Color.argb(255, 209, 209, 209));
				}
			}else{
				if (backg == 1){
					if (iBackD == 1){
						mainLayout.setBackgroundResource(getResources().getIdentifier("backlight2","drawable",myId));
					}else if(iBackD == 2){
						// backD2 holds the URI string of an image the user chose; MediaStore loads
						// the full bitmap, which is wrapped as a drawable for the background.
						Uri imageUri = Uri.parse(prefs.getString("backD2", ""));
						Bitmap SelectedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(),imageUri);
						mainLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),SelectedImage));
					}else {
						String orientation;
						// Portrait and landscape use different picture resources, picked from the
						// orientation at creation time.
						if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
							orientation = "backguns4";
						}else{
							orientation = "backguns5";
						}
						mainLayout.setBackgroundResource(getResources().getIdentifier(orientation,"drawable",myId));
					}
				}else if (iContrast == 1){
					// Light grey under high contrast, otherwise a dark blue-grey; these match the
					// text colours chosen later for each theme.
					mainLayout.setBackgroundColor(Color.argb(255, 210, 210, 210));
				}else{
					mainLayout.setBackgroundColor(Color.argb(255, 50, 50, 60));
				}
			}
		}catch(Exception e){

		}

		//Resize Relative Layouts
		DisplayMetrics metrics = new DisplayMetrics();
		// Raw pixel metrics of the default display; the panel heights below are in pixels, not dp.
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightPixels = metrics.heightPixels;
		int heightTop;
		int heightBottom;


		// Example: portrait at 1920 px gives top 1920*9/20 = 864 and bottom (int)(1920/4.4) = 436;
		// landscape at 1080 px gives top 540 and bottom 360. Multiplying by 9 before dividing by
		// 20 keeps integer precision.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			heightTop = (heightPixels*9/20);
			heightBottom = (int) (heightPixels / 4.4);
		}else{
			heightTop = (heightPixels /2);
			heightBottom = heightPixels / 3;
		}

		RelativeLayout relLayout1 = findViewById(R.id.bigDLayout1);
		// The height is written straight into the existing LayoutParams before the first layout
		// pass, so it applies without a separate layout request.
		relLayout1.getLayoutParams().height = heightTop;

		RelativeLayout relLayout2 = findViewById(R.id.bigDLayout2);
		relLayout2.getLayoutParams().height = heightBottom;

		RelativeLayout relLayout3 = findViewById(R.id.bigDLayout3);
		// The second and third panels share the same bottom height.
		relLayout3.getLayoutParams().height = heightBottom;

		// This connection stays open after onCreate because the URL list cursor needs it;
		// onDestroy closes it.
		db = new DatabaseHelper3(this).getReadableDatabase();	

		try { 
			//****** Set Data to Screen 

			//Initalize
			String query = "SELECT _id, Name, Type, COfficer, CRestaurant, CPark, CForest, CWMA, CRest, LOfficer, LRestaurant, LPark, LForest, LWMA, LRest, TitleComment FROM States WHERE State  = ?";
			// Every matching row overwrites the fields, so with several rows the last one wins;
			// with none, the fields stay null.
			mycursor = db.rawQuery(query, new String[] { State });

			if ( mycursor.moveToFirst() ) {   
				do {       
					//Name
					PName = mycursor.getString(mycursor.getColumnIndex("Name"));
					//Type
					PType = mycursor.getString(mycursor.getColumnIndex("Type"));
					//Comments Officer
					PCOfficer = mycursor.getString(mycursor.getColumnIndex("COfficer"));
					//Comments Restaurant
					PCRestaurant = mycursor.getString(mycursor.getColumnIndex("CRestaurant"));
					//Comments Park
					PCPark = mycursor.getString(mycursor.getColumnIndex("CPark"));
					//Comments Forest
					PCForest = mycursor.getString(mycursor.getColumnIndex("CForest"));
					//Comments WMA
					PCWMA = mycursor.getString(mycursor.getColumnIndex("CWMA"));
					//Comments Rest
					PCRest = mycursor.getString(mycursor.getColumnIndex("CRest"));
					//Links Officer
					PLOfficer = mycursor.getString(mycursor.getColumnIndex("LOfficer"));
					//Links Restaurant
					PLRestaurant = mycursor.getString(mycursor.getColumnIndex("LRestaurant"));
					//Links Park
					PLPark = mycursor.getString(mycursor.getColumnIndex("LPark"));
					//Links Forest
					PLForest = mycursor.getString(mycursor.getColumnIndex("LForest"));

					//Links WMA
					PLWMA = mycursor.getString(mycursor.getColumnIndex("LWMA"));
					//Links Rest
					PLRest = mycursor.getString(mycursor.getColumnIndex("LRest"));

					//Type Comment
					PComment = mycursor.getString(mycursor.getColumnIndex("TitleComment"));
				}
				while (mycursor.moveToNext());
			}
			// The details are copied into fields, so this cursor is closed at once; only the URL
			// cursor stays open.
			mycursor.close();
		}catch(Exception e){
		}

		try {
			// _id is selected because SimpleCursorAdapter requires that column; rows titled
			// 'Empty' are left out of the list.
			String query = "SELECT _id,  URL , Title FROM URLs WHERE State  = ? and Title != 'Empty'";
			cursor=db.rawQuery(query, new String[] { State });   

			// Light themes (picture background, FLP app or high contrast) use state_list_item3 and
			// the dark default uses state_list_item2, so the link text stays readable on each
			// background.
			if (backg == 1 || appType == 1 || iContrast == 1 ){
				adapter = new SimpleCursorAdapter(this,R.layout.state_list_item3,cursor,new String[] { "Title" }, new int[] { R.id.TitleLink });
			}else{
				adapter = new SimpleCursorAdapter(this,R.layout.state_list_item2,cursor,new String[] { "Title" }, new int[] { R.id.TitleLink });
			}

			repListA = findViewById(R.id.listRep3);
			repListA.setAdapter(adapter);

			repListA.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View mainView, int position, long id)
				{
					Intent i = new Intent(Details.this, Web.class);
					// getItem returns the adapter's cursor moved to the tapped row, so the URL
					// column is read from that row; typePage 0 tells Web to treat it as a plain
					// link.
					Cursor itemCursor = (Cursor) adapter.getItem(position);
					i.putExtra("URL", itemCursor.getString(itemCursor.getColumnIndex("URL")));
					i.putExtra("typePage", 0);
					startActivity(i);
				} 
			});

			repListA.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long id)
				{				 
					Cursor itemCursor = (Cursor) adapter.getItem(position);

					// Shows the raw URL of the pressed row with a hint to tap instead; the OK
					// button only dismisses the dialog.
					AlertDialog alertDialog = new AlertDialog.Builder(Details.this).create();
					alertDialog.setTitle("URL");
					alertDialog.setMessage(itemCursor.getString(itemCursor.getColumnIndex("URL"))+"\n\nTo navigate to a link, please click and release the button, instead of click and hold.");
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							return;
						} });
					alertDialog.show();
					// Consume the long click, so releasing it does not open the link as well.
					return true;
				} 
			});

			// Hands the URL cursor to the activity's managed-cursor handling, so the list keeps
			// its data across activity state changes while the cursor stays open.
			startManagingCursor(cursor);

		} catch (Exception e){
		}


		// Any exception in this block stops the rest of the screen setup and shows the toast
		// below. With no States row, PName prints as "null", then the first method call on a null
		// field throws and ends up here.
		try{
			setTitle(PName+" Details");

			TextView tv1 = findViewById(R.id.dname);
			// Leading spaces indent the heading inside its view.
			tv1.setText("  "+PName+" Details");

			//Type
			TextView tv3 = findViewById(R.id.dtype);
			tv3.setText(PType);

			//Type colour
			if (PType.toLowerCase().contains("Constitutional Carry".toLowerCase()) || PType.toLowerCase().contains("Shall-Issue".toLowerCase())){
				tv3.setTextColor(Color.rgb(15,140,15));
			}else if (PType.toLowerCase().contains("No Issue".toLowerCase())){
				tv3.setTextColor(Color.rgb(170,18,22));			
			}else{
				//Yellow
				if (backg == 1 || iContrast == 1){
					tv3.setTextColor(Color.rgb(175,179,5));	
				}else{
					tv3.setTextColor(Color.rgb(255,227,3));
				}
			}
			//Comment
			if (PType.contains("*")){
				tv3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//Message
						AlertDialog alertDialog = new AlertDialog.Builder(Details.this).create();
						alertDialog.setTitle("*");
						// PComment is read from the field when the dialog opens, not copied when
						// the listener is created.
						alertDialog.setMessage(PComment);
						alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								return;
							} });
						alertDialog.show();
					}

				});
			}

			//Officer
			TextView tv4 = findViewById(R.id.doff);
			tv4.setText("Duty to Inform Officer: "+PCOfficer);

			//Reciprocity
			TextView tv5 = findViewById(R.id.drec);
			// Uses the two-letter code, for example "States Recognizing TX Permit".
			tv5.setText("States Recognizing "+State+" Permit");

			//Comment Restaurant
			TextView tv11 = findViewById(R.id.ttRestaurant);
			tv11.setText(PCRestaurant);
			// The first character sets the colour: "N" red, "Y" green, anything else grey; an
			// empty value throws in substring and lands in the catch below.
			if (PCRestaurant.substring(0,1).equals("N")){
				tv11.setTextColor(Color.rgb(255,0,0));
			}else if (PCRestaurant.substring(0,1).equals("Y")){
				tv11.setTextColor(Color.rgb(20,110,20));
			}else{
				tv11.setTextColor(Color.rgb(50,50,50));
			}
			//Short comments are shown in bold
			if (PCRestaurant.length()<8){
				tv11.setTextAppearance(getApplicationContext(), R.style.boldText);
			}

			//Comment Rest
			TextView tv15 = findViewById(R.id.ttRest);
			tv15.setText(PCRest);
			// Same colour and bold rules as the restaurant comment; for example "No" is red and
			// bold, and "Yes, with permit" is green but not bold because it has 8 or more
			// characters.
			if (PCRest.substring(0,1).equals("N")){
				tv15.setTextColor(Color.rgb(255,0,0));
			}else if (PCRest.substring(0,1).equals("Y")){
				tv15.setTextColor(Color.rgb(20,110,20));
			}else{
				tv15.setTextColor(Color.rgb(50,50,50));
			}
			if (PCRest.length()<8){			
				tv15.setTextAppearance(getApplicationContext(), R.style.boldText);
			}

			//Comment Park
			TextView tv17 = findViewById(R.id.ttPark);
			tv17.setText(PCPark);
			if (PCPark.substring(0,1).equals("N")){
				tv17.setTextColor(Color.rgb(255,0,0));
			}else if (PCPark.substring(0,1).equals("Y")){
				tv17.setTextColor(Color.rgb(20,110,20));
			}else{
				tv17.setTextColor(Color.rgb(50,50,50));
			}
			if (PCPark.length()<8){			
				tv17.setTextAppearance(getApplicationContext(), R.style.boldText);
			}

			//Comment Forest/State Lands
			TextView tv19 = findViewById(R.id.ttForest);
			tv19.setText(PCForest);
			if (PCForest.substring(0,1).equals("N")){
				tv19.setTextColor(Color.rgb(255,0,0));
			}else if (PCForest.substring(0,1).equals("Y")){
				tv19.setTextColor(Color.rgb(20,110,20));
			}else{
				tv19.setTextColor(Color.rgb(50,50,50));
			}
			if (PCForest.length()<8){			
				tv19.setTextAppearance(getApplicationContext(), R.style.boldText);
			}

			//Comment WMA
			TextView tv21 = findViewById(R.id.ttWMA);
			tv21.setText(PCWMA);
			if (PCWMA.substring(0,1).equals("N")){
				tv21.setTextColor(Color.rgb(255,0,0));
			}else if (PCWMA.substring(0,1).equals("Y")){
				tv21.setTextColor(Color.rgb(20,110,20));
			}else{
				tv21.setTextColor(Color.rgb(50,50,50));
			}
			if (PCWMA.length()<8){		
				tv21.setTextAppearance(getApplicationContext(), R.style.boldText);
			}

			//Flag Image
			ImageView iv2 = findViewById(R.id.flagimage);
			// Builds the flag drawable name from the lower-cased code, for example "TX" becomes
			// "flagtx"; "US" becomes "flagus".
			String FlagName =  "flag"+State.toLowerCase();        

			iv2.setImageResource(getResources().getIdentifier(FlagName, "drawable", myId));

			TableRow tr1;
			// The 23 detail rows are fetched so the padding, visibility and theme steps below can
			// treat them as one group.
			tr1 = findViewById(R.id.tR1);
			TableRow tr2;
			tr2 = findViewById(R.id.tR2);
			TableRow tr3;
			tr3 = findViewById(R.id.tR3);
			TableRow tr4;
			tr4 = findViewById(R.id.tR4);
			TableRow tr5;
			tr5 = findViewById(R.id.tR5);
			TableRow tr6;
			tr6 = findViewById(R.id.tR6);
			TableRow tr7;
			tr7 = findViewById(R.id.tR7);
			TableRow tr8;
			tr8 = findViewById(R.id.tR8);
			TableRow tr9;
			tr9 = findViewById(R.id.tR9);
			TableRow tr10;
			tr10 = findViewById(R.id.tR10);
			TableRow tr11;
			tr11 = findViewById(R.id.tR11);
			TableRow tr12;
			tr12 = findViewById(R.id.tR12);
			TableRow tr13;
			tr13 = findViewById(R.id.tR13);
			TableRow tr14;
			tr14 = findViewById(R.id.tR14);
			TableRow tr15;
			tr15 = findViewById(R.id.tR15);
			TableRow tr16;
			tr16 = findViewById(R.id.tR16);
			TableRow tr17;
			tr17 = findViewById(R.id.tR17);
			TableRow tr18;
			tr18 = findViewById(R.id.tR18);
			TableRow tr19;
			tr19 = findViewById(R.id.tR19);
			TableRow tr20;
			tr20 = findViewById(R.id.tR20);
			TableRow tr21;
			tr21 = findViewById(R.id.tR21);
			TableRow tr22;
			tr22 = findViewById(R.id.tR22);
			TableRow tr23;
			tr23 = findViewById(R.id.tR23);

			TextView dhon = findViewById(R.id.dhon);           
			TextView drec = findViewById(R.id.drec);
			TextView dtrn = findViewById(R.id.dtrn);
			TextView dprb = findViewById(R.id.dprb);           
			TextView doff = findViewById(R.id.doff);
			TextView dpre = findViewById(R.id.dpre);
			TextView dper = findViewById(R.id.dper);
			TextView dcon = findViewById(R.id.dcon);
			TextView doci = findViewById(R.id.doci);
			TextView dftr = findViewById(R.id.dftr);
			TextView dfpr = findViewById(R.id.dfpr);
			TextView dsgn = findViewById(R.id.dsgn);
			TextView dfpt = findViewById(R.id.dfpt);
			TextView dpar = findViewById(R.id.dpar);

			TextView dsp1 = findViewById(R.id.dsp1);
			TextView dsp2 = findViewById(R.id.dsp2);
			TextView dsp3 = findViewById(R.id.dsp3);
			TextView drec2 = findViewById(R.id.drec2);
			TextView dmag = findViewById(R.id.dmag);
			TextView dfor = findViewById(R.id.dfor);
			TextView dtr1 = findViewById(R.id.dtr1);
			TextView dtr2 = findViewById(R.id.dtr2);
			TextView dall = findViewById(R.id.dall);

			//Alphabetical key labels
			TextView arst = findViewById(R.id.arst); 
			TextView ares = findViewById(R.id.ares); 
			TextView apar = findViewById(R.id.apar); 
			TextView afor = findViewById(R.id.afor); 
			TextView awma = findViewById(R.id.awma);

			//Recip Alpha Key
			TableRow ttr1 = findViewById(R.id.ttR1);
			TableRow ttr2 = findViewById(R.id.ttR2);
			TableRow ttr4 = findViewById(R.id.ttR4);
			TableRow ttr5 = findViewById(R.id.ttR5);

			ScrollView sclet = findViewById(R.id.scrollLayout);

			// Same view id as repListA, so this is the same list, fetched again for the contrast
			// step at the end.
			ListView irepa = findViewById(R.id.listRep3);

			//Bigmag
			ImageView imag = findViewById(R.id.imag);

			//Dynamic Screen Padding
			int height;
			// On API 13 and later, height is screenHeightDp in dp; older devices report raw
			// pixels, so the 480 threshold below compares different units on old and new devices.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2){
				height = this.getResources().getConfiguration().screenHeightDp;
			}else{
				height = this.getWindowManager().getDefaultDisplay().getHeight();
			}

			if (height > 480){
				//Extra row padding on taller screens
				tr1.setPadding(0,0,0,15);
				tr2.setPadding(0,0,0,15);
				tr3.setPadding(0,0,0,15);
				tr4.setPadding(0,0,0,15);
				tr5.setPadding(0,0,0,15);
				tr6.setPadding(0,0,0,15);
				tr7.setPadding(0,0,0,15);
				tr8.setPadding(0,0,0,15);
				tr9.setPadding(0,0,0,15);
				tr10.setPadding(0,0,0,15);

				tr11.setPadding(0,0,0,15);
				tr12.setPadding(0,0,0,15);
				tr13.setPadding(0,0,0,15);
				tr14.setPadding(0,0,0,15);
				tr15.setPadding(0,0,0,15);
				tr16.setPadding(0,0,0,15);
				tr17.setPadding(0,0,0,15);
				tr18.setPadding(0,0,0,15);
				tr19.setPadding(0,0,0,15);
				tr20.setPadding(0,0,0,15);
				tr21.setPadding(0,0,0,15);
				tr22.setPadding(0,0,0,15);
				tr23.setPadding(0,0,0,15);
			}

			// A link shorter than 2 characters means no link, and its key row is shaded:
			// near-opaque white under high contrast, translucent grey otherwise. This matches the
			// length test in rowclickBeta.
			if (PLRestaurant.length()<2){
				if (iContrast == 1){
					ttr1.setBackgroundColor(Color.argb(220, 252,252,252)); 
				}else{
					ttr1.setBackgroundColor(Color.argb(100, 80,80,80)); 
				}
			}
			if (PLRest.length()<2){
				if (iContrast == 1){
					ttr2.setBackgroundColor(Color.argb(220, 252,252,252)); 
				}else{
					ttr2.setBackgroundColor(Color.argb(100, 80,80,80)); 
				}
			}
			if (PLForest.length()<2){
				if (iContrast == 1){
					ttr4.setBackgroundColor(Color.argb(220, 252,252,252)); 
				}else{
					ttr4.setBackgroundColor(Color.argb(100, 80,80,80)); 
				}
			}      
			if (PLWMA.length()<2){
				if (iContrast == 1){
					ttr5.setBackgroundColor(Color.argb(220, 252,252,252)); 
				}else{
					ttr5.setBackgroundColor(Color.argb(100, 80,80,80)); 
				}
			}

			// The US screen and a state screen show different rows: "US" hides rows 1, 2, 5, 6, 9
			// to 14 and 18 to 20 and relabels dtr1, while any state hides rows 15, 16, 17 and 22.
			if (State.equals("US")){
				tr1.setVisibility(View.GONE);
				tr2.setVisibility(View.GONE);
				tr5.setVisibility(View.GONE);
				tr6.setVisibility(View.GONE);
				tr9.setVisibility(View.GONE);
				tr10.setVisibility(View.GONE);
				tr11.setVisibility(View.GONE);
				tr12.setVisibility(View.GONE);
				tr13.setVisibility(View.GONE);
				tr14.setVisibility(View.GONE);
				tr18.setVisibility(View.GONE);
				tr19.setVisibility(View.GONE);
				tr20.setVisibility(View.GONE);
				dtr1.setText("Indian Nation Laws by State");
			}else{
				tr15.setVisibility(View.GONE);
				tr16.setVisibility(View.GONE);
				tr17.setVisibility(View.GONE);
				tr22.setVisibility(View.GONE);
			}

			// Same light-theme test as the list item layout; rows become translucent white and
			// every label turns black so text stays readable.
			if (backg == 1 || appType == 1|| iContrast == 1) {
				//Themed tables            	
				int Opq;
				// Alpha 220 gives nearly solid rows under high contrast; 70 lets a background
				// picture show through.
				if (iContrast == 1){
					Opq=220;
				}else{
					Opq=70;
				}
				tr1.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr2.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr3.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr4.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr5.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr6.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr7.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr8.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr9.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr10.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr11.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr12.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr13.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr14.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr15.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr16.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr17.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr18.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr19.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr20.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr21.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr22.setBackgroundColor(Color.argb(Opq, 252,252,252));
				tr23.setBackgroundColor(Color.argb(Opq, 252,252,252));

				dhon.setTextColor(Color.BLACK);
				drec.setTextColor(Color.BLACK);
				dtrn.setTextColor(Color.BLACK);
				dprb.setTextColor(Color.BLACK);
				doff.setTextColor(Color.BLACK);
				dpre.setTextColor(Color.BLACK);
				dper.setTextColor(Color.BLACK);
				dcon.setTextColor(Color.BLACK);
				doci.setTextColor(Color.BLACK);
				dftr.setTextColor(Color.BLACK);
				dfpr.setTextColor(Color.BLACK);
				dsgn.setTextColor(Color.BLACK);
				dfpt.setTextColor(Color.BLACK);
				dpar.setTextColor(Color.BLACK);

				dsp1.setTextColor(Color.BLACK);
				dsp2.setTextColor(Color.BLACK);
				dsp3.setTextColor(Color.BLACK);
				drec2.setTextColor(Color.BLACK);
				dmag.setTextColor(Color.BLACK);
				dfor.setTextColor(Color.BLACK);
				dtr1.setTextColor(Color.BLACK);
				dtr2.setTextColor(Color.BLACK);
				dall.setTextColor(Color.BLACK);

				arst.setTextColor(Color.BLACK); 
				ares.setTextColor(Color.BLACK); 
				apar.setTextColor(Color.BLACK); 
				afor.setTextColor(Color.BLACK); 
				awma.setTextColor(Color.BLACK);

				// Semi-transparent grey behind the scroll area and link list for the light themes.
				sclet.setBackgroundColor(Color.argb(200,220,220,220));
				repListA.setBackgroundColor(Color.argb(200,220,220,220));            	
			}else{
				// The dark default theme swaps in the dmag2 image.
				imag.setImageResource(R.drawable.dmag2);
			}

			if (iContrast == 1){
				// Under high contrast this runs after the grey set above, so the list ends up
				// near-opaque white.
				irepa.setBackgroundColor(Color.argb(220, 252,252,252)); 
			}

		}catch(Exception e){	
			// Shown for any failure in the block above; the exception text goes to the log under
			// the LoadError tag.
			Toast.makeText(Details.this, "Cannot load state details.  Choose 'Force Stop' in 'Manage Applications' to stop and then Reload CCW app", Toast.LENGTH_LONG).show();
			Log.i("LoadError",e.toString());
		}       
	}

	//Row clicks for the details table and alphabet key
	public void rowclickAlpha(View v){
		//Reciprocity
		if (v.getTag().equals("Reciprocity1")){            	
			Intent i;
			// resize 0 selects StateMapOld, anything else StateMap; Reciprocity1 sends RECTYPE 3
			// and Reciprocity2 sends RECTYPE 2, both with the current State.
			if (resize == 0){
				i = new Intent(Details.this, StateMapOld.class);
				i.putExtra("STATE", State);
				i.putExtra("RECTYPE", 3);
				startActivity(i);
			}else{
				i = new Intent(Details.this, StateMap.class);
				i.putExtra("STATE", State);
				i.putExtra("RECTYPE", 3);
				startActivity(i);
			}

		}else if (v.getTag().equals("Reciprocity2")){
			Intent i;       		

			if (resize == 0){
				i = new Intent(Details.this, StateMapOld.class);
				i.putExtra("STATE", State);
				i.putExtra("RECTYPE", 2);
				startActivity(i);
			}else{
				i = new Intent(Details.this, StateMap.class);
				i.putExtra("STATE", State);
				i.putExtra("RECTYPE", 2);
				startActivity(i);
			}            	
		}

		else if (v.getTag().equals("Permit")){
			Intent i = new Intent(Details.this, Web.class);
			// The URL extra carries the tag name ("Permit"), not a web address; Web gets typePage
			// 2 for "US" and 3 for a single state.
			i.putExtra("URL", v.getTag().toString());
			if (State.equals("US")){
				i.putExtra("typePage", 2);
			}else{
				i.putExtra("typePage", 3);
			}
			i.putExtra("State",State);

			startActivity(i);

		}else if (v.getTag().equals("Contact")){
			Intent i = new Intent(Details.this, Contact.class);
			i.putExtra("URL", v.getTag().toString());
			i.putExtra("State", State);
			startActivity(i);

		}
		else if (v.getTag().equals("Fed1")){
			// The Fed rows always pass State "US" and fixed URL keys, whatever state this screen
			// shows.
			Intent i = new Intent(Details.this, Web.class);
			i.putExtra("URL", "Trans");
			i.putExtra("typePage", 2);
			i.putExtra("State", "US");

			startActivity(i);

		}else if (v.getTag().equals("Fed2")){
			Intent i = new Intent(Details.this, Web.class);
			i.putExtra("URL", "Prohibit");
			i.putExtra("typePage", 2);
			i.putExtra("State", "US");

			startActivity(i);

		}else if (v.getTag().equals("Fed3")){
			Intent i = new Intent(Details.this, Web.class);
			i.putExtra("URL", "Permit");
			i.putExtra("typePage", 2);
			i.putExtra("State", "US");

			startActivity(i);      

		}else if (v.getTag().equals("LOfficer")){
			Intent i = new Intent(Details.this, Web.class);
			i.putExtra("URL", v.getTag().toString());
			// Exact matches only: "No" gives typePage 32 and "Yes" gives 31; any other text, such
			// as "Yes, if asked", falls back to 2.
			if (PCOfficer.equals("No")){
				i.putExtra("typePage", 32);
			}else if (PCOfficer.equals("Yes")){
				i.putExtra("typePage", 31);
			}else{
				i.putExtra("typePage", 2);
			}            	
			i.putExtra("State", State);

			startActivity(i); 
		}else if (v.getTag().equals("Sign")){
			Intent i = new Intent(Details.this, Web.class);
			i.putExtra("URL", v.getTag().toString());
			i.putExtra("typePage", 40);
			i.putExtra("State", State);

			startActivity(i); 

		}else if (v.getTag().equals("Tribal1") || v.getTag().equals("Tribal2")){
			// On the US screen both tribal tags open StateList, with typePage 71 or 72; on a state
			// screen both open Web with typePage 71 and the tag as URL.
			if (State.equals("US")){
				Intent i = new Intent(Details.this, StateList.class);
				if (v.getTag().equals("Tribal1")){
					i.putExtra("typePage", 71);
				}else{
					i.putExtra("typePage", 72);
				}
				startActivity(i); 
			}else{
				Intent i = new Intent(Details.this, Web.class);
				i.putExtra("URL", v.getTag().toString());
				i.putExtra("typePage", 71);
				i.putExtra("State", State);

				startActivity(i); 
			}	    	

		}else if (v.getTag().equals("All")){

			// typePage 8 for the "All" row, with the tag name as URL.
			Intent i = new Intent(Details.this, Web.class);
			i.putExtra("URL", v.getTag().toString());
			i.putExtra("typePage", 8);
			i.putExtra("State", State);

			startActivity(i); 

		}else{ 
			// Fallback for every other tag: the tag text becomes the URL key and typePage is 2.
			Intent i = new Intent(Details.this, Web.class);
			i.putExtra("URL", v.getTag().toString());
			i.putExtra("typePage", 2);
			i.putExtra("State", State);

			startActivity(i);

		}
	}

	//Opens the link page for a comment row
	public void rowclickBeta(View v){
		// Holds the length of the link tied to the tag; unknown tags get 0 so nothing opens.
		int i;

		Intent j = new Intent(Details.this, Web.class);

		if (v.getTag().equals("LRestaurant")){
			i = PLRestaurant.length();
		}else if (v.getTag().equals("LRest")){
			i = PLRest.length(); 
		}else if (v.getTag().equals("LPark")){
			i = PLPark.length();
		}else if (v.getTag().equals("LForest")){
			i = PLForest.length();
		}else if (v.getTag().equals("LWMA")){
			i = PLWMA.length();
		}else{
			i = 0;
		}

		// Overrides the length just read; 50 only needs to be above the threshold of 1 tested
		// below.
		if (v.getTag().equals("LPark") || v.getTag().equals("LForest")){
			i = 50; //Park and forest rows always open their page
		}

		//Navigate only when there is a link
		if (i > 1){
			// As in rowclickAlpha, the URL extra is the tag name, for example "LWMA", and not the
			// stored link text.
			j.putExtra("URL", v.getTag().toString());
			j.putExtra("typePage", 2);
			j.putExtra("State", State);
			startActivity(j);
		}
	}

	@Override
	public void onDestroy() {
		// Closes each open resource that is not null, the cursors before the database; the URL
		// cursor is closed here even though the activity also manages it.
		super.onDestroy();

		if (cursor != null){
			cursor.close();
		}
		if (mycursor != null){
			mycursor.close();
		}
		if (tempcursor != null){
			tempcursor.close();
		}
		if (db != null){
			db.close();
		}

		// Only asks the JVM to collect garbage; the call does not guarantee a collection runs.
		System.gc();
	}

}
