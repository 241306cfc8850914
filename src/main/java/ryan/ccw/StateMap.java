/*
 * Builds and shows a colour-coded map of US states and territories for one of four record types,
 * then lets the user pan, pinch-zoom and tap a state to open its detail page. onCreate reads the
 * intent extras and preferences, queries the Recip table into comma-separated lists of state codes
 * (PAllCarry, PAllCarryRes, PAllCarrySp), and prunes and quotes them. drawState and drawState2
 * then pick a drawable for each state from those lists and paint it onto one shared canvas, with a
 * legend and a side list of state names. The lists and the canvas must be ready before any drawing
 * call. onTouch keeps the view's transform in matrix, maps taps back to design coordinates and
 * hit-tests them with clickState.
 */
package ryan.ccw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Registers itself as the touch listener of the map image in onCreate, so onTouch receives every
 * drag, pinch and tap on it.
 */
public class StateMap extends Main implements View.OnTouchListener {

	/**
	 * db comes from DatabaseHelper3 and serves the Recip, Version and States queries. getAlert1
	 * and getRecip close it and replace it with a new handle.
	 */
	protected SQLiteDatabase db;
	/**
	 * Opened from DatabaseHelper and used only for the PermitList query when Rectype is 1.
	 */
	protected SQLiteDatabase db2;
	protected Cursor mycursor;
	protected Cursor mycursor3;
	protected Cursor cursorPermit;
	protected ListAdapter adapter;
	TextView rlabel1;
	TextView rlabel2;
	Canvas canvas;
	int extraY = 18;
	int extraZ = 0;
	/**
	 * Display density unless the SIZE extra overrides it. drawState and drawState2 divide their
	 * bitmap scale by it.
	 */
	float sizeScale = 1;
	String inputState = null;
	/**
	 * Chooses the query, the lists and the labels. From the labels: 1 is the user's own permits, 2
	 * is where inputState's permit is valid, 3 is which permits inputState honors, and 4 is the
	 * permit issue type map. Any other value falls to the Rectype 4 labels.
	 */
	int Rectype = 0;
	/**
	 * Set to 1 only for Rectype 2 when the state has no nonresident list; it suppresses the third
	 * legend row.
	 */
	int noNonres = 0;
	int sHeight;
	int sWidth;
	/**
	 * 3 for xlarge screens, 1 when the height is 480 dp or less, otherwise 2. It is read only to
	 * pad the placeholder text of an empty name list.
	 */
	int screensize2 = 2;
	/**
	 * Preference value 0, 1 or 2, mapped in onCreate to an initial zoom of 0.5, 1 or 2 in
	 * resizevalfloat.
	 */
	int resizeval = 1;
	int iContrast;
	int iOld;
	float resizevalfloat = 1;
	int appType;
	/**
	 * Ratio of the bitmap width to the 1260-unit design width. Every drawing position and every
	 * hit rectangle in clickState is multiplied by it.
	 */
	float mapScale = 1;
	String PName = "";
	/**
	 * The three lists hold state codes separated by ", ". They are later rewritten to 'XX' form
	 * for the SQL IN clause. drawState tests membership with contains on the upper-case code.
	 */
	String PAllCarryRes = "";
	String PAllCarry = "";
	String PAllCarrySp = "";
	String PAllTotal = "";
	String myStateList = "";
	/**
	 * Built from PermitList as entries like "TX1, FL3, ". The digit after each two-letter code
	 * selects which Recip column gives that permit's reach.
	 */
	String myCarryInput = "";
	String PFullList = "";
	String PNotes = "";
	/**
	 * Extra widths added to the right edge (990 + Ln design units) of the four legend rectangles,
	 * set for each record type.
	 */
	int L1len = 0;
	int L2len = 0;
	int L3len = 0;
	int L4len = 0;
	int permitCount = 0;
	String notesR = null;

	RelativeLayout mylayout;
	int backg;
	BitmapFactory.Options options;
	int storetype;

	// these matrix's are for image touch and zoom
	ImageView view2;
	/**
	 * Touch gesture states. DRAG starts on the first finger, ZOOM on a second finger, and NONE
	 * after a finger lifts.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	/**
	 * matrix is the live transform of view2. savedMatrix is a snapshot taken at gesture start, and
	 * each move re-applies to it.
	 */
	Matrix matrix = new Matrix();
	Matrix matrix4 = new Matrix();
	Matrix savedMatrix = new Matrix();
	String myId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup shows the toast in the catch block and leaves the screen
		// partly built.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mapview);
			view2 = findViewById(R.id.imageView2);
			Intent intent = getIntent();
			inputState = intent.getStringExtra("STATE"); 
			// Defaults to 4 when the caller passes no RECTYPE.
			Rectype = intent.getIntExtra("RECTYPE", 4);  // rec type (1 to 4)
			myId = getString(R.string.applicationIdString);

			SharedPreferences myPrefs = getSharedPreferences(myId, MODE_PRIVATE);
			backg = myPrefs.getInt("background", 0);  // screen 
			storetype = myPrefs.getInt("appstore", 0);  // store type
			resizeval = myPrefs.getInt("resizemapval", 1);
			appType = myPrefs.getInt("apptype", 0);
			iContrast = myPrefs.getInt("contrast", 0);
			iOld = myPrefs.getInt("old", 0);
			
			// appType 1 wins over the old-buttons preference; the two are never both applied.
			if (appType == 1) {
				// load flp buttons
				setFLPButtons();
			} else if (iOld == 1 ) {
				setOldButtons();
			}
			
			// check if landscape 
			Configuration config = this.getResources().getConfiguration();
			boolean isLand = false;
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				isLand = true;
			}

			// scale for pixel density
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The SIZE extra, when present, replaces the real density for all bitmap scaling.
			sizeScale = getIntent().getFloatExtra("SIZE",this.getResources().getDisplayMetrics().density);
			// Above HONEYCOMB_MR1 the configuration reports the screen size in dp directly. Older
			// devices divide raw pixels by sizeScale to approximate dp.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) { 
				sHeight = getResources().getConfiguration().screenHeightDp;
				sWidth = getResources().getConfiguration().screenWidthDp;
			} else {
				Display display = getWindowManager().getDefaultDisplay();
				sWidth = (int) ((display.getWidth()) / sizeScale);  // width
				sHeight =  (int) ((display.getHeight()) / sizeScale);  // height
			}


			if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
				screensize2 = 3; 
			} else if (sHeight <= 480) {
				screensize2 = 1;
			} else {
				screensize2 = 2;
			}

			int h;
			int w;

			// The bitmap is twice the screen size in pixels, so it can be shown at half scale and
			// still zoom sharply. Portrait example: 360 dp wide at density 3 gives w = 360*3*2 =
			// 2160 and h = (int)(360*0.8*3*2) = 1728, so mapScale = 2160/1260 ≈ 1.714. Landscape
			// instead sizes both sides from the height.
			if (isLand) {
				h = (int) (sHeight * 0.6 * sizeScale * 2.0);
				w = (int) (sHeight * 0.75 * sizeScale * 2.0);
			} else {
				w = (int) (sWidth * sizeScale * 2f);
				h = (int) (sWidth * 0.8 * sizeScale * 2.0);
			}
			mapScale = w / 1260f;  // scale to width of 1260

			if (resizeval == 2 ) {
				resizevalfloat = 2f;
			} else if (resizeval == 0){
				resizevalfloat = 0.5f;
			} else {
				resizevalfloat = 1;
			}

			// Rectype 4 always maps the whole country, so any STATE extra is replaced by "US".
			if (inputState == null || Rectype == 4) { // default to US
				inputState = "US";
			}

			// create Database file and connect to  
			db  = (new DatabaseHelper3(this)).getReadableDatabase();	
			// new database opener
			db2 = (new DatabaseHelper(this)).getReadableDatabase();	

			String sql; 
			String[] sqlArgs = null;
			// permit carry abailable filter
			if (Rectype == 1) {
				// create string of permit carry as of now
				cursorPermit = db2.rawQuery("SELECT StID FROM PermitList WHERE Own = 1",null);
				// Concatenates every owned StID into myCarryInput, each followed by ", ".
				if (cursorPermit.moveToFirst()) {
					do {
						myCarryInput += cursorPermit.getString(cursorPermit.getColumnIndex("StID")) +", " ;
					} while (cursorPermit.moveToNext());
				}
				cursorPermit.close();
				String PCarry = "";
				myStateList = "'US', "; 
				// Turns each code-plus-digit entry into a quoted code. For example "TX1, FL3, "
				// becomes "'TX', 'FL', ", giving myStateList "'US', 'TX', 'FL', ".
				PCarry = myCarryInput.replaceAll("([A-Z][A-Z])[0-9],","'$1',");
				myStateList = myStateList + PCarry;
			
				String last3 = "";
				// The length check keeps substring in range. The trailing ", " is removed so the
				// IN list ends on a code.
				if (myStateList.length() > 2) {
					last3 = myStateList.substring(myStateList.length() - 2, myStateList.length());
				}
				if (last3.equals(", ")) {
					myStateList = myStateList.substring(0, myStateList.length() - 2);
				}
				sql = "SELECT _id, State, Name, Res, Non, Non2, Resspecial, Nonresspecial, Special2 FROM Recip WHERE State IN ("+ myStateList +")";
				if (myStateList.length() >= 2) {
					// Seeds PAllCarry with the owned states themselves, so they count as honored
					// on the map.
					PAllCarry = myStateList +", ";
				}
				Log.i("CCW","Permit-statelist"+myStateList);
			} else {
				// Types 2 to 4 read the single row of inputState. The value is bound as a
				// parameter, not concatenated.
				sql = "SELECT _id, State, Name, Res, Non, Honors, Honors2, Non2, Special, Special2, Resspecial FROM Recip WHERE State  = ?";
				sqlArgs = new String[] { inputState };
			}
			// For Rectype 1 the loop visits one row per listed state and appends to PAllCarry. For
			// the other types the fields are assigned, not appended, so the last matching row
			// wins.
			mycursor = db.rawQuery(sql,sqlArgs);
			if (mycursor.moveToFirst()) {
				do {
					PName = mycursor.getString(mycursor.getColumnIndex("Name"));	
					if (Rectype == 1 && myStateList.length() < 2) {
						PAllCarry += mycursor.getString(mycursor.getColumnIndex("Nonresspecial")) +", " ;
						PAllCarrySp = mycursor.getString(mycursor.getColumnIndex("Non2"))+", " ;
					} else {
						String stateI = "";
						if (Rectype == 1) {
							stateI = mycursor.getString(mycursor.getColumnIndex("State"));
							// The US row supplies the nationwide lists: Nonresspecial joins the
							// honored list, Non2 becomes the special list, and Special2 becomes
							// the notes.
							if (stateI.equals("US")) {
								PAllCarry += mycursor.getString(mycursor.getColumnIndex("Nonresspecial")) +", " ;
								PAllCarrySp = mycursor.getString(mycursor.getColumnIndex("Non2"))+", "  ;
								PNotes = "Notes: " + mycursor.getString(mycursor.getColumnIndex("Special2"));
							} else {
								// pull val from data
								if (myCarryInput.contains(stateI+"1") || myCarryInput.contains(stateI+"0")) {
									PAllCarry += mycursor.getString(mycursor.getColumnIndex("Res")) +", " ;

								} else if (myCarryInput.contains(stateI+"3")) {
									PAllCarry += mycursor.getString(mycursor.getColumnIndex("Resspecial")) +", " ;
								} else if (myCarryInput.contains(stateI+"4")) {
									PAllCarry += mycursor.getString(mycursor.getColumnIndex("Nonresspecial")) +", " ;
								} else {
									PAllCarry += mycursor.getString(mycursor.getColumnIndex("Non")) +", " ;
								}
							}
						} else if (Rectype == 2) {

							// Rectype 2 splits the state's row into resident-only, nonresident and
							// special lists, with notes from Special2.
							PAllCarryRes = mycursor.getString(mycursor.getColumnIndex("Res")) +", " ;
							PAllCarry = mycursor.getString(mycursor.getColumnIndex("Non"))+", " ;
							PNotes = "Notes: " + mycursor.getString(mycursor.getColumnIndex("Special2"));
							PAllCarrySp = mycursor.getString(mycursor.getColumnIndex("Non2"))+", " ;
						} else if (Rectype == 4) {
							// Rectype 4 puts Resspecial into the special list and takes notes from
							// Special instead of Special2.
							PAllCarryRes = mycursor.getString(mycursor.getColumnIndex("Res")) +", " ;
							PAllCarry = mycursor.getString(mycursor.getColumnIndex("Non"))+", " ;
							PAllCarrySp = mycursor.getString(mycursor.getColumnIndex("Resspecial"))+", " ;
							PNotes = "Notes: " + mycursor.getString(mycursor.getColumnIndex("Special"));
							Log.i("ryan.ccw", "States:"+PAllCarrySp);
						} else if (Rectype == 3) {
							// Rectype 3 draws from the Honors columns: Honors is honored and
							// Honors2 is special.
							PAllCarry = mycursor.getString(mycursor.getColumnIndex("Honors")) +", " ;
							PAllCarrySp = mycursor.getString(mycursor.getColumnIndex("Honors2"))+", " ;
							PNotes = "Notes: " + mycursor.getString(mycursor.getColumnIndex("Special"));
						}
					}
				} while (mycursor.moveToNext());
			} 
			mycursor.close();   

			// drop states already carried from the special list
			if (Rectype == 1 ) {
				// drawState checks PAllCarrySp before PAllCarry, so any code present in both would
				// be drawn with the special image. Removing every honored code from the special
				// list keeps honored states drawn as honored. The list covers each code, US and
				// the legend row LE.
				removeState("US");
				removeState("AL");	removeState("AK");	removeState("AZ");	
				removeState("AR");	removeState("CA");	removeState("CO");
				removeState("CT");	removeState("DE");	removeState("FL");	
				removeState("GA");	removeState("GU");	removeState("HI");
				removeState("ID");	removeState("IL");	removeState("IN");	
				removeState("IA");	removeState("KS");	removeState("KY");
				removeState("LA");	removeState("ME");	removeState("MD");	
				removeState("MA");	removeState("MI");	removeState("MN");
				removeState("MS");	removeState("MO");	removeState("MT");	
				removeState("NE");	removeState("NV");	removeState("NH");
				removeState("NJ");	removeState("NM");	removeState("NY");	
				removeState("NC");	removeState("ND");	removeState("OH");
				removeState("OK");	removeState("OR");	removeState("PA");	
				removeState("PR");	removeState("RI");	removeState("SC");
				removeState("SD");	removeState("TN");	removeState("TX");	
				removeState("UT");	removeState("VT");	removeState("VI");
				removeState("VA");	removeState("WA");	removeState("DC");	
				removeState("WV");	removeState("WI");	removeState("WY"); 
				removeState("LE"); // legend

			} 
			// Quotes each bare two-letter code that is followed by a comma, so "AZ, TX, " becomes
			// "'AZ', 'TX', ". Entries that are already quoted, like "'TX',", do not match because
			// a quote sits between the letters and the comma.
			PAllCarry = PAllCarry.replaceAll("([A-Z][A-Z]),","'$1',");
			PAllCarryRes = PAllCarryRes.replaceAll("([A-Z][A-Z]),","'$1',");
			PAllCarrySp = PAllCarrySp.replaceAll("([A-Z][A-Z]),","'$1',");
			// Each list drops its trailing ", ". The length > 2 guards keep substring in range for
			// empty or tiny lists.
			String last3 = "";
			if (PAllCarry.length() > 2) {
				last3 = PAllCarry.substring(PAllCarry.length() - 2, PAllCarry.length());
			}
			String last2 = "";
			if (PAllCarryRes.length() > 2) {
				last2 = PAllCarryRes.substring(PAllCarryRes.length() - 2, PAllCarryRes.length());
			}
			if (last3.equals(", ")) {
				PAllCarry = PAllCarry.substring(0, PAllCarry.length() - 2);
			}
			if (last2.equals(", ")) {
				PAllCarryRes = PAllCarryRes.substring(0, PAllCarryRes.length() - 2);
			}
			String last4 = "";
			if (PAllCarrySp.length() > 2) {
				last4 = PAllCarrySp.substring(PAllCarrySp.length() - 2, PAllCarrySp.length());
			}
			if (last4.equals(", ")) {
				PAllCarrySp = PAllCarrySp.substring(0, PAllCarrySp.length() - 2);
			}
			String allTotal = "";
			// Rectype 4 lists only the PAllCarry states. The other types join every non-empty list
			// and clear a short special list to "", which later hides the fourth legend row and
			// its note.
			if (Rectype == 4) {
				allTotal = PAllCarry;
			} else {
				if (PAllCarryRes.length() > 2) {
					allTotal = PAllCarryRes + ", ";
				}
				if (PAllCarry.length() > 2) {
					allTotal +=  PAllCarry + ", ";
				}
				if (PAllCarrySp.length() > 2) {
					allTotal +=  PAllCarrySp + ", ";
				} else {
					PAllCarrySp = "";
				}

				// Rectype 2 adds the base state itself. Any single quote is doubled so it stays
				// inside the SQL string literal.
				if (inputState.length() > 1 && Rectype == 2) {
					allTotal +=  "'"+ inputState.replace("'", "''") +"', "  ;  // for base state
				}

				if (allTotal.length() > 2) {
					allTotal = allTotal.substring(0, allTotal.length() - 2);
				}
			}
			
			// Fetches the display names of all states in allTotal, leaving out the LE and US rows.
			// Each name adds one to permitCount.
			String sql2 = "SELECT _id, Name FROM Recip WHERE State IN ("+ allTotal +") and State <> 'LE' and State <> 'US' ORDER BY Name";
			mycursor = db.rawQuery(sql2,null);
			if (mycursor.moveToFirst()) {
				do {
					PFullList += mycursor.getString(mycursor.getColumnIndex("Name")) +"\n";
					permitCount++;
				} while (mycursor.moveToNext());
			} 
			mycursor.close();   		

			// load background image
			mylayout = findViewById(R.id.RootView);
			// appType 1 uses its own background drawable or light grey. Otherwise the background
			// preference wins over contrast mode, which wins over the dark default.
			if (appType == 1) {
				if (backg == 1) {
					int id0 = getResources().getIdentifier("flpback4", "drawable", myId);
					mylayout.setBackgroundResource(id0);
				} else {
					mylayout.setBackgroundColor(Color.argb(255, 209, 209, 209));
				}
			} else if (backg == 1) {
				mylayout.setBackgroundResource(R.drawable.backwater3);
			} else if (iContrast == 1 ) {
				mylayout.setBackgroundColor(Color.argb(255, 210, 210, 210));
			} else {
				mylayout.setBackgroundColor(Color.argb(255, 50, 50, 60));
			}

			// notes 
			if (Rectype == 4) {
				notesR = getAlert1("NotesR1");
			} else if (Rectype == 1) {
				notesR = getAlert1("NotesR2");
			} else {
				notesR = getAlert1("NotesR3");
			}

			ImageButton button1 = findViewById(R.id.recList);
			ImageView button2 = findViewById(R.id.IconAlert);
			// Notices of six characters or fewer hide the alert icon. Its click listener is still
			// attached.
			if (notesR.length() <= 6) {
				button2.setVisibility(View.GONE);
			}
			// Tapping the alert icon shows notesR in a dialog whose OK button only dismisses it.
			button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog alertDialog = new AlertDialog.Builder(StateMap.this).create();
					alertDialog.setTitle("Reciprocity Notices");
					// Setting Dialog Message
					alertDialog.setMessage(notesR);

					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}); 
					alertDialog.show();

				}

			});

			// load text
			rlabel1 = findViewById(R.id.label1);       // your permits valid in text
			rlabel2 = findViewById(R.id.labelX);       // label titles split col#2
			TextView rlabel3 = findViewById(R.id.label2);       // column #2
			TextView rlabel4 = findViewById(R.id.labelNotes);       // NOTES

			String Leg1, Leg2, Leg3, Leg4; 

			if (Rectype == 1) {
				// Singular or plural wording: one entry such as "TX1, " is exactly 5 characters,
				// so only two or more permits exceed 5.
				if (myCarryInput.length() > 5) {
					rlabel1.setText("Your Permits are valid in");
					rlabel2.setText("States recognizing your permits");
					Leg1 = "Your permits honored";
					Leg2 = "Your permits NOT honored";
				} else {
					rlabel1.setText("Your Permit is valid in");
					rlabel2.setText("States recognizing your permit");
					Leg1 = "Your permit honored";
					Leg2 = "Your permit NOT honored";
				}
				Leg3 = "";
				Leg4 = "special rules.  See notes" ;
				setTitle("State Reciprocity");
				String strAll = Integer.toString(permitCount);
				// More than 50 matching names is reported as "all" states.
				if (permitCount > 50) {
					strAll = "all";
				}
				PNotes = PNotes + "\nYour permit(s) valid in "+ strAll + " states";
				if (PAllCarrySp.length() >= 2) {
					PNotes = PNotes + "\nYour permit(s) not directly recognized in "+ PAllCarrySp +".  Permitless carry with additional restrictions.  ";
				}
				L1len = 55;
				L2len = 140;
				L3len = 140;
				L4len = 140;
			} else if (Rectype == 2) {
				rlabel1.setText(PName +" Permit valid in");
				rlabel2.setText(PName +" Permit honored by");
				Leg1 = inputState +" permit honored";
				Leg2 = inputState +" permit NOT honored";
				Leg3 = inputState +" res. permit only honored";
				Leg4 = "special rules.  See notes" ;
				setTitle(inputState +" Reciprocity");
				L1len = 25;
				L2len = 105;
				L3len = 176;
				L4len = 176;
				// When the state has no nonresident list, its resident list is used instead, so
				// those states draw as honored. noNonres then hides the resident-only legend row.
				if (PAllCarry.length() < 3) { // no non carry
					PAllCarry = PAllCarryRes; 
					noNonres = 1;  // if no nonres this print Res only for no nonress
				}
			} else if (Rectype == 3) {
				rlabel1.setText("Permits valid in "+PName);
				rlabel2.setText(PName +" honors permits from");
				Leg1 = "honored";
				Leg2 = "NOT honored";
				Leg3 = "";
				Leg4 = "special rules.  See notes" ;
				setTitle(inputState +" Reciprocity");
				L1len = 0;
				L2len = 0;
				L3len = 137;
				L4len = 176;

			} else {
				rlabel1.setText("State Permits: Type of issue");
				rlabel2.setText("Shall Issue & Constitutional Carry");
				Leg1 = "Shall Issue";
				Leg2 = "No Issue";
				Leg3 = "May Issue";
				Leg4 = "Constitutional Carry" ;
				setTitle("State permits");

				L1len = 0;
				L2len = 0;
				L3len = 30;
				L4len = 100;
			}

			// load the image to the imageview
			Bitmap bmpOriginal = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);        
			canvas = new Canvas(bmpOriginal);

			options = new BitmapFactory.Options();


			// draw for states  
			drawState("wa",58,22,1.02f, 1f);
			drawState("or",13,97,1.02f, 1.02f);
			drawState("ca",0,228,1f, 1f);
			drawState("id",176,54,1f, 1.01f);// w, h
			drawState("nv",89,253,1f, 1.01f);
			drawState("ut",220,279,1.02f, 1.01f);
			drawState("az",175,432,1.04f, 1f);
			drawState("mt",234,58,1.02f, 1.02f);
			drawState("wy",307,198,1f, 1f);
			drawState("ne",472,274,1.02f, 1f);
			drawState("co",339,325,1.02f, 1.01f);
			drawState("tx",392,471,1.01f, 1f);
			drawState("nm",329,447,1f, 1f);
			drawState("mn",616,78,1f, 1f);
			drawState("nd",476,90,1.03f, 1f);
			drawState("sd",473,182,1.03f, 1.02f);
			drawState("mo",658,337,1f, 1f);
			drawState("ks",510,363,1.02f, 1.02f);
			drawState("ok",491,452,1.01f, 1.02f);
			drawState("mi",757,116,1f, 1.01f);
			drawState("wi",710,139,1f, 1.02f);
			drawState("ia",633,247,1f, 1.01f);
			drawState("ar",693,459,1.02f, 1.02f);
			drawState("la",715,566,1f, 1f);
			drawState("ky",816,358,1.03f, 1.01f);
			drawState("il",759,269,1.01f, 1.01f);
			drawState("in",843,281,1f, 1f);
			drawState("tn",805,422,1f, 1.02f);
			drawState("ms",783,498,1f, 1f);
			drawState("ga",922,480,1f, 1f);
			drawState("al",861,490,1f, 1.01f);
			drawState("nc",951,390,1f, 1.01f);
			drawState("sc",979,465,1f, 1.02f);
			drawState("fl",885,603,1f, 1f);
			drawState("va",965,314,1f, 1.03f);
			drawState("wv",977,291,1f, 1f);
			drawState("oh",906,253,1f, 1f);
			drawState("pa",1002,220,1f, 1.02f);
			drawState("ny",1016,113,1.01f, 1f);
			drawState("me",1174,0,1f, 1f);
			drawState("ak",0,668,1f, 1f);
			drawState("hi",355,716,1f, 1f);
			drawState("pr",1178,635,1f, 1f);
			drawState("vi",1192,715,1f, 1f);
			drawState("gu",0,620,1f, 1f);
			// The US tile exists only on the Rectype 4 map, which matches the Rectype 4 test on
			// its hit box in clickState.
			if (Rectype == 4) {			
				drawState2("us",510,853);
			}
			// The small northeastern states get both their map image and, through drawState2, a
			// separate tile in the right-hand column near x = 1200. clickState also hit-tests that
			// column in 40-unit strips.
			drawState("vt",1130,99,1.04f, 1f);
			drawState2("vt",1200,216);
			drawState("nh",1167,87,1f, 1f);
			drawState2("nh",1200,256);
			drawState("ma",1157,159,1f, 1f);
			drawState2("ma",1200,296);
			drawState("ct",1159,191,1f, 1f);
			drawState2("ct",1200,336);
			drawState("ri",1196,188,1f, 1f);
			drawState2("ri",1200,376);
			drawState("nj",1128,230,1f, 1.03f);
			drawState2("nj",1200,416);
			drawState("de",1127,289,1f, 1f);
			drawState2("de",1200,456);
			drawState("md",1042,292,1f, 1f);
			drawState2("md",1200,496);
			drawState2("dc",1200,536);		
			// The bitmap is twice the screen size, so 0.5 shows it at about screen size. A resize
			// preference of 2 gives scale 1.0, and 0 gives 0.25.
			matrix.postScale(0.5f*resizevalfloat , 0.5f*resizevalfloat);
			view2.setImageMatrix(matrix);


			float width1;
			// Large screens in landscape get the smallest of the large-screen text sizes, because
			// the map is drawn from the shorter height.
			if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) && isLand) {
				width1 = getResources().getDimension(R.dimen.text_size_20);
			} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
				width1 = getResources().getDimension(R.dimen.text_size_28);
			} else if (isLand){
				width1 = getResources().getDimension(R.dimen.text_size_16);
			} else {
				width1 = getResources().getDimension(R.dimen.text_size_22);
			}



			// fill row, add colors and text to legend.
			Paint rectPaint1 = new Paint();
			if (iContrast == 1) {           
				rectPaint1.setColor(Color.WHITE); 
			} else {
				rectPaint1.setColor(Color.GREEN);        		
			}
			// The legend rows are 53 design units tall, stacked from y 750 to 961. Each starts at
			// x 658 and ends at 990 + Ln. With mapScale 1.714, row 1 starts at about pixel 1127.
			canvas.drawRect((int)(658* mapScale), (int)(750* mapScale), (int)((L1len + 990)* mapScale), (int)(803* mapScale), rectPaint1);        
			Paint textPaint1 = new Paint();
			textPaint1.setColor(Color.BLACK);        
			textPaint1.setTextSize(width1);    
			textPaint1.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			canvas.drawText(Leg1, (int)(671* mapScale), (int)(789* mapScale), textPaint1);     

			Paint rectPaint2 = new Paint();
			Paint textPaint2 = new Paint();

			if (iContrast == 1) {
				rectPaint2.setColor(Color.BLACK);
				textPaint2.setColor(Color.WHITE); 
			} else {
				rectPaint2.setColor(Color.RED);
				textPaint2.setColor(Color.BLACK);
			}

			textPaint2.setTextSize(width1);   
			textPaint2.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			canvas.drawRect((int)(658* mapScale), (int)(803* mapScale), (int)((L2len + 990)* mapScale), (int)(855* mapScale), rectPaint2);   
			canvas.drawText(Leg2, (int)(671* mapScale), (int)(842* mapScale), textPaint2);    

			// The third row appears only for Rectypes 2 and 4, and only while a nonresident list
			// exists.
			if ((Rectype == 2 || Rectype == 4) && noNonres == 0) {
				Paint rectPaint3 = new Paint();
				if (iContrast == 1) {
					rectPaint3.setColor(Color.argb(255, 240,228, 66)); 
				} else {
					rectPaint3.setColor(Color.YELLOW);
				}

				canvas.drawRect((int)(658* mapScale), (int)(855* mapScale), (int)((L3len + 990)* mapScale), (int)(908* mapScale), rectPaint3); 
				Paint textPaint3 = new Paint();
				textPaint3.setColor(Color.BLACK);        
				textPaint3.setTextSize(width1);   
				textPaint3.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)); 
				canvas.drawText(Leg3, (int)(671* mapScale), (int)(895* mapScale), textPaint3);   
			}
			// The fourth row appears when a special list survived the pruning, and always on the
			// Rectype 4 map.
			if (PAllCarrySp.length() > 2 || Rectype == 4) {
				Paint rectPaint4 = new Paint();
				// add toggle for colorIntential colors.
				if (Rectype == 4 && iContrast == 1) {
					rectPaint4.setColor(Color.argb(255, 0, 158, 115));
				} else if (Rectype == 4 ) {
					rectPaint4.setColor(Color.argb(255, 6, 105, 44));
				} else if (iContrast == 1) {
					rectPaint4.setColor(Color.argb(255, 255,177,64));
				} else {
					rectPaint4.setColor(Color.argb(255, 230,159,0));
				}
				canvas.drawRect((int)(658* mapScale), (int)(908* mapScale), (int)((L4len + 990)* mapScale), (int)(961* mapScale), rectPaint4); 

				Paint textPaint4 = new Paint();
				textPaint4.setColor(Color.BLACK);        
				textPaint4.setTextSize(width1);  
				textPaint4.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)); 
				canvas.drawText(Leg4, (int)(671* mapScale), (int)(947* mapScale), textPaint4);   
			}

			// add drawn canvas image to image view
			view2.setImageBitmap(bmpOriginal);  

			// resize view 
			LinearLayout.LayoutParams layoutParams ; 
			// Portrait halves both bitmap dimensions for the view. Landscape keeps the full width
			// but halves the height.
			if (isLand) {
				layoutParams = new LinearLayout.LayoutParams(bmpOriginal.getWidth() , bmpOriginal.getHeight()/2 ); 
			} else {
				layoutParams =  new LinearLayout.LayoutParams( bmpOriginal.getWidth()/2, bmpOriginal.getHeight()/2);  
			}
			view2.setLayoutParams( layoutParams );  
			view2.setOnTouchListener(this); //

			rlabel1.setTypeface(null, Typeface.BOLD);
			rlabel1.setPadding(100, 0, 0,0);
			rlabel2.setTypeface(null, Typeface.BOLD);
			rlabel2.setPadding(10, 5, 0,0);
			if (iContrast == 1) {
				rlabel1.setTextColor(Color.BLACK);
				rlabel2.setTextColor(Color.BLACK);
			} else {
				rlabel1.setTextColor(Color.argb(255, 70, 90, 255));        	
				rlabel2.setTextColor(Color.argb(255, 200, 45, 45));
			}
			if (backg == 1) {
				rlabel3.setTextColor(Color.argb(255, 20, 0, 255));
			} else if  (iContrast == 1) {
				rlabel3.setTextColor(Color.BLACK);
			} else {
				rlabel3.setTextColor(Color.argb(255, 90, 90, 255));
			}
			rlabel3.setTypeface(null, Typeface.BOLD);
			rlabel3.setPadding(50, 5, 0,0);
			// An empty name list gets a greyed placeholder. Screens that are not small also get
			// six blank lines of padding.
			if (PFullList.length() < 1) {
				if (backg == 1) {
					rlabel3.setTextColor(Color.argb(255, 85, 85, 85));
				} else if  (iContrast == 1) {
					rlabel3.setTextColor(Color.BLACK);
				} else {
					rlabel3.setTextColor(Color.argb(255, 150, 150, 150));
				}
				if (Rectype==3) {
					PFullList = "does not honor\nany other\nstate permits";  
				} else {
					PFullList = "N/A";
				}

				if (screensize2 >= 2) {
					PFullList = PFullList + "\n\n\n\n\n\n";
				}
			}
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
			PFullList = PFullList + "\n\n\n";		
			rlabel3.setText(PFullList);  

			rlabel4.setText(PNotes); 
			// allows changing text colors in flp mode...
			if (backg == 1 || appType == 1) {
				rlabel4.setTextColor(Color.argb(255, 25, 24, 24));
			} else {
				if (iContrast == 1) {
					rlabel4.setTextColor(Color.BLACK);
				} else {
					rlabel4.setTextColor(Color.argb(255, 255, 240, 240));
				}
			}


			// The reciprocity list button is hidden for Rectypes 1 and 4, because those maps are
			// not about a single chosen state.
			if ((Rectype==1) || (Rectype == 4)) {
				button1.setVisibility(View.GONE);
			}
			// long press for web addy
			button1.setOnLongClickListener(new  View.OnLongClickListener() {  
				public boolean onLongClick(View v) {
					String recip1 = getRecip();
					AlertDialog alertDialog = new AlertDialog.Builder(StateMap.this).create();
					alertDialog.setTitle("Reciprocity URL");
					alertDialog.setMessage(recip1);
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}); 
					// Showing Alert Message
					alertDialog.show();
					return false;
				}  
			});  

		} catch (Exception e) {
			Toast.makeText(this, "Map Cannot Open.  Click 'Settings' on Main page and turn 'Allow Auto Zoom' to Off",Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * A state is dropped from the special list only if PAllCarry already holds its upper-case
	 * code. Removing "XX, " first and then the bare "XX" also catches the final entry. Example: if
	 * PAllCarry holds TX, then "AZ, TX" becomes "AZ, ".
	 */
	public void removeState(String State1) {
		if (PAllCarry.contains(State1.toUpperCase())) {
			PAllCarrySp = PAllCarrySp.replace(State1+", ","");
			PAllCarrySp = PAllCarrySp.replace(State1,"");
		}
	}

	public void drawState(String State, int x, int y, float inScaleX, float inScaleY) {
		// The resource name is the lower-case code plus a suffix. Checks run in order: the input
		// state, then the special list (with its own Rectype 4 variant), then honored, then
		// resident-only, then the default. Contrast mode uses suffixes 7 to 12 instead of 1 to 6.
		String idState; 
		if (iContrast==1) {
			if (inputState.equals(State.toUpperCase())) {
				idState = State + "10";
			} else if (PAllCarrySp.contains(State.toUpperCase()) && Rectype==4 ) {
				idState = State + "12";
			} else if (PAllCarrySp.contains(State.toUpperCase())) {
				idState = State + "11";
			} else if (PAllCarry.contains(State.toUpperCase())) {
				idState = State + "7";
			} else if (PAllCarryRes.contains(State.toUpperCase())) {
				idState = State + "9";
			} else {
				idState = State + "8";
			}
		} else {
			if (inputState.equals(State.toUpperCase())) {
				idState = State + "4";
			} else if (PAllCarrySp.contains(State.toUpperCase()) && Rectype==4 ) {
				idState = State + "6";
			} else if (PAllCarrySp.contains(State.toUpperCase())) {
				idState = State + "5";
			} else if (PAllCarry.contains(State.toUpperCase())) {
				idState = State + "1";
			} else if (PAllCarryRes.contains(State.toUpperCase())) {
				idState = State + "3";
			} else {
				idState = State + "2";
			}
		}
		// The drawable is looked up by the name built above in this app's package.
		int imageResource1 = getResources().getIdentifier( idState, "drawable", getPackageName());
		Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), imageResource1, options);
		
		Matrix matrix = new Matrix();
		// Scale = inScale × mapScale / sizeScale. For example inScale 1.02, mapScale 1.714 and
		// sizeScale 3 give about 0.583.
		matrix.preScale((1 / sizeScale) * inScaleX* mapScale, (1 / sizeScale) * inScaleY * mapScale);
		Bitmap resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false); 

		// Positions are design units multiplied by mapScale, the same conversion isState uses.
		canvas.drawBitmap(resizedBitmap, x*mapScale, y*mapScale, null);
	}

	// draw bitmap special, for add-on states (US, VT etc.)
	public void drawState2(String State, int x, int y) {			
		// Same suffix rules as drawState, with an "x" appended to pick the separate tile image.
		// "US" is left unchanged, so the plain "us" drawable is used.
		if (iContrast==1) {
			if (!State.toUpperCase().equals("US")) { // all add on's except US
				if (inputState.equals(State.toUpperCase())) {
					State = State +"10x";
				} else if (PAllCarrySp.contains(State.toUpperCase()) && Rectype==4 ) {
					State = State +"12x";
				} else if (PAllCarrySp.contains(State.toUpperCase())) {
					State = State +"11x";
				} else if (PAllCarry.contains(State.toUpperCase())) {
					State = State +"7x";
				} else if (PAllCarryRes.contains(State.toUpperCase())) {
					State = State +"9x";
				} else {
					State = State +"8x";
				}
			} 			
		} else {
			if (!State.toUpperCase().equals("US")) { 
				if (inputState.equals(State.toUpperCase())) {
					State = State +"4x";
				} else if (PAllCarrySp.contains(State.toUpperCase()) && Rectype==4 ) {
					State = State +"6x";
				} else if (PAllCarrySp.contains(State.toUpperCase())) {
					State = State +"5x";
				} else if (PAllCarry.contains(State.toUpperCase())) {
					State = State +"1x";
				} else if (PAllCarryRes.contains(State.toUpperCase())) {
					State = State +"3x";
				} else {
					State = State +"2x";
				}
			} 
		}
		int imageResource1 = getResources().getIdentifier( State, "drawable", getPackageName());
		Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), imageResource1, options);
		Matrix matrix = new Matrix();
		// No per-state stretch here; only the density and map scaling apply.
		matrix.preScale((1 / sizeScale) * mapScale, (1 / sizeScale) * mapScale);
		Bitmap resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false); 
		canvas.drawBitmap(resizedBitmap, x* mapScale, y* mapScale, null);
	}


	// translate clicks into state returns string 
	public String clickState(float ex1, float ey1) { 
		// Returns "NA" when the point lies in no rectangle. The input must be in bitmap pixels,
		// because isState scales each design rectangle by mapScale.
		String stClick = "NA";

		// Rectangles are tested in order and the first hit wins, so the order settles overlaps. NV
		// sits inside CA's box and is tested first. WV, DE, MD and NJ come before VA. RI comes
		// before CT, and GU before AK.
		if (isState(ex1,ey1, 78,16,208,130)) {
			stClick = "WA"; 
		} else if (isState(ex1,ey1, 30,130,175,245)) {
			stClick = "OR";   
		} else if (isState(ex1,ey1, 120,245,212,463)) {
			stClick = "NV"; 
		} else if (isState(ex1,ey1, 25,245,210,565)) {
			stClick = "CA"; 
		} else if (isState(ex1,ey1, 250,62,481,190)) {
			stClick = "MT";   
		} else if (isState(ex1,ey1, 208,60,312,286)) {
			stClick = "ID";   
		} else if (isState(ex1,ey1, 328,205,479,330)) {
			stClick = "WY"; 
		} else if (isState(ex1,ey1, 252,283,351,446)) {
			stClick = "UT"; 
		} else if (isState(ex1,ey1, 212,438,330,617)) {
			stClick = "AZ"; 
		} else if (isState(ex1,ey1, 363,454,495,603)) {
			stClick = "NM"; 
		} else if (isState(ex1,ey1, 361,325,520,454)) {
			stClick = "CO"; 
		} else if (isState(ex1,ey1, 484,93,629,182)) {
			stClick = "ND"; 
		} else if (isState(ex1,ey1, 484,190,642,281)) {
			stClick = "SD"; 
		} else if (isState(ex1,ey1, 481,281,659,364)) {
			stClick = "NE"; 
		} else if (isState(ex1,ey1, 524,370,699,455)) {
			stClick = "KS";
		} else if (isState(ex1,ey1, 499,459,702,545)) {
			stClick = "OK";   
		} else if (isState(ex1,ey1, 407,478,726,785)) {
			stClick = "TX"; 
		} else if (isState(ex1,ey1, 729,156,837,272)) {
			stClick = "WI";   
		} else if (isState(ex1,ey1, 630,98,729,250)) {
			stClick = "MN";   
		} else if (isState(ex1,ey1, 646,263,771,334)) {
			stClick = "IA";   
		} else if (isState(ex1,ey1, 775,285,851,442)) {
			stClick = "IL";   
		} else if (isState(ex1,ey1, 682,351,823,457)) {
			stClick = "MO";
		} else if (isState(ex1,ey1, 704,471,801,560)) {
			stClick = "AR";   
		} else if (isState(ex1,ey1, 801,508,865,642)) {
			stClick = "MS";
		} else if (isState(ex1,ey1, 724,574,847,678)) {
			stClick = "LA";   
		} else if (isState(ex1,ey1, 898,613,1116,771)) {
			stClick = "FL"; 
		} else if (isState(ex1,ey1, 866,497,955,639)) {
			stClick = "AL";   
		} else if (isState(ex1,ey1, 851,292,924,381)) {
			stClick = "IN";   
		} else if (isState(ex1,ey1, 1003,324,1053,383)) {
			stClick = "WV";   
		} else if (isState(ex1,ey1, 912,281,1016,367)) {
			stClick = "OH";   
		} else if (isState(ex1,ey1, 771,123,949,277)) {
			stClick = "MI";   
		} else if (isState(ex1,ey1, 860,375,965,434)) {
			stClick = "KY";   
		} else if (isState(ex1,ey1, 805,447,985,481)) {
			stClick = "TN";   
		} else if (isState(ex1,ey1, 1019,475,1112,522)) {
			stClick = "SC";   
		} else if (isState(ex1,ey1, 930,489,1058,600)) {
			stClick = "GA";   
		} else if (isState(ex1,ey1, 995,416,1158,471)) {
			stClick = "NC";   
		} else if (isState(ex1,ey1, 1137,297,1161,327)) {
			stClick = "DE";   
		} else if (isState(ex1,ey1, 1083,299,1155,345)) {
			stClick = "MD";   
		} else if (isState(ex1,ey1, 1140,238,1168,310)) {
			stClick = "NJ";   
		} else if (isState(ex1,ey1, 1016,324,1161,402)) {
			stClick = "VA";   
		} else if (isState(ex1,ey1, 1007,239,1140,301)) {
			stClick = "PA";   
		} else if (isState(ex1,ey1, 1173,98,1211,164)) {
			stClick = "NH";   
		} else if (isState(ex1,ey1, 1142,104,1177,179)) {
			stClick = "VT";   
		} else if (isState(ex1,ey1, 1011,126,1170,237)) {
			stClick = "NY";   
		} else if (isState(ex1,ey1, 1200,191,1220,214)) {
			stClick = "RI";   
		} else if (isState(ex1,ey1, 1167,199,1204,229)) {
			stClick = "CT";   
		} else if (isState(ex1,ey1, 1159,170,1249,201)) {
			stClick = "MA";   
		} else if (isState(ex1,ey1, 1190,0,1268,150)) {
			stClick = "ME";  
		} else if (isState(ex1,ey1, 350,716,513,824)) {
			stClick = "HI";   
		} else if (isState(ex1,ey1, 1200,232,1260,272)) {
			stClick = "VT";   
		} else if (isState(ex1,ey1, 1200,272,1260,312)) {
			stClick = "NH";   
		} else if (isState(ex1,ey1, 1200,312,1260,352)) {
			stClick = "MA";   
		} else if (isState(ex1,ey1, 1200,352,1260,392)) {
			stClick = "CT";   
		} else if (isState(ex1,ey1, 1200,392,1260,432)) {
			stClick = "RI";   
		} else if (isState(ex1,ey1, 1200,432,1260,472)) {
			stClick = "NJ";   
		} else if (isState(ex1,ey1, 1200,472,1260,512)) {
			stClick = "DE";   
		} else if (isState(ex1,ey1, 1200,512,1260,552)) {
			stClick = "MD";   
		} else if (isState(ex1,ey1, 1200,552,1260,592)) {
			stClick = "DC";   
		} else if (isState(ex1,ey1, 1185,635,1272,681)) {
			stClick = "PR";   
		} else if (isState(ex1,ey1, 1198,715,1257,772)) {
			stClick = "VI";   
		} else if (isState(ex1,ey1, 0,620,60,695)) {
			stClick = "GU";   

		} else if (isState(ex1,ey1, 1,668,351,953)) {
			stClick = "AK";   
		} else if (Rectype == 4 && isState(ex1,ey1, 510,853,630,973)) {
			stClick = "US";   
		}
		return stClick;
	}
	// detect which state is clicked on 
	public boolean isState(float xV, float yV, int x1, int y1, int x2, int y2) { 
		// The inequalities are strict, so a point exactly on an edge is outside. Example: with
		// mapScale 1.714, WA covers x from about 133.7 to 356.5 pixels.
		if ( xV > (x1* mapScale) && yV > (y1* mapScale) && xV < (x2* mapScale) && yV < (y2* mapScale) ) { 
			return true;
		} else { 
			return false;
		}
	}


	// on screen zoom image tap
	public boolean onTouch(View v, MotionEvent event1) {  
		// Every event updates matrix and re-applies it to the view. Returning true consumes the
		// whole gesture, so later events keep coming here.
		ImageView view = (ImageView) v;
		switch (event1.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The first finger snapshots the transform and start point. Drag offsets are always
			// measured from this snapshot, not added up step by step.
			savedMatrix.set(matrix);
			start.set(event1.getX(), event1.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Zoom starts only when the two fingers are more than 10 px apart, which avoids a
			// near-zero divisor in the scale ratio.
			oldDist = spacing(event1);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event1);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:  // on touch detect translate click to state, adjust for zoom matix 
			float[] values = new float[9];
			matrix.getValues(values);
			// Inverts the scale-and-translate transform, which has no rotation, to get bitmap
			// pixels. Example: scale 0.5 and x translation 20 map a touch at x 320 to (320 - 20) /
			// 0.5 = 600.
			float xV = (event1.getX() - values[2]) / values[0];
			float yV = (event1.getY() - values[5]) / values[4];
			// The gesture counts as a tap only if the finger ends within 10 px of where it went
			// down on both axes.
			if ((Math.abs(event1.getX() - start.x) < 10) & ((Math.abs(event1.getY() - start.y) < 10))){
				String clickState = clickState(xV, yV);
				if (clickState != "NA") {
					rowclickBeta(clickState);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one finger of a pinch ends the gesture, so the remaining finger does not
			// drag until a new ACTION_DOWN.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Resets to the snapshot and applies the total offset since the finger went down.
				matrix.set(savedMatrix);
				matrix.postTranslate(event1.getX() - start.x, event1.getY() - start.y); // create the transformation in the matrix of points
			} else if (mode == ZOOM) {
				// pinch zooming
				float newDist = spacing(event1);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The ratio to the starting spacing is applied to the snapshot, so for example
					// fingers moving from 100 px to 150 px apart give a total scale of 1.5 around
					// the midpoint.
					float scale = newDist / oldDist; // setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		view.setImageMatrix(matrix); // display the transformation on screen;
		return true; // indicate event was handled
	}

	// touch and zoom for image
	private float spacing(MotionEvent event) {  
		// Euclidean distance between the first two pointers. Callers use it only once a second
		// pointer is down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	} 

	private void midPoint(PointF point, MotionEvent event) {
		// Averages the first two pointers to get the pinch centre used as the zoom pivot.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// launch Details page on clickevent
	public void rowclickBeta(String State) {
		// Opens Details for the tapped code and finishes this activity, so Back does not return to
		// the map.
		Intent i = new Intent(this, Details.class); 
		i.putExtra("STATE", State);  
		startActivity(i); 
		finish();
	}

	// get alert notices from database
	public String getAlert1(String RecipNotice) {
		// Returns "" when the Version table has no rows. With several rows, the last one's value
		// is kept.
		String alertX = "";
		// open database file, closing the one opened before
		if (db != null) db.close();
		db  = (new DatabaseHelper3(this)).getReadableDatabase();

		// The column name comes from the caller and is concatenated into the query. Callers here
		// pass only NotesR1, NotesR2 or NotesR3.
		String sql = "SELECT _id, "+ RecipNotice +" FROM Version"; 
		mycursor3 = db.rawQuery(sql,null);
		if (mycursor3.moveToFirst()) {
			do {
				alertX = mycursor3.getString(mycursor3.getColumnIndex(RecipNotice));        		           		
			} while (mycursor3.moveToNext());
		} 
		mycursor3.close(); 
		return alertX; 
	} 	

	public String getRecip(){
		// Returns "" when inputState has no row in States, which makes buttonclick show its toast.
		String recipX = "";

		// open database file, closing the one opened before
		if (db != null) db.close();
		db  = (new DatabaseHelper3(this)).getReadableDatabase();
		String sql = "SELECT _id, Reciprocity FROM States WHERE State  = ?"; 
		mycursor3 = db.rawQuery(sql, new String[] { inputState });
		if (mycursor3.moveToFirst()) {
			do {
				recipX = mycursor3.getString(mycursor3.getColumnIndex("Reciprocity"));        		           		
			} while (mycursor3.moveToNext());
		} 

		mycursor3.close();  
		return recipX;
	}


	public void buttonclick(View v) {
		String recipY = getRecip();
		// Values of five characters or fewer are treated as having no page. Otherwise Web opens
		// with the URL, typePage 0 and the state code.
		if (recipY.length() > 5) {
			Intent i = new Intent(this, Web.class);
			i.putExtra("URL", recipY);
			i.putExtra("typePage", 0);
			i.putExtra("State", inputState);

			startActivity(i);
		} else {
			Toast.makeText(getBaseContext(), "not available online for this state",Toast.LENGTH_LONG).show(); 
		} 
	}

	public Object onRetainNonConfigurationInstance() {
		// Hands the activity itself across a configuration change, so that object is what is
		// retained.
		return this;
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
	}

	// convert dp to px
	private int dipToPixel(int dip) {
		// Rounds to the nearest pixel; for example 10 dp at density 2.0 gives (int)(20.5) = 20.
		final float SCALE = getResources().getDisplayMetrics().density;
		return (int) (dip * SCALE + 0.5);
	}

	protected void onPause(){
		super.onPause();
		// view2 is an ImageView, not a ViewGroup, so this only clears its background callback. The
		// drawn bitmap stays set, and onResume does not redraw it.
		unbindDrawables(view2);
		System.gc();
	}

	protected void onResume(){
		super.onResume();
	}

	protected void onDestroy(){
		super.onDestroy();
		// Closes every cursor and both databases that onCreate, getAlert1 or getRecip may have
		// left open, then unbinds the map view's drawables.
		if (mycursor != null) mycursor.close();
		if (mycursor3 != null) mycursor3.close();
		if (cursorPermit != null) cursorPermit.close();
		if (db != null) db.close();
		if (db2 != null) db2.close();
		unbindDrawables(view2);
		System.gc();
	}

	// remove bitmap drawing when page is left(onPause)
	private void unbindDrawables(View view) {
		// Clears each background drawable's callback so the drawable no longer refers to its view.
		// It then recurses into any child views and removes them.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);  
		}           
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));  
			}               
			((ViewGroup) view).removeAllViews();
		}

	}


}
