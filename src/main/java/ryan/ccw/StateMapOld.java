/*
 * Draws a tappable map of US states and territories whose shape images are chosen from state code
 * lists read from SQLite, with a legend, a sorted name list, notes and zoom and link buttons.
 * onCreate reads RECTYPE, STATE and SIZE from the launching intent and fills PAllCarry,
 * PAllCarryRes and PAllCarrySp from the Recip table (RECTYPE 1 also reads PermitList). It then
 * quotes the lists, adds the text views and calls drawMap, which picks each shape's image from
 * those lists and places it at coordinates scaled by mapScale. Taps open Details, zoom relaunches
 * with a new SIZE, and onPause empties the layout for onResume to recreate.
 */
package ryan.ccw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Every value for one screen lives in instance fields: onCreate fills the code lists, mapScale and
 * inputState, and drawMap, removeState and the click handlers read them afterwards, so drawMap may
 * run only after onCreate has finished filling them.
 */
public class StateMapOld extends Main {

/**
 * Mode from the RECTYPE extra, default 4. Mode 1 builds the lists from the user's own PermitList
 * rows, modes 2 and 3 read one state's Recip row, and mode 4 reads the US row. The mode selects
 * the Recip columns, the legend texts, which legend rows and buttons are added, and whether the US
 * shape is drawn.
 */
int Rectype = 0;
/**
 * Set to 1 only in mode 2, when the non-resident list holds no quoted code; PAllCarry then takes
 * the resident list and the resident-only legend row is not added.
 */
int noNonres = 0;
/**
 * Multiplier on density for the default mapScale: 1, or 2.2 on extra-large screens. The zoom
 * toggle and the legend text size choice (14*bd when above 2) also read it.
 */
float screensize = 1;
/**
 * Handle from DatabaseHelper3, used for the Recip and States queries; buttonclick swaps in a fresh
 * handle and onDestroy closes whichever one it holds.
 */
protected SQLiteDatabase db;
/**
 * Handle from DatabaseHelper, queried only for PermitList in mode 1.
 */
protected SQLiteDatabase db2;
/**
 * Cursor over the user's own PermitList rows, closed as soon as myCarryInput is built.
 */
protected Cursor cursorPermit;
protected ListAdapter adapter;
/**
 * Reused for two queries in onCreate, first the Recip rows that fill the code lists and then the
 * sorted name list; each is closed before the next assignment.
 */
protected Cursor mycursor;
/**
 * Cursor for the States lookup made by buttonclick.
 */
protected Cursor mycursor3;
/**
 * Pixels per map unit. Every shape size and position, the legend rows, several paddings and the
 * link button's top multiply their base numbers by it, so one value resizes the whole screen.
 * Exactly 4 marks the zoomed view for bitmap sampling, legend text size and the zoom toggle.
 */
float mapScale; 
/**
 * Fixed top offset in pixels added to every map shape, not scaled by mapScale.
 */
int extraY=18;
int extraZ=0;
/**
 * Absolute-position container inside the horizontal scroll view; every label, button and state
 * image is added to it, and onResume treats zero children as the sign that the screen must be
 * rebuilt.
 */
AbsoluteLayout layAb;
/**
 * Two-letter code of the selected state from the STATE extra, replaced by US when absent or in
 * mode 4. Its own shape gets image 4, and it is the bound parameter of the single-state Recip
 * query and the States query.
 */
String inputState = null;
/**
 * Mode 1 only: quoted SQL list of US plus the user's permit states, for example 'US', 'AZ', 'TX'.
 */
String myStateList="";
/**
 * Name column of the last Recip row read; the mode 2 and 3 titles include it.
 */
String PName="";
/**
 * Quoted code list from the Res column in modes 2 and 4; drawMap gives its states image 3 when
 * none of the earlier tests matched.
 */
String PAllCarryRes=""; // only resident permit  
/**
 * Main quoted code list; its states get image 1. Mode 2 and 4 fill it from Non, mode 3 from
 * Honors, and mode 1 from the permit states plus one column per permit chosen by its suffix digit.
 */
String PAllCarry=""; 
/**
 * Quoted list whose states get image 5, tested before PAllCarry; in mode 1 removeState first drops
 * every code that PAllCarry already holds.
 */
String PAllCarrySp=""; //special
String PAllTotal=""; 
/**
 * Mode 1 only: the raw StID list such as AZ1, TX4, kept with its digits so each Recip row's suffix
 * can be tested; its length also picks singular or plural legend wording.
 */
String myCarryInput="";
/**
 * Names from the second Recip query, each preceded by a newline; shown in ResLegend4 below the
 * map.
 */
String PFullList="";
/**
 * Notes text taken from Special or Special2; mode 1 replaces it with the count of states.
 */
String PNotes="";
/**
 * Extra legend widths per mode, added to a 75-unit base and scaled by mapScale.
 */
int L1len=0;
int L2len=0;
int L3len=0;
/**
 * String resource used both as the SharedPreferences file name and as the package name when the
 * flpback4 drawable is looked up by name.
 */
String myId;
/**
 * Count of rows returned by the name query; mode 1 caps it at 50 before showing it.
 */
int permitCount=0;
/**
 * background preference: 1 selects an image behind the map and a different list color, any other
 * value a solid color.
 */
int backg;
/**
 * apptype preference: 1 calls setFLPButtons and uses the flpback4 image or a light grey fill, any
 * other value the backwater3 image or a dark fill.
 */
int appType;


/**
 * Builds the whole screen in one pass: read extras and preferences, query and quote the code
 * lists, query the name list, create and place labels and buttons, then drawMap. The order matters
 * because the name query, the legend choices and drawMap all read lists set in earlier steps.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // mapviewold has to contain the HorizontalScrollView sc1 that layAb is put into later.
    setContentView(R.layout.mapviewold);
    // Extra-large screens use screensize 2.2, which multiplies density for the default scale; for
    // example, density 1.0 gives mapScale 2.2.
    int layout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    if (layout == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
        screensize=2.2f;
    }  

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
    // SIZE is present only after a zoom restart. Otherwise mapScale is density * screensize.
    mapScale = getIntent().getFloatExtra("SIZE", getResources().getDisplayMetrics().density * screensize);  
    // STATE may be absent; the null is replaced by US a few lines below, before any method is
    // called on it.
    inputState = (getIntent().getStringExtra("STATE")); 
    // A missing RECTYPE gives mode 4, which then forces inputState to US.
    Rectype = getIntent().getIntExtra("RECTYPE", 4); 
    myId=this.getString(R.string.applicationIdString);
    // Preferences are read from the file named by myId in private mode; missing keys give 0, so
    // both flags default to the non-1 branches.
    SharedPreferences prefs = getSharedPreferences(myId, MODE_PRIVATE);	
    backg = prefs.getInt("background", 0); //get background Y or N
    appType = prefs.getInt("apptype", 0); 
    
    // This check has to come before any use of inputState, since the Recip query binds it and
    // drawMap calls equals on it for every shape.
    if (inputState == null) inputState = "US";
    // Mode 4 always reads the US row, whatever STATE held.
    if (Rectype == 4) inputState = "US";  

    // The two helpers open separate databases: Recip and States are read through db, PermitList
    // through db2.
    db = (new DatabaseHelper3(this)).getReadableDatabase();
    db2 = (new DatabaseHelper(this)).getReadableDatabase();
    // Mode 1 turns the user's own permits into an IN list. Example: StIDs AZ1 and TX4 give
    // myCarryInput AZ1, TX4, and, after quoting and trimming, myStateList 'US', 'AZ', 'TX'.
    if (Rectype == 1) {
        String myCarryInput2="";
        // Own = 1 picks the permits the user holds; the regex below expects each StID to be two
        // capitals followed by one digit, as in AZ1.
        cursorPermit =  db2.rawQuery("SELECT StID FROM PermitList WHERE Own = 1", null); //have permit list 
        if (cursorPermit.moveToFirst()){
          do {         
             // Each StID is followed by a comma and a space, which is the separator the quoting
             // regex and the suffix tests rely on.
             myCarryInput2=myCarryInput2 + cursorPermit.getString(cursorPermit.getColumnIndex("StID")) + ", "; //get permit list with res or nres 
          } while (cursorPermit.moveToNext());
        }	
        // The cursor is closed right after the loop; only the concatenated string is used from
        // here on.
        cursorPermit.close();
        myCarryInput=myCarryInput2;  //store raw list for later scanning 
        // Only a code of two capitals, one digit and a comma is rewritten; an StID of another form
        // stays unquoted in the list.
        myCarryInput2=myCarryInput2.replaceAll("([A-Z][A-Z])[0-9],","'$1',"); //strip suffix, add single quote
        myStateList = "'US', ";  //US is always included
        myStateList = myStateList + myCarryInput2;  // new list 
        String last2 = "";
        if (myStateList.length() > 2)  last2 = myStateList.substring(myStateList.length()-2, myStateList.length()); //strip comma and space
        if (last2.equals(", ")) myStateList = myStateList.substring(0, myStateList.length()-2);
        // The IN list is concatenated into the SQL text, so the quotes added above are what turn
        // each code into a string literal.
        String myListSql = "SELECT _id, State, Name, Res, Non, Non2, Resspecial, Nonresspecial, Special2 FROM Recip WHERE State IN ("+ myStateList;
        myListSql = myListSql + ")"; //fully formed list 
        // PAllCarry starts as the quoted permit list plus a trailing comma, for example 'US',
        // 'AZ', 'TX', so US and every permit state count as honored before the per-row columns are
        // appended.
        if (myStateList.length() >= 2) PAllCarry = myStateList + ", ";   
        mycursor = db.rawQuery(myListSql, null); //via recip table get states on list  
    } // if LIST is selected
    else {
         // Modes 2, 3 and 4 read the one Recip row for inputState, passed as a bound parameter
         // rather than concatenated.
         String myStSql = "SELECT _id, State, Name, Res, Non, Honors, Honors2, Non2, Special, Special2, Resspecial FROM Recip WHERE State = ?"; 
         mycursor = db.rawQuery(myStSql, new String[] { inputState });
    } // NOT LIST 
    // Every row is visited. In modes 2 to 4 the fields are overwritten, so if several rows share
    // the State the last one wins; mode 1 appends one column's codes per row.
    if (mycursor.moveToFirst()){
      do {  
        // PName keeps the Name of the last row read.
        PName = mycursor.getString(mycursor.getColumnIndex("Name"));
        if (Rectype ==1 && myStateList.length() < 2) {  
            PAllCarry = PAllCarry + mycursor.getString(mycursor.getColumnIndex("Nonresspecial")) + ", ";
            PAllCarrySp = mycursor.getString(mycursor.getColumnIndex("Non2"))  + ", "; //NON2 is special  
        } // LIST   
        else if (Rectype ==1) {
            // The row's own code, used both to spot the US row and to find this state's suffix in
            // myCarryInput.
            String checkSt = mycursor.getString(mycursor.getColumnIndex("State"));
            // The US row supplies the base for mode 1: its Nonresspecial codes join PAllCarry, its
            // Non2 codes become the whole special list, and its Special2 text becomes the notes.
            if (checkSt.equals("US"))  { 
                PAllCarry = PAllCarry + mycursor.getString(mycursor.getColumnIndex("Nonresspecial")) + ", ";
                PAllCarrySp = mycursor.getString(mycursor.getColumnIndex("Non2"))  + ", "; //NON2 is special
                PNotes= "Notes: " + mycursor.getString(mycursor.getColumnIndex("Special2"));  
            } 
            else if (myCarryInput.contains(checkSt+"1") || myCarryInput.contains(checkSt+"0")) { //Check if RES or NON/SPECIAL 
                PAllCarry = PAllCarry + mycursor.getString(mycursor.getColumnIndex("Res")) + ", "; // RES
            }   
            else {  
                // Suffix 3 takes the Resspecial column for this state.
                if (myCarryInput.contains(checkSt+"3")) { // use Special code to store res or non
                    PAllCarry = PAllCarry + mycursor.getString(mycursor.getColumnIndex("Resspecial")) + ", "; // RES SPECIAL CODE 
                }  
                else if (myCarryInput.contains(checkSt+"4")) { 
                    // Suffix 4 takes the Nonresspecial column.
                    PAllCarry = PAllCarry + mycursor.getString(mycursor.getColumnIndex("Nonresspecial")) + ", "; // NONRES  SPECIAL CODE 
                }
                else {
                    // Any suffix other than 0, 1, 3 or 4 takes the Non column.
                    PAllCarry = PAllCarry + mycursor.getString(mycursor.getColumnIndex("Non")) + ", "; // NONRES
                } 
            }
        }   
        else if (Rectype == 2) {
            // Mode 2 fills the resident, non-resident and special lists from Res, Non and Non2.
            // Each value gets a trailing comma and space so the quoting regex below also reaches
            // its last code.
            PAllCarryRes = mycursor.getString(mycursor.getColumnIndex("Res")) + ", "; 
            PAllCarry = mycursor.getString(mycursor.getColumnIndex("Non"))  + ", ";
            PNotes= "Notes: " + mycursor.getString(mycursor.getColumnIndex("Special2"));  
            PAllCarrySp = mycursor.getString(mycursor.getColumnIndex("Non2"))  + ", "; //NON2 is special
        } 
        else if (Rectype == 4) {
            // Mode 4 reads the US row: Res, Non and Resspecial become the three lists and Special
            // the notes.
            PAllCarryRes = mycursor.getString(mycursor.getColumnIndex("Res")) + ", "; 
            PAllCarry = mycursor.getString(mycursor.getColumnIndex("Non"))  + ", ";
            PAllCarrySp = mycursor.getString(mycursor.getColumnIndex("Resspecial")) + ", ";
            PNotes= "Notes: " + mycursor.getString(mycursor.getColumnIndex("Special")); 
        }
        else if (Rectype == 3) { //REV reciprocates or not 
            // Mode 3 uses Honors as the main list and Honors2 as the special list; there is no
            // resident list, so no shape gets image 3.
            PAllCarry = mycursor.getString(mycursor.getColumnIndex("Honors")) + ", ";
            PAllCarrySp = mycursor.getString(mycursor.getColumnIndex("Honors2")) + ", "; 
            PNotes= "Notes: " + mycursor.getString(mycursor.getColumnIndex("Special")); 
        }
      } while (mycursor.moveToNext());
    } //move to first 
    // Closed before mycursor is reassigned to the name query.
    mycursor.close(); 
    
    if (Rectype == 1) {  // With LIST remove honored states from the special list 
         // Each call tests one code; the calls cover every code drawMap tags plus LE. PAllCarry
         // always holds 'US' in mode 1, so US is always removed here. Example: PAllCarry holding
         // 'AZ' and PAllCarrySp AZ, NV, leave PAllCarrySp as NV, .
         removeState("US");
         removeState("AL");
         removeState("AK");
         removeState("AZ");
         removeState("AR");
         removeState("CA");
         removeState("CO");
         removeState("CT");
         removeState("DE");
         removeState("FL");
         removeState("GA");
         removeState("GU");
         removeState("HI");
         removeState("ID");
         removeState("IL");
         removeState("IN");
         removeState("IA");
         removeState("KS");
         removeState("KY");
         removeState("LA");
         removeState("ME");
         removeState("MD");
         removeState("MA");
         removeState("MI");
         removeState("MN");
         removeState("MS");
         removeState("MO");
         removeState("MT");
         removeState("NE");
         removeState("NV");
         removeState("NH");
         removeState("NJ");
         removeState("NM");
         removeState("NY");
         removeState("NC");
         removeState("ND");
         removeState("OH");
         removeState("OK");
         removeState("OR");
         removeState("PA");
         removeState("PR");
         removeState("RI");
         removeState("SC");
         removeState("SD");
         removeState("TN");
         removeState("TX");
         removeState("UT");
         removeState("VT");
         removeState("VI");
         removeState("VA");
         removeState("WA");
         removeState("DC");
         removeState("WV");
         removeState("WI");
         removeState("WY");
         removeState("LE");
   } // remove states if LIST 
    
    // Entries already quoted, such as 'US', are left alone because the regex needs a comma right
    // after the two capitals; AK, AZ, becomes 'AK', 'AZ', .
    PAllCarry = PAllCarry.replaceAll("([A-Z][A-Z]),","'$1',"); //quote each state code
    PAllCarryRes = PAllCarryRes.replaceAll("([A-Z][A-Z]),","'$1',");
    PAllCarrySp = PAllCarrySp.replaceAll("([A-Z][A-Z]),","'$1',");
    String last2 = "";
    if (PAllCarry.length() > 2)  last2 = PAllCarry.substring(PAllCarry.length()-2, PAllCarry.length()); //strip comma and space
    if (last2.equals(", ")) PAllCarry = PAllCarry.substring(0, PAllCarry.length()-2);
    last2 = "";
    if (PAllCarryRes.length() > 2)  last2 = PAllCarryRes.substring(PAllCarryRes.length()-2, PAllCarryRes.length()); //strip comma and space
    if (last2.equals(", ")) PAllCarryRes = PAllCarryRes.substring(0, PAllCarryRes.length()-2);
    last2 = "";
    if (PAllCarrySp.length() > 2)  last2 = PAllCarrySp.substring(PAllCarrySp.length()-2, PAllCarrySp.length()); //strip comma and space
    if (last2.equals(", ")) PAllCarrySp = PAllCarrySp.substring(0, PAllCarrySp.length()-2);

    // Builds the IN list for the name query. A list is joined only when longer than 2 characters;
    // a single quoted code such as 'AZ' is already 4. Duplicate codes, such as a permit state that
    // also appears in a column list, still give one row each, since IN only tests membership.
    String inList = ""; 
    if (Rectype == 4) {
        // Mode 4 lists only the names of the states in PAllCarry.
        inList = PAllCarry;
    }
    else {
        if (PAllCarryRes.length() > 2) inList = PAllCarryRes + ", "; 
        if (PAllCarry.length() > 2) inList = inList + PAllCarry + ", "; 
        if (PAllCarrySp.length() > 2) inList = inList + PAllCarrySp + ", "; 
        // Mode 2 also lists the selected state itself; inputState is quoted here with any quote
        // doubled because this SQL is built as text.
        if (inputState.length() > 1 && Rectype == 2) inList = inList + "'" + inputState.replace("'", "''") + "', ";  
        last2 = "";
        if (inList.length() > 2)  last2 = inList.substring(inList.length()-2, inList.length()); //strip comma and space
        if (last2.equals(", ")) inList = inList.substring(0, inList.length()-2);
    } //not list
    // LE and US rows are left out, so permitCount counts only the other codes; ORDER BY Name sorts
    // the list shown under the map.
    String fullListSql = "SELECT _id, Name FROM Recip WHERE State IN ("+ inList;
    fullListSql = fullListSql + ") and State <> 'LE' and State <> 'US' ORDER BY Name";	
    mycursor = db.rawQuery(fullListSql, null);
    if (mycursor.moveToFirst()){  
      do {  
         // A newline goes before each name, so the text starts with a blank line.
         PFullList = PFullList + "\n" + mycursor.getString(mycursor.getColumnIndex("Name"));
         permitCount++;
      } while (mycursor.moveToNext());
    } //moveTo first   
    mycursor.close();
  	
    // The scroll view comes from mapviewold; layAb becomes its only child.
    final HorizontalScrollView scroll = findViewById(R.id.sc1);
    layAb = new AbsoluteLayout(this);
    // setFLPButtons runs before the background is set and before any view is added to layAb.
    if (appType == 1) setFLPButtons();
    if (appType == 1) {
        // The flpback4 image is looked up by name in the package named by myId; otherwise the
        // scroll view gets an opaque light grey.
        if (backg ==1) scroll.setBackgroundResource(getResources().getIdentifier("flpback4", "drawable", myId)); 
        else { scroll.setBackgroundColor(Color.argb(255, 209, 209, 209));	} 
    } 
    else {
        // Outside apptype 1 the background is the backwater3 image or an opaque dark grey.
        if (backg ==1) scroll.setBackgroundResource(R.drawable.backwater3); 
        else { scroll.setBackgroundColor(Color.argb(255, 50, 50, 60)); }
    }
    scroll.addView(layAb);
    // All labels and both buttons are created in every mode; which ones are added to layAb is
    // decided at the end of onCreate.
    TextView messg = new TextView(this);
    TextView message2 = new TextView(this);
    TextView ResLegend4 = new TextView(this);
    TextView ResSpecial = new TextView(this);
    TextView ResLegend = new TextView(this);
    TextView ResLegend2 = new TextView(this);
    TextView Special = new TextView(this);
    TextView Notes = new TextView(this);
    ImageButton btlink = new ImageButton(this);
    ImageButton btzoom = new ImageButton(this);
	 
    // Mode 1 picks singular or plural wording. One entry such as AZ1, is exactly 5 characters, so
    // a longer myCarryInput means two or more permits.
    if (Rectype == 1) {
        if (myCarryInput.length() > 5) { 
            messg.setText("Your Permits are valid in");
            message2.setText("States recognizing your permits");
            ResSpecial.setText("Your permits honored");
            ResLegend.setText("Your permits NOT honored");
        }
        else {
            messg.setText("Your Permit is valid in");
            message2.setText("States recognizing your permit");
            ResSpecial.setText("Your permit honored");
            ResLegend.setText("Your permit NOT honored");
        }
        // Special's text is set in modes 1 to 3 but the row is added only when the special list
        // holds a code.
        Special.setText("special rules.  See notes"); 
        setTitle("State Reciprocity"); //own
        ResLegend2.setText(""); //resident of state is not relevant
        // Capped at 50 before building the notes line, which replaces any Special2 notes taken
        // from the US row.
        if (permitCount > 50) permitCount = 50;
        PNotes = "Your permit(s) valid in " + Integer.toString(permitCount) + " states"; 
        // Mode 1 widths at mapScale 2: the honored row is (75+31)*2 = 212 pixels, the other two
        // rows (75+56)*2 = 262.
        L1len = 31;
        L2len = 56;
        L3len = 56;
    } // own 
    else if (Rectype == 2) {
        // Mode 2 labels name the selected state, for example TX permit honored when inputState is
        // TX.
        messg.setText(PName + " Permit valid in");
        message2.setText(PName + " Permit honored by");
        ResSpecial.setText(inputState + " permit honored"); 
        ResLegend.setText(inputState + " permit NOT honored"); 
        ResLegend2.setText(inputState + " res. permit only honored");
        Special.setText("special rules.  See notes"); 
        setTitle(inputState + " Reciprocity"); 
        // Mode 2 widths at mapScale 2: (75+25)*2 = 200 for the honored row and (75+64)*2 = 278 for
        // the other two.
        L1len = 25;
        L2len = 64;
        L3len = 64;
        // Runs after the name list was built, so it changes only the map and legend: with no
        // non-resident code, the resident codes become PAllCarry and show image 1, and the
        // resident-only row is skipped.
        if (PAllCarry.length() < 3) {
            PAllCarry = PAllCarryRes;
            noNonres = 1;
        } 
    }
    else if (Rectype == 3) {
        // Mode 3 asks which states inputState honors, reading Honors and Honors2 chosen above.
        messg.setText("Permits valid in " + PName); //which states does PNAME honor
        message2.setText(PName + " honors permits from");
        ResSpecial.setText("honored");
        ResLegend.setText("NOT honored");
        Special.setText("special rules.  See notes");
        setTitle(inputState + " Reciprocity"); 
        // Mode 3 widths at mapScale 2: 150 pixels for the first two rows and (75+56)*2 = 262 for
        // the third, which is not added in this mode.
        L1len = 0;
        L2len = 0;
        L3len = 56;
    }
    else {
        // Mode 4 labels the four legend colors with issue types; L3len is not assigned here and
        // keeps its default 0.
        messg.setText("State Permits: Type of issue");
        message2.setText("Shall Issue & Constitutional Carry");
        ResSpecial.setText("Shall Issue");
        ResLegend.setText("No Issue");
        ResLegend2.setText("May Issue");
        Special.setText("Constitutional Carry");
        setTitle("State permits"); 
        L1len = 0;
        L2len = 0;
    } 
    // messg, message2 and ResLegend4 have no AbsoluteLayout params, so they sit at (0, 0) and are
    // placed only by their padding.
    messg.setTextColor(Color.argb(255, 70, 90, 255));
    // Title texts grow only when mapScale is 2 or more: messg 20 sp instead of 16 and message2 18
    // instead of 16; ResLegend4 and Notes use the same threshold.
    if (mapScale >=2) {
        messg.setTextSize(20);
    } else {
        messg.setTextSize(16);
    }
    messg.setTypeface(null, Typeface.BOLD);
    // A 1-pixel top and 50-pixel left padding keep messg at the top left of layAb, above the map
    // images.
    messg.setPadding(50,1,0,0);
    message2.setTextColor(Color.argb(255, 200, 45, 45));
    if (mapScale >=2) { 
        message2.setTextSize(18);
    } 
    else {
        message2.setTextSize(16);
    }
    message2.setTypeface(null, Typeface.BOLD); 
    // Padding pushes this title below the map: 260*mapScale, e.g. 520 pixels at mapScale 2.
    message2.setPadding(10,(int) (260*mapScale),0,0); 
	
    // The list text is a deeper blue over the background image and a lighter blue over the solid
    // fill.
    if (backg ==1) {
        ResLegend4.setTextColor(Color.argb(255, 20, 0, 255));
    } else {
        ResLegend4.setTextColor(Color.argb(255, 90, 90, 255));
    }
    if (mapScale >=2) {
        ResLegend4.setTextSize(18);
    } else {
        ResLegend4.setTextSize(16);
    }
    ResLegend4.setTypeface(null, Typeface.BOLD); 
    // ResLegend4 shows the sorted name list, padded to start 265*mapScale down.
    ResLegend4.setPadding(50,(int)(265*mapScale),0,0);
    // With no names, the text turns grey and a placeholder is shown; mode 3 says the state honors
    // none. At mapScale 2 or more, blank lines are added below it.
    if (PFullList.length() < 1) {
        ResLegend4.setTextColor(Color.argb(255, 85, 85, 85));
        if (Rectype == 3) { 
            PFullList = "\ndoes not honor\nany other\nstate permits";
        } else {
            PFullList = "\nN/A"; 
        }
        if (mapScale>=2) PFullList=PFullList+ "\n\n\n\n\n\n";
    }
    // Every list, placeholder or not, ends with three more newlines.
    PFullList = PFullList + "\n\n\n";
    ResLegend4.setText(PFullList);
    ResSpecial.setTextColor(Color.argb(255, 0, 0, 0));
    float bd = this.getResources().getDisplayMetrics().density;
    float rtz2;
    // Density above 1.5 is clamped to 1.5 for the legend text size only. The density read again in
    // the mapScale == 4 test below is the unclamped value.
    if(bd >= 1.5) {  
        bd = 1.5f;
    } 
    // Legend text size depends on scale. At density 2.0, bd is 1.5, so the zoomed view
    // (mapScale 4) gets 27 and a default non-xlarge mapScale of 2.0 gets 6 * 1.5 = 9. mapScale
    // also equals 4 without zoom when density * screensize is exactly 4.
    if(mapScale<=1) {
        rtz2 = 10*bd;
    }
    else if(mapScale == 4 && getResources().getDisplayMetrics().density <= 1.0) {
        rtz2 = 36*bd;
    }
    else if(mapScale == 4) {
        rtz2 = 18*bd;
    }
    else if(screensize >2) {
        rtz2 = 14*bd;
    }
    else {
        // Every other case; density 1.5 gives 9.
        rtz2 = 6*bd; 
    } 
    //legend 
    ResSpecial.setTypeface(null, Typeface.BOLD); 
    // AbsoluteLayout params are width, height, x, y in pixels. With L1len 31 and mapScale 2 this
    // row is 212 by 30 at (326, 404).
    ResSpecial.setLayoutParams(new AbsoluteLayout.LayoutParams((int)((75+L1len)*mapScale), (int)(mapScale*15),(int)(mapScale*(163)), (int) (mapScale*(202))));
    // Green row; drawMap uses image 1 for the states in PAllCarry that this row describes.
    ResSpecial.setBackgroundColor(Color.GREEN);
    ResSpecial.setTextSize(rtz2);
	
    ResLegend.setTextColor(Color.argb(255, 0, 0, 0));
    ResLegend.setTypeface(null, Typeface.BOLD); 
    // Legend rows start every 15 units (202, 217, 232, 247) and are each 15 units tall, so they
    // touch without overlapping; at mapScale 2 this row's top is at 434.
    ResLegend.setLayoutParams(new AbsoluteLayout.LayoutParams((int)((75+L2len)*mapScale), (int)(mapScale*15),(int)(mapScale*(163)), (int) (mapScale*(217))));
    ResLegend.setBackgroundColor(Color.RED); 
    ResLegend.setTextSize(rtz2); 
	
    ResLegend2.setTextColor(Color.argb(255, 0, 0, 0));
    ResLegend2.setTypeface(null, Typeface.BOLD); 
    // Third row, top 464 at mapScale 2; added only in modes 2 and 4.
    ResLegend2.setLayoutParams(new AbsoluteLayout.LayoutParams((int)((75+L3len)*mapScale), (int)(mapScale*15),(int)(mapScale*(163)), (int) (mapScale*(232))));
    ResLegend2.setBackgroundColor(Color.YELLOW);
    ResLegend2.setTextSize(rtz2); 
	
    Special.setTextColor(Color.argb(255, 0, 0, 0));
    Special.setTypeface(null, Typeface.BOLD); 
    // The fourth row has a fixed width of 120 units, 240 pixels at mapScale 2, with its top at
    // 494.
    Special.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(120*mapScale), (int)(mapScale*15),(int)(mapScale*(163)), (int) (mapScale*(247))));
    Special.setBackgroundColor(Color.argb(255, 255, 177, 64)); 
    Special.setTextSize(rtz2); 

    //NOTES 
    Notes.setText(PNotes);
    // Pale pink notes text; at mapScale 2 the block is 240 by 154 pixels with its top at 564.
    Notes.setTextColor(Color.argb(255, 250, 210, 210));
    if (mapScale >=2) {
        Notes.setTextSize(12); 
    } else {
        Notes.setTextSize(10);
    }
    int notesY=130;
    // Only density strictly above 1 moves the notes to x 250; exactly 1.0 keeps 130.
    if (getResources().getDisplayMetrics().density > 1) {
        notesY = 250;
    }
    else {
        notesY = 130;	
    }
    // notesY is passed as the x position and is not scaled by mapScale. It is 250 pixels on screens
    // denser than 1.0 and 130 otherwise.
    Notes.setLayoutParams(new AbsoluteLayout.LayoutParams((int) ((120)*mapScale), (int) (77*mapScale),notesY,(int) (282*mapScale)));
	
    //LINK TO page etc
    btzoom.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (47*this.getResources().getDisplayMetrics().density), (int) (30*this.getResources().getDisplayMetrics().density), (int) (227*this.getResources().getDisplayMetrics().density), (int) (23*this.getResources().getDisplayMetrics().density+mapScale*2)));
    btzoom.setImageResource(R.drawable.btzoom);
    // Tapping zoom relaunches this activity through buttonZoomclick.
    btzoom.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
            buttonZoomclick(v);
        }
    });
	
    // The link button's handler, buttonclick, looks up a URL for inputState in the States table.
    btlink.setImageResource(R.drawable.btlink);
    btlink.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
            buttonclick(v);
        }
    });
    // Size and x follow display density; only the top (360*mapScale) follows the map scale.
    btlink.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (103* this.getResources().getDisplayMetrics().density), (int) (53*this.getResources().getDisplayMetrics().density), (int) (173*this.getResources().getDisplayMetrics().density), (int) (360*mapScale)));
    btlink.setScaleType(ImageView.ScaleType.FIT_XY); //size requested
	 
    //ADD LEGEND 
    layAb.addView(messg);
    layAb.addView(message2);
    layAb.addView(ResLegend4);  
    layAb.addView(Notes);
    layAb.addView(ResSpecial); //legend 
    layAb.addView(ResLegend); //legend
    // ResLegend2 is added only in modes 2 and 4, and in mode 2 only when noNonres is still 0.
    if (Rectype == 2 || Rectype == 4) {
        if (noNonres == 0) layAb.addView(ResLegend2); //legend 
    }
    // The link button is added only in modes 2 and 3.
    if (Rectype == 2 || Rectype == 3) {
        layAb.addView(btlink);
    }
    // The special row appears only when the special list holds at least one quoted code.
    if (PAllCarrySp.length() > 2) {
        layAb.addView(Special); //legend
    }
    // The zoom button is added in every mode.
    layAb.addView(btzoom);

    // drawMap has to come last: it reads the final code lists, including the mode 2 swap above,
    // and stacks the state images over the legend.
    drawMap();
} // oncreate

// each state image: 4 selected state, 5 special rules, 1 in PAllCarry, 3 resident permit only, 2 otherwise
public void drawMap() {
// In the zoomed view (mapScale 4) bitmaps decode at full size. Otherwise inSampleSize 2 decodes at
// half width and height, a quarter of the pixels.
BitmapFactory.Options options = new BitmapFactory.Options();
if (mapScale == 4) {
    options.inSampleSize = 1;
} else {
    options.inSampleSize = 2;
}
// One options object is shared by every decode in this method, so the sampling chosen above
// applies to all shapes.
options.inPurgeable = true;

// Every shape repeats the same steps: create the view, choose the bitmap by the first test that
// matches (selected state, special list, PAllCarry, PAllCarryRes, else default), set its box, tag
// it with its code, send taps to rowclickBeta, add it to layAb, then clear the drawable's callback
// and the drawing cache.
ImageView wa;
wa =new ImageView(getApplicationContext());
// The tests run in that order, so a state found in both the special list and PAllCarry shows image
// 5, and the selected state shows image 4 whatever the lists hold.
if (inputState.equals("WA")) { wa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wa4, options)); }
else if (PAllCarrySp.contains("WA")) { wa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wa5, options)); }
else if (PAllCarry.contains("WA")) { wa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wa1, options)); }
else if (PAllCarryRes.contains("WA")) { wa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wa3, options)); }
else { wa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wa2, options)); }
// Sizes and positions scale with mapScale, while extraY adds a fixed 18-pixel top offset that is not
// scaled. With mapScale 2 this shape is 84 by 64 at (32, 30).
wa.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (42*mapScale),(int) (32*mapScale),(int) (16* mapScale), (int) (6*mapScale)+extraY));
// The tag is what rowclickBeta sends as STATE, so it has to match the code that Details expects.
wa.setTag("WA");
wa.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
// Drawing cache is turned off before the view is added; the two calls after addView are repeated
// identically for every shape below.
wa.setWillNotCacheDrawing(true);
layAb.addView(wa); 
wa.getDrawable().setCallback(null);   
wa.destroyDrawingCache();  

ImageView or;
or =new ImageView(getApplicationContext());
if (inputState.equals("OR")) { or.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.or4, options)); }
else if (PAllCarrySp.contains("OR")) { or.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.or5, options)); }
else if (PAllCarry.contains("OR")) { or.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.or1, options)); }
else if (PAllCarryRes.contains("OR")) { or.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.or3, options)); }
else { or.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.or2, options)); }
// At mapScale 1 the box is 50 by 43 at (5, 42). It overlaps WA's box in map x 16 to 55, y 24 to
// 38; OR, added later, is drawn on top there and takes those taps.
or.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (50*mapScale),(int) (43*mapScale),(int) (5* mapScale), (int) (24*mapScale)+extraY));
or.setTag("OR");
or.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
or.setWillNotCacheDrawing(true);
layAb.addView(or);
or.getDrawable().setCallback(null);   
or.destroyDrawingCache();  

ImageView ca;
ca =new ImageView(getApplicationContext()); 
if (inputState.equals("CA")) { ca.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ca4, options)); }
else if (PAllCarrySp.contains("CA")) { ca.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ca5, options)); }
else if (PAllCarry.contains("CA")) { ca.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ca1, options)); }
else if (PAllCarryRes.contains("CA")) { ca.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ca3, options)); }
else { ca.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ca2, options)); }
// CA's box runs from map y 57 to 141 and overlaps the bottom of OR's, which ends at 67; at
// mapScale 4 it is 216 by 336 at (4, 246).
ca.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (54*mapScale),(int) (84*mapScale),(int) (1* mapScale), (int) (57*mapScale)+extraY));
ca.setTag("CA");
ca.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ca.setWillNotCacheDrawing(true);
layAb.addView(ca); 
ca.getDrawable().setCallback(null);   
ca.destroyDrawingCache();  

ImageView id;
id =new ImageView(getApplicationContext());
if (inputState.equals("ID")) { id.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.id4, options)); }
else if (PAllCarrySp.contains("ID")) { id.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.id5, options)); }
else if (PAllCarry.contains("ID")) { id.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.id1, options)); }
else if (PAllCarryRes.contains("ID")) { id.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.id3, options)); }
else { id.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.id2, options)); }
// At mapScale 2, 76 by 118 at (90, 46). MT, added later, overlaps this box in map x 61 to 83, y 15
// to 54 and is on top there.
id.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (38*mapScale),(int) (59*mapScale),(int) (45* mapScale), (int) (14*mapScale)+extraY));
id.setTag("ID");
id.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
id.setWillNotCacheDrawing(true);
layAb.addView(id); 
id.getDrawable().setCallback(null);   
id.destroyDrawingCache();  

ImageView nv;
nv =new ImageView(getApplicationContext());
if (inputState.equals("NV")) { nv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nv4, options)); }
else if (PAllCarrySp.contains("NV")) { nv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nv5, options)); }
else if (PAllCarry.contains("NV")) { nv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nv1, options)); }
else if (PAllCarryRes.contains("NV")) { nv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nv3, options)); }
else { nv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nv2, options)); }
// At mapScale 2, 80 by 122 at (48, 144); it overlaps CA's box in map x 24 to 55 and, being added
// later, takes taps there.
nv.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (40*mapScale),(int) (61*mapScale),(int) (24* mapScale), (int) (63*mapScale)+extraY));
nv.setTag("NV");
nv.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
nv.setWillNotCacheDrawing(true);
layAb.addView(nv); 
nv.getDrawable().setCallback(null);   
nv.destroyDrawingCache();  

ImageView ut;
ut =new ImageView(getApplicationContext());
if (inputState.equals("UT")) { ut.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ut4, options)); }
else if (PAllCarrySp.contains("UT")) { ut.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ut5, options)); }
else if (PAllCarry.contains("UT")) { ut.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ut1, options)); }
else if (PAllCarryRes.contains("UT")) { ut.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ut3, options)); }
else { ut.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ut2, options)); }
// Non-integer scales truncate each product: at mapScale 1.5 the box is 51 by 64 (43*1.5 = 64.5) at
// (85, 123), since 57*1.5 = 85.5.
ut.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (34*mapScale),(int) (43*mapScale),(int) (57* mapScale), (int) (70*mapScale)+extraY));
ut.setTag("UT");
ut.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ut.setWillNotCacheDrawing(true);
layAb.addView(ut); 
ut.getDrawable().setCallback(null);   
ut.destroyDrawingCache();  

ImageView az;
az =new ImageView(getApplicationContext());
if (inputState.equals("AZ")) { az.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.az4, options)); }
else if (PAllCarrySp.contains("AZ")) { az.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.az5, options)); }
else if (PAllCarry.contains("AZ")) { az.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.az1, options)); }
else if (PAllCarryRes.contains("AZ")) { az.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.az3, options)); }
else { az.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.az2, options)); }
// At mapScale 2, 82 by 94 at (94, 234); its box starts at map y 108 and overlaps the lower part of
// NV's, which reaches 124.
az.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (41*mapScale),(int) (47*mapScale),(int) (47* mapScale), (int) (108*mapScale)+extraY));
az.setTag("AZ");
az.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
az.setWillNotCacheDrawing(true);
layAb.addView(az); 
az.getDrawable().setCallback(null);   
az.destroyDrawingCache();  

ImageView mt;
mt =new ImageView(getApplicationContext());
if (inputState.equals("MT")) { mt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mt4, options)); }
else if (PAllCarrySp.contains("MT")) { mt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mt5, options)); }
else if (PAllCarry.contains("MT")) { mt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mt1, options)); }
else if (PAllCarryRes.contains("MT")) { mt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mt3, options)); }
else { mt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mt2, options)); }
// At mapScale 4, 248 by 156 at (244, 78).
mt.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (62*mapScale),(int) (39*mapScale),(int) (61* mapScale), (int) (15*mapScale)+extraY));
mt.setTag("MT");
mt.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
mt.setWillNotCacheDrawing(true);
layAb.addView(mt);
mt.getDrawable().setCallback(null);   
mt.destroyDrawingCache();  

ImageView wy;
wy =new ImageView(getApplicationContext());
if (inputState.equals("WY")) { wy.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wy4, options)); }
else if (PAllCarrySp.contains("WY")) { wy.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wy5, options)); }
else if (PAllCarry.contains("WY")) { wy.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wy1, options)); }
else if (PAllCarryRes.contains("WY")) { wy.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wy3, options)); }
else { wy.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wy2, options)); }
// At mapScale 2, 86 by 68 at (158, 118).
wy.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (43*mapScale),(int) (34*mapScale),(int) (79* mapScale), (int) (50*mapScale)+extraY));
wy.setTag("WY");
wy.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
wy.setWillNotCacheDrawing(true);
layAb.addView(wy); 
wy.getDrawable().setCallback(null);   
wy.destroyDrawingCache();  

ImageView ne;
ne =new ImageView(getApplicationContext());
if (inputState.equals("NE")) { ne.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ne4, options)); }
else if (PAllCarrySp.contains("NE")) { ne.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ne5, options)); }
else if (PAllCarry.contains("NE")) { ne.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ne1, options)); }
else if (PAllCarryRes.contains("NE")) { ne.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ne3, options)); }
else { ne.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ne2, options)); }
// On an extra-large screen with density 1 (mapScale 2.2): 51*2.2 gives 112 wide, 23*2.2 gives 50
// tall, x 264, and y 151 + 18 = 169.
ne.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (51*mapScale),(int) (23*mapScale),(int) (120* mapScale), (int) (69*mapScale)+extraY));
ne.setTag("NE");
ne.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ne.setWillNotCacheDrawing(true);
layAb.addView(ne); 
ne.getDrawable().setCallback(null);   
ne.destroyDrawingCache();  

ImageView co;
co =new ImageView(getApplicationContext());
if (inputState.equals("CO")) { co.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.co4, options)); }
else if (PAllCarrySp.contains("CO")) { co.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.co5, options)); }
else if (PAllCarry.contains("CO")) { co.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.co1, options)); }
else if (PAllCarryRes.contains("CO")) { co.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.co3, options)); }
else { co.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.co2, options)); }
// At mapScale 1, 44 by 33 at (87, 99).
co.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (44*mapScale),(int) (33*mapScale),(int) (87* mapScale), (int) (81*mapScale)+extraY));
co.setTag("CO");
co.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
co.setWillNotCacheDrawing(true);
layAb.addView(co); 
co.getDrawable().setCallback(null);   
co.destroyDrawingCache();  

ImageView tx;
tx =new ImageView(getApplicationContext());
if (inputState.equals("TX")) { tx.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tx4, options)); }
else if (PAllCarrySp.contains("TX")) { tx.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tx5, options)); }
else if (PAllCarry.contains("TX")) { tx.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tx1, options)); }
else if (PAllCarryRes.contains("TX")) { tx.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tx3, options)); }
else { tx.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tx2, options)); }
// The largest box of all shapes, 85 by 81 units: 170 by 162 at (200, 252) with mapScale 2. NM and
// OK are added after it and overlap its top, so they take taps there.
tx.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (85*mapScale),(int) (81*mapScale),(int) (100* mapScale), (int) (117*mapScale)+extraY));
tx.setTag("TX");
tx.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
tx.setWillNotCacheDrawing(true);
layAb.addView(tx); 
tx.getDrawable().setCallback(null);   
tx.destroyDrawingCache();  

ImageView nm;
nm =new ImageView(getApplicationContext());
if (inputState.equals("NM")) { nm.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nm4, options)); }
else if (PAllCarrySp.contains("NM")) { nm.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nm5, options)); }
else if (PAllCarry.contains("NM")) { nm.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nm1, options)); }
else if (PAllCarryRes.contains("NM")) { nm.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nm3, options)); }
else { nm.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nm2, options)); }
// At mapScale 2, 82 by 88 at (168, 240); it overlaps TX's box in map x 100 to 125, y 117 to 155
// and is on top there.
nm.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (41*mapScale),(int) (44*mapScale),(int) (84* mapScale), (int) (111*mapScale)+extraY));
nm.setTag("NM");
nm.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
nm.setWillNotCacheDrawing(true);
layAb.addView(nm); 
nm.getDrawable().setCallback(null);   
nm.destroyDrawingCache();  

ImageView mn;
mn =new ImageView(getApplicationContext());
if (inputState.equals("MN")) { mn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mn4, options)); }
else if (PAllCarrySp.contains("MN")) { mn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mn5, options)); }
else if (PAllCarry.contains("MN")) { mn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mn1, options)); }
else if (PAllCarryRes.contains("MN")) { mn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mn3, options)); }
else { mn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mn2, options)); }
// At mapScale 2, 78 by 90 at (310, 58).
mn.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (39*mapScale),(int) (45*mapScale),(int) (155* mapScale), (int) (20*mapScale)+extraY));
mn.setTag("MN");
mn.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
mn.setWillNotCacheDrawing(true);
layAb.addView(mn); 
mn.getDrawable().setCallback(null);   
mn.destroyDrawingCache();  

ImageView nd;
nd = new ImageView(getApplicationContext());
if (inputState.equals("ND")) { nd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nd4, options)); }
else if (PAllCarrySp.contains("ND")) { nd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nd5, options)); }
else if (PAllCarry.contains("ND")) { nd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nd1, options)); }
else if (PAllCarryRes.contains("ND")) { nd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nd3, options)); }
else { nd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nd2, options)); }
// At mapScale 1.5, 58 by 36 at (181, 52), since 39*1.5 = 58.5 and 23*1.5 = 34.5 both truncate
// before extraY is added.
nd.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (39*mapScale),(int) (24*mapScale),(int) (121* mapScale), (int) (23*mapScale)+extraY));
nd.setTag("ND");
nd.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
nd.setWillNotCacheDrawing(true);
layAb.addView(nd); 
nd.getDrawable().setCallback(null);   
nd.destroyDrawingCache();  

ImageView sd;
sd =new ImageView(getApplicationContext());
if (inputState.equals("SD")) { sd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sd4, options)); }
else if (PAllCarrySp.contains("SD")) { sd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sd5, options)); }
else if (PAllCarry.contains("SD")) { sd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sd1, options)); }
else if (PAllCarryRes.contains("SD")) { sd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sd3, options)); }
else { sd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sd2, options)); }
// At mapScale 2, 84 by 54 at (240, 110).
sd.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (42*mapScale),(int) (27*mapScale),(int) (120* mapScale), (int) (46*mapScale)+extraY));
sd.setTag("SD");
sd.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
sd.setWillNotCacheDrawing(true);
layAb.addView(sd); 
sd.getDrawable().setCallback(null);   
sd.destroyDrawingCache();  

ImageView mo;
mo =new ImageView(getApplicationContext());
if (inputState.equals("MO")) { mo.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mo4, options)); }
else if (PAllCarrySp.contains("MO")) { mo.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mo5, options)); }
else if (PAllCarry.contains("MO")) { mo.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mo1, options)); }
else if (PAllCarryRes.contains("MO")) { mo.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mo3, options)); }
else { mo.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mo2, options)); }
// At mapScale 2, 84 by 70 at (332, 186).
mo.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (42*mapScale),(int) (35*mapScale),(int) (166* mapScale), (int) (84*mapScale)+extraY));
mo.setTag("MO");
mo.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
mo.setWillNotCacheDrawing(true);
layAb.addView(mo); 
mo.getDrawable().setCallback(null);   
mo.destroyDrawingCache();  

ImageView ks;
ks =new ImageView(getApplicationContext());
if (inputState.equals("KS")) { ks.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ks4, options)); }
else if (PAllCarrySp.contains("KS")) { ks.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ks5, options)); }
else if (PAllCarry.contains("KS")) { ks.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ks1, options)); }
else if (PAllCarryRes.contains("KS")) { ks.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ks3, options)); }
else { ks.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ks2, options)); }
// At mapScale 2, 90 by 48 at (260, 200); its box overlaps MO's in map x 166 to 175, where KS,
// added later, is on top.
ks.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (45*mapScale),(int) (24*mapScale),(int) (130* mapScale), (int) (91*mapScale)+extraY));
ks.setTag("KS");
ks.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ks.setWillNotCacheDrawing(true);
layAb.addView(ks); 
ks.getDrawable().setCallback(null);   
ks.destroyDrawingCache();   

ImageView ok;
ok =new ImageView(getApplicationContext());
if (inputState.equals("OK")) { ok.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ok4, options)); }
else if (PAllCarrySp.contains("OK")) { ok.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ok5, options)); }
else if (PAllCarry.contains("OK")) { ok.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ok1, options)); }
else if (PAllCarryRes.contains("OK")) { ok.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ok3, options)); }
else { ok.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ok2, options)); }
// At mapScale 2, 106 by 52 at (248, 244); it covers TX's top from map x 124 to 177.
ok.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (53*mapScale),(int) (26*mapScale),(int) (124* mapScale), (int) (113*mapScale)+extraY));
ok.setTag("OK");
ok.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ok.setWillNotCacheDrawing(true);
layAb.addView(ok); 
ok.getDrawable().setCallback(null);   
ok.destroyDrawingCache();  

ImageView mi;
mi =new ImageView(getApplicationContext());
if (inputState.equals("MI")) { mi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mi4, options)); }
else if (PAllCarrySp.contains("MI")) { mi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mi5, options)); }
else if (PAllCarry.contains("MI")) { mi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mi1, options)); }
else if (PAllCarryRes.contains("MI")) { mi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mi3, options)); }
else { mi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mi2, options)); }
// At mapScale 2, 98 by 88 at (382, 76); WI, added next, overlaps its left part in map x 191 to
// 212.
mi.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (49*mapScale),(int) (44*mapScale),(int) (191* mapScale), (int) (29*mapScale)+extraY));
mi.setTag("MI");
mi.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
mi.setWillNotCacheDrawing(true);
layAb.addView(mi); 
mi.getDrawable().setCallback(null);   
mi.destroyDrawingCache();  

ImageView wi;
wi =new ImageView(getApplicationContext());
if (inputState.equals("WI")) { wi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wi4, options)); }
else if (PAllCarrySp.contains("WI")) { wi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wi5, options)); }
else if (PAllCarry.contains("WI")) { wi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wi1, options)); }
else if (PAllCarryRes.contains("WI")) { wi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wi3, options)); }
else { wi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wi2, options)); }
// At mapScale 1, 33 by 35 at (179, 53).
wi.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (33*mapScale),(int) (35*mapScale),(int) (179* mapScale), (int) (35*mapScale)+extraY));
wi.setTag("WI");
wi.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
wi.setWillNotCacheDrawing(true);
layAb.addView(wi); 
wi.getDrawable().setCallback(null);   
wi.destroyDrawingCache();  

ImageView ia;
ia =new ImageView(getApplicationContext());
if (inputState.equals("IA")) { ia.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ia4, options)); }
else if (PAllCarrySp.contains("IA")) { ia.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ia5, options)); }
else if (PAllCarry.contains("IA")) { ia.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ia1, options)); }
else if (PAllCarryRes.contains("IA")) { ia.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ia3, options)); }
else { ia.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ia2, options)); }
// At mapScale 2, 76 by 50 at (320, 142).
ia.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (38*mapScale),(int) (25*mapScale),(int) (160* mapScale), (int) (62*mapScale)+extraY));
ia.setTag("IA");
ia.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ia.setWillNotCacheDrawing(true);
layAb.addView(ia); 
ia.getDrawable().setCallback(null);   
ia.destroyDrawingCache();  

ImageView ar;
ar =new ImageView(getApplicationContext());
if (inputState.equals("AR")) { ar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ar4, options)); }
else if (PAllCarrySp.contains("AR")) { ar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ar5, options)); }
else if (PAllCarry.contains("AR")) { ar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ar1, options)); }
else if (PAllCarryRes.contains("AR")) { ar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ar3, options)); }
else { ar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ar2, options)); }
// At mapScale 2, 62 by 58 at (350, 248).
ar.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (31*mapScale),(int) (29*mapScale),(int) (175* mapScale), (int) (115*mapScale)+extraY));
ar.setTag("AR");
ar.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ar.setWillNotCacheDrawing(true);
layAb.addView(ar); 
ar.getDrawable().setCallback(null);   
ar.destroyDrawingCache();  

ImageView la;
la = new ImageView(getApplicationContext());
if (inputState.equals("LA")) { la.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.la4, options)); }
else if (PAllCarrySp.contains("LA")) { la.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.la5, options)); }
else if (PAllCarry.contains("LA")) { la.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.la1, options)); }
else if (PAllCarryRes.contains("LA")) { la.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.la3, options)); }
else { la.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.la2, options)); }
// At mapScale 2, 70 by 62 at (362, 300).
la.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (35*mapScale),(int) (31*mapScale),(int) (181* mapScale), (int) (141*mapScale)+extraY));
la.setTag("LA");
la.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
la.setWillNotCacheDrawing(true);
layAb.addView(la); 
la.getDrawable().setCallback(null);   
la.destroyDrawingCache();  

ImageView ky;
ky =new ImageView(getApplicationContext());
if (inputState.equals("KY")) { ky.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ky4, options)); }
else if (PAllCarrySp.contains("KY")) { ky.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ky5, options)); }
else if (PAllCarry.contains("KY")) { ky.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ky1, options)); }
else if (PAllCarryRes.contains("KY")) { ky.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ky3, options)); }
else { ky.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ky2, options)); }
// At mapScale 2, 90 by 50 at (412, 196); IL and IN are added later and overlap its left end, so
// they take taps there.
ky.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (45*mapScale),(int) (25*mapScale),(int) (206* mapScale), (int) (89*mapScale)+extraY));
ky.setTag("KY");
ky.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ky.setWillNotCacheDrawing(true);
layAb.addView(ky); 
ky.getDrawable().setCallback(null);   
ky.destroyDrawingCache();  

ImageView il;
il =new ImageView(getApplicationContext());
if (inputState.equals("IL")) { il.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.il4, options)); }
else if (PAllCarrySp.contains("IL")) { il.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.il5, options)); }
else if (PAllCarry.contains("IL")) { il.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.il1, options)); }
else if (PAllCarryRes.contains("IL")) { il.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.il3, options)); }
else { il.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.il2, options)); }
// At mapScale 2, 50 by 86 at (382, 154); it lies over KY's box in map x 206 to 216.
il.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (25*mapScale),(int) (43*mapScale),(int) (191* mapScale), (int) (68*mapScale)+extraY));
il.setTag("IL");
il.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
il.setWillNotCacheDrawing(true);
layAb.addView(il); 
il.getDrawable().setCallback(null);   
il.destroyDrawingCache();  

ImageView in;
in =new ImageView(getApplicationContext());
if (inputState.equals("IN")) { in.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.in4, options)); }
else if (PAllCarrySp.contains("IN")) { in.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.in5, options)); }
else if (PAllCarry.contains("IN")) { in.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.in1, options)); }
else if (PAllCarryRes.contains("IN")) { in.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.in3, options)); }
else { in.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.in2, options)); }
// At mapScale 2, 40 by 68 at (424, 158), overlapping IL's right edge from map x 212 to 216.
in.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (20*mapScale),(int) (34*mapScale),(int) (212* mapScale), (int) (70*mapScale)+extraY));
in.setTag("IN");
in.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
in.setWillNotCacheDrawing(true);
layAb.addView(in); 
in.getDrawable().setCallback(null);   
in.destroyDrawingCache();  

ImageView tn;
tn =new ImageView(getApplicationContext());
if (inputState.equals("TN")) { tn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tn4, options)); }
else if (PAllCarrySp.contains("TN")) { tn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tn5, options)); }
else if (PAllCarry.contains("TN")) { tn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tn1, options)); }
else if (PAllCarryRes.contains("TN")) { tn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tn3, options)); }
else { tn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tn2, options)); }
// At mapScale 2, 104 by 42 at (406, 228).
tn.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (52*mapScale),(int) (21*mapScale),(int) (203* mapScale), (int) (105*mapScale)+extraY));
tn.setTag("TN");
tn.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
tn.setWillNotCacheDrawing(true);
layAb.addView(tn); 
tn.getDrawable().setCallback(null);   
tn.destroyDrawingCache();  

ImageView ms;
ms =new ImageView(getApplicationContext());
if (inputState.equals("MS")) { ms.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ms4, options)); }
else if (PAllCarrySp.contains("MS")) { ms.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ms5, options)); }
else if (PAllCarry.contains("MS")) { ms.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ms1, options)); }
else if (PAllCarryRes.contains("MS")) { ms.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ms3, options)); }
else { ms.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ms2, options)); }
// At mapScale 2, 40 by 76 at (394, 266).
ms.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (20*mapScale),(int) (38*mapScale),(int) (197* mapScale), (int) (124*mapScale)+extraY));
ms.setTag("MS");
ms.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ms.setWillNotCacheDrawing(true);
layAb.addView(ms); 
ms.getDrawable().setCallback(null);   
ms.destroyDrawingCache();  

ImageView ga;
ga =new ImageView(getApplicationContext());
if (inputState.equals("GA")) { ga.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ga4, options)); }
else if (PAllCarrySp.contains("GA")) { ga.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ga5, options)); }
else if (PAllCarry.contains("GA")) { ga.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ga1, options)); }
else if (PAllCarryRes.contains("GA")) { ga.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ga3, options)); }
else { ga.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ga2, options)); }
// At mapScale 2, 68 by 70 at (464, 256).
ga.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (34*mapScale),(int) (35*mapScale),(int) (232* mapScale), (int) (119*mapScale)+extraY));
ga.setTag("GA");
ga.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ga.setWillNotCacheDrawing(true);
layAb.addView(ga); 
ga.getDrawable().setCallback(null);   
ga.destroyDrawingCache();  

ImageView al;
al =new ImageView(getApplicationContext());
if (inputState.equals("AL")) { al.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.al4, options)); }
else if (PAllCarrySp.contains("AL")) { al.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.al5, options)); }
else if (PAllCarry.contains("AL")) { al.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.al1, options)); }
else if (PAllCarryRes.contains("AL")) { al.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.al3, options)); }
else { al.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.al2, options)); }
// At mapScale 2, 48 by 78 at (434, 262); its box spans map x 217 to 241, overlapping GA's from
// 232, and AL, added after GA, is on top there.
al.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (24*mapScale),(int) (39*mapScale),(int) (217* mapScale), (int) (122*mapScale)+extraY));
al.setTag("AL");
al.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
al.setWillNotCacheDrawing(true);
layAb.addView(al); 
al.getDrawable().setCallback(null);   
al.destroyDrawingCache();  
 
ImageView nc;
nc =new ImageView(getApplicationContext());
if (inputState.equals("NC")) { nc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nc4, options)); }
else if (PAllCarrySp.contains("NC")) { nc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nc5, options)); }
else if (PAllCarry.contains("NC")) { nc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nc1, options)); }
else if (PAllCarryRes.contains("NC")) { nc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nc3, options)); }
else { nc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nc2, options)); }
// At mapScale 2, 108 by 50 at (480, 212).
nc.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (54*mapScale),(int) (25*mapScale),(int) (240* mapScale), (int) (97*mapScale)+extraY));
nc.setTag("NC");
nc.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
nc.setWillNotCacheDrawing(true);
layAb.addView(nc); 
nc.getDrawable().setCallback(null);   
nc.destroyDrawingCache();  

ImageView sc;
sc =new ImageView(getApplicationContext());
if (inputState.equals("SC")) { sc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sc4, options)); }
else if (PAllCarrySp.contains("SC")) { sc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sc5, options)); }
else if (PAllCarry.contains("SC")) { sc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sc1, options)); }
else if (PAllCarryRes.contains("SC")) { sc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sc3, options)); }
else { sc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sc2, options)); }
// At mapScale 2, 64 by 50 at (494, 248).
sc.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (32*mapScale),(int) (25*mapScale),(int) (247* mapScale), (int) (115*mapScale)+extraY));
sc.setTag("SC");
sc.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
sc.setWillNotCacheDrawing(true);
layAb.addView(sc); 
sc.getDrawable().setCallback(null);   
sc.destroyDrawingCache();  

ImageView fl;
fl =new ImageView(getApplicationContext());
if (inputState.equals("FL")) { fl.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fl4, options)); }
else if (PAllCarrySp.contains("FL")) { fl.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fl5, options)); }
else if (PAllCarry.contains("FL")) { fl.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fl1, options)); }
else if (PAllCarryRes.contains("FL")) { fl.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fl3, options)); }
else { fl.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fl2, options)); }
// At mapScale 2, 114 by 88 at (446, 318).
fl.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (57*mapScale),(int) (44*mapScale),(int) (223* mapScale), (int) (150*mapScale)+extraY));
fl.setTag("FL");
fl.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
fl.setWillNotCacheDrawing(true);
layAb.addView(fl); 
fl.getDrawable().setCallback(null);   
fl.destroyDrawingCache();  

ImageView va;
va =new ImageView(getApplicationContext());
if (inputState.equals("VA")) { va.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.va4, options)); }
else if (PAllCarrySp.contains("VA")) { va.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.va5, options)); }
else if (PAllCarry.contains("VA")) { va.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.va1, options)); }
else if (PAllCarryRes.contains("VA")) { va.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.va3, options)); }
else { va.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.va2, options)); }
// At mapScale 2, 96 by 60 at (486, 174); WV, added next, overlaps its upper left.
va.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (48*mapScale),(int) (30*mapScale),(int) (243* mapScale), (int) (78*mapScale)+extraY));
va.setTag("VA");
va.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
va.setWillNotCacheDrawing(true);
layAb.addView(va); 
va.getDrawable().setCallback(null);   
va.destroyDrawingCache();  

ImageView wv;
wv =new ImageView(getApplicationContext());
if (inputState.equals("WV")) { wv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wv4, options)); }
else if (PAllCarrySp.contains("WV")) { wv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wv5, options)); }
else if (PAllCarry.contains("WV")) { wv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wv1, options)); }
else if (PAllCarryRes.contains("WV")) { wv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wv3, options)); }
else { wv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wv2, options)); }
// At mapScale 1, 28 by 29 at (246, 91).
wv.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (28*mapScale),(int) (29*mapScale),(int) (246* mapScale), (int) (73*mapScale)+extraY));
wv.setTag("WV");
wv.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
wv.setWillNotCacheDrawing(true);
layAb.addView(wv); 
wv.getDrawable().setCallback(null);   
wv.destroyDrawingCache();  

ImageView oh;
oh =new ImageView(getApplicationContext());
if (inputState.equals("OH")) { oh.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.oh4, options)); }
else if (PAllCarrySp.contains("OH")) { oh.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.oh5, options)); }
else if (PAllCarry.contains("OH")) { oh.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.oh1, options)); }
else if (PAllCarryRes.contains("OH")) { oh.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.oh3, options)); }
else { oh.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.oh2, options)); }
// At mapScale 2, 54 by 62 at (456, 144).
oh.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (27*mapScale),(int) (31*mapScale),(int) (228* mapScale), (int) (63*mapScale)+extraY));
oh.setTag("OH");
oh.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
oh.setWillNotCacheDrawing(true);
layAb.addView(oh); 
oh.getDrawable().setCallback(null);   
oh.destroyDrawingCache();  

ImageView pa;
pa =new ImageView(getApplicationContext());
if (inputState.equals("PA")) { pa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pa4, options)); }
else if (PAllCarrySp.contains("PA")) { pa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pa5, options)); }
else if (PAllCarry.contains("PA")) { pa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pa1, options)); }
else if (PAllCarryRes.contains("PA")) { pa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pa3, options)); }
else { pa.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pa2, options)); }
// At mapScale 2, 74 by 52 at (504, 128).
pa.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (37*mapScale),(int) (26*mapScale),(int) (252* mapScale), (int) (55*mapScale)+extraY));
pa.setTag("PA");
pa.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
pa.setWillNotCacheDrawing(true);
layAb.addView(pa); 
pa.getDrawable().setCallback(null);   
pa.destroyDrawingCache();  

ImageView ny;
ny =new ImageView(getApplicationContext());
if (inputState.equals("NY")) { ny.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ny4, options)); }
else if (PAllCarrySp.contains("NY")) { ny.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ny5, options)); }
else if (PAllCarry.contains("NY")) { ny.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ny1, options)); }
else if (PAllCarryRes.contains("NY")) { ny.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ny3, options)); }
else { ny.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ny2, options)); }
// At mapScale 2, 76 by 68 at (512, 76).
ny.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (38*mapScale),(int) (34*mapScale),(int) (256* mapScale), (int) (29*mapScale)+extraY));
ny.setTag("NY");
ny.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ny.setWillNotCacheDrawing(true);
layAb.addView(ny); 
ny.getDrawable().setCallback(null);   
ny.destroyDrawingCache();  

ImageView me;
me =new ImageView(getApplicationContext());
if (inputState.equals("ME")) { me.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.me4, options)); }
else if (PAllCarrySp.contains("ME")) { me.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.me5, options)); }
else if (PAllCarry.contains("ME")) { me.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.me1, options)); }
else if (PAllCarryRes.contains("ME")) { me.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.me3, options)); }
else { me.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.me2, options)); }
// ME sits at the top of the map, y = extraY only.
me.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (23*mapScale),(int) (38*mapScale),(int) (295* mapScale), (int) (0*mapScale)+extraY));
me.setTag("ME");
me.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
me.setWillNotCacheDrawing(true);
layAb.addView(me);    
me.getDrawable().setCallback(null);   
me.destroyDrawingCache();  

ImageView ak;
ak =new ImageView(getApplicationContext());
if (inputState.equals("AK")) { ak.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ak4, options)); }
else if (PAllCarrySp.contains("AK")) { ak.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ak5, options)); }
else if (PAllCarry.contains("AK")) { ak.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ak1, options)); }
else if (PAllCarryRes.contains("AK")) { ak.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ak3, options)); } 
else { ak.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ak2, options)); }
// AK is placed at the left edge (x 0), below the lower 48 at 171*mapScale.
ak.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (88*mapScale),(int) (71*mapScale),(int) (0* mapScale), (int) (171*mapScale)+extraY));
ak.setTag("AK");
ak.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ak.setWillNotCacheDrawing(true);
layAb.addView(ak);    
ak.getDrawable().setCallback(null);   
ak.destroyDrawingCache();  

ImageView hi;
hi =new ImageView(getApplicationContext());
if (inputState.equals("HI")) { hi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hi4, options)); }
else if (PAllCarrySp.contains("HI")) { hi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hi5, options)); }
else if (PAllCarry.contains("HI")) { hi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hi1, options)); }
else if (PAllCarryRes.contains("HI")) { hi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hi3, options)); }
else { hi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hi2, options)); }
// HI sits just right of AK's box (AK ends at map x 88): at mapScale 2, 82 by 54 at (180, 378).
hi.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (41*mapScale),(int) (27*mapScale),(int) (90* mapScale), (int) (180*mapScale)+extraY));
hi.setTag("HI");
hi.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
hi.setWillNotCacheDrawing(true);
layAb.addView(hi);   
hi.getDrawable().setCallback(null);   
hi.destroyDrawingCache();  

// begin US
if (Rectype == 4) {
    // The US shape is drawn only in mode 4, where inputState is US; its image is fixed and ignores
    // the code lists. At mapScale 2 it is 60 by 60 at (258, 448).
    ImageView us;
    us =new ImageView(getApplicationContext());
    us.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.us, options));
    us.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (30* mapScale), (int) (30*mapScale), (int) (129*mapScale), (int) (215*mapScale)+extraY));
    us.setTag("US");
    us.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
            rowclickBeta(v);
        }
    }); 
    us.setWillNotCacheDrawing(true); 
    layAb.addView(us);  
    us.getDrawable().setCallback(null);   
    us.destroyDrawingCache();  
} // US 

ImageView pr;
pr =new ImageView(getApplicationContext());
if (inputState.equals("PR")) { pr.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pr4, options)); }
else if (PAllCarrySp.contains("PR")) { pr.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pr5, options)); }
else if (PAllCarry.contains("PR")) { pr.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pr1, options)); }
else if (PAllCarryRes.contains("PR")) { pr.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pr3, options)); }
else { pr.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pr2, options)); }
// At mapScale 2, 44 by 24 at (596, 338), below the column of small boxes.
pr.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (22*mapScale),(int) (12*mapScale),(int) (298*mapScale), (int) (160*mapScale)+extraY));
pr.setTag("PR");
pr.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
pr.setWillNotCacheDrawing(true);
layAb.addView(pr);
pr.getDrawable().setCallback(null);   
pr.destroyDrawingCache();  

ImageView vi;
vi =new ImageView(getApplicationContext());
if (inputState.equals("VI")) { vi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vi4, options)); }
else if (PAllCarrySp.contains("VI")) { vi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vi5, options)); }
else if (PAllCarry.contains("VI")) { vi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vi1, options)); }
else if (PAllCarryRes.contains("VI")) { vi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vi3, options)); }
else { vi.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vi2, options)); }
// At mapScale 2, 30 by 28 at (604, 378), level with HI's top at map y 180.
vi.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (15*mapScale),(int) (14*mapScale),(int) (302*mapScale), (int) (180*mapScale)+extraY));
vi.setTag("VI");
vi.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
vi.setWillNotCacheDrawing(true);
layAb.addView(vi);
vi.getDrawable().setCallback(null);   
vi.destroyDrawingCache();  

ImageView gu;
gu =new ImageView(getApplicationContext());
if (inputState.equals("GU")) { gu.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gu4, options)); }
else if (PAllCarrySp.contains("GU")) { gu.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gu5, options)); }
else if (PAllCarry.contains("GU")) { gu.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gu1, options)); }
else if (PAllCarryRes.contains("GU")) { gu.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gu3, options)); }
else { gu.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gu2, options)); }
// GU shares AK's left edge at x 0 but sits higher, at map y 148: 28 by 36 at (0, 314) with
// mapScale 2.
gu.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (14*mapScale),(int) (18*mapScale),(int) (0*mapScale), (int) (148*mapScale)+extraY));
gu.setTag("GU");
gu.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
gu.setWillNotCacheDrawing(true);
layAb.addView(gu);
gu.getDrawable().setCallback(null);   
gu.destroyDrawingCache();  

ImageView vt;
vt =new ImageView(getApplicationContext());
// Small eastern states get a second view: an x image in a column at x = 300*mapScale with tops
// 10*mapScale apart (58, 68 ... 138). It carries the same tag, so tapping either view opens the same
// state.
ImageView vtX;
vtX =new ImageView(getApplicationContext());
// One five-way test sets both views, so the state's shape and its column box always show the same
// category.
if (inputState.equals("VT")) { 
    vt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vt4, options));
    vtX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vt4x, options));
} else if (PAllCarrySp.contains("VT")) { 
    vt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vt5, options));
    vtX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vt5x, options));
} else if (PAllCarry.contains("VT")) { 
    vt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vt1, options));
    vtX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vt1x, options));
} else if (PAllCarryRes.contains("VT")) { 
    vt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vt3, options));
    vtX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vt3x, options));
} else {
    vt.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vt2, options));
    vtX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vt2x, options));
}
// At mapScale 2, 22 by 42 at (568, 68).
vt.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (11*mapScale),(int) (21*mapScale),(int) (284*mapScale), (int) (25*mapScale)+extraY));
vt.setTag("VT");
vt.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
vt.setWillNotCacheDrawing(true);
layAb.addView(vt);
vt.getDrawable().setCallback(null);   
vt.destroyDrawingCache();  	 
// Column slot for VT at 58*mapScale; the slots below step down by 10*mapScale.
vtX.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*15),(int) (mapScale*10),(int) (mapScale*300), (int) (58*mapScale)+extraY));
vtX.setTag("VT");
vtX.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
vtX.setWillNotCacheDrawing(true);
layAb.addView(vtX);
vtX.getDrawable().setCallback(null);   
vtX.destroyDrawingCache(); 
 
ImageView nh;
nh =new ImageView(getApplicationContext());
ImageView nhX;
nhX =new ImageView(getApplicationContext());
if (inputState.equals("NH")) { 
    nh.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nh4, options)); 
    nhX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nh4x, options)); 
} else if (PAllCarrySp.contains("NH")) { 
    nh.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nh5, options)); 
    nhX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nh5x, options)); 
} else if (PAllCarry.contains("NH")) { 
    nh.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nh1, options)); 
    nhX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nh1x, options)); 
} else if (PAllCarryRes.contains("NH")) { 
    nh.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nh3, options)); 
    nhX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nh3x, options)); 
} else { 
    nh.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nh2, options)); 
    nhX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nh2x, options)); 
}
// At mapScale 2, 22 by 44 at (586, 62).
nh.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (11*mapScale),(int) (22*mapScale),(int) (293* mapScale), (int) (22*mapScale)+extraY));
nh.setTag("NH");
nh.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
nh.setWillNotCacheDrawing(true);
layAb.addView(nh);
nh.getDrawable().setCallback(null);   
nh.destroyDrawingCache(); 
// Column slot one step below VT's: top 154 at mapScale 2.
nhX.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*15),(int) (mapScale*10),(int) (mapScale*300), (int) (68*mapScale)+extraY));
nhX.setTag("NH");
nhX.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
nhX.setWillNotCacheDrawing(true);
layAb.addView(nhX);
nhX.getDrawable().setCallback(null);   
nhX.destroyDrawingCache();  

ImageView ma;
ma =new ImageView(getApplicationContext());
ImageView maX;
maX =new ImageView(getApplicationContext());
if (inputState.equals("MA")) { 
    ma.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ma4, options));
    maX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ma4x, options));
} else if (PAllCarrySp.contains("MA")) { 
    ma.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ma5, options)); 
    maX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ma5x, options)); 
} else if (PAllCarry.contains("MA")) { 
    ma.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ma1, options)); 
    maX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ma1x, options)); 
} else if (PAllCarryRes.contains("MA")) { 
    ma.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ma3, options));
    maX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ma3x, options)); 
} else { 
    ma.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ma2, options)); 
    maX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ma2x, options)); 
}
// At mapScale 2, 44 by 22 at (582, 98).
ma.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (22*mapScale),(int) (mapScale*11),(int) (291* mapScale), (int) (40*mapScale)+extraY));
ma.setTag("MA");
ma.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ma.setWillNotCacheDrawing(true);
layAb.addView(ma);
ma.getDrawable().setCallback(null);   
ma.destroyDrawingCache(); 
// Column slot with top 78*2 + 18 = 174 at mapScale 2.
maX.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*15),(int) (mapScale*10),(int) (mapScale*300), (int) (78*mapScale)+extraY));
maX.setTag("MA");
maX.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
maX.setWillNotCacheDrawing(true);
layAb.addView(maX);
maX.getDrawable().setCallback(null);   
maX.destroyDrawingCache();

ImageView ct;
ct =new ImageView(getApplicationContext());
ImageView ctX;
ctX =new ImageView(getApplicationContext());
if (inputState.equals("CT")) { 
    ct.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct4, options));
    ctX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct4x, options)); 
} else if (PAllCarrySp.contains("CT")) { 
    ct.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct5, options)); 
    ctX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct5x, options));  
} else if (PAllCarry.contains("CT")) { 
    ct.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct1, options));
    ctX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct1x, options));  
} else if (PAllCarryRes.contains("CT")) { 
    ct.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct3, options));  
    ctX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct3x, options));  
} else { 
    ct.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct2, options)); 
    ctX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ct2x, options)); 
}
// At mapScale 2, 22 by 20 at (582, 114). CT and RI are added after MA and their boxes overlap
// MA's, so they take taps there.
ct.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*11),(int) (mapScale*10),(int) (291* mapScale), (int) (48*mapScale)+extraY));
ct.setTag("CT");
ct.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ct.setWillNotCacheDrawing(true);
layAb.addView(ct);
ct.getDrawable().setCallback(null);   
ct.destroyDrawingCache();  
// Column slot with top 194 at mapScale 2.
ctX.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*15),(int) (mapScale*10),(int) (mapScale*300), (int) (88*mapScale)+extraY));
ctX.setTag("CT");
ctX.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ctX.setWillNotCacheDrawing(true);
layAb.addView(ctX);
ctX.getDrawable().setCallback(null);   
ctX.destroyDrawingCache(); 

ImageView ri;
ri =new ImageView(getApplicationContext());
ImageView riX;
riX =new ImageView(getApplicationContext());
if (inputState.equals("RI")) { 
    ri.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ri4, options));
    riX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ri4x, options)); 
} else if (PAllCarrySp.contains("RI")) { 
    ri.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ri5, options));
    riX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ri5x, options)); 
} else if (PAllCarry.contains("RI")) { 
    ri.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ri1, options)); 
    riX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ri1x, options)); 
} else if (PAllCarryRes.contains("RI")) { 
    ri.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ri3, options));  
    riX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ri3x, options)); 
} else { 
    ri.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ri2, options)); 
    riX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ri2x, options)); 
}
// The smallest shape at 6 by 6 units, 12 by 12 at (600, 112) with mapScale 2; its column box riX
// is 15 by 10 units.
ri.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*6),(int) (mapScale*6),(int) (mapScale*300), (int) (47*mapScale)+extraY));
ri.setTag("RI");
ri.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
ri.setWillNotCacheDrawing(true);
layAb.addView(ri);
ri.getDrawable().setCallback(null);   
ri.destroyDrawingCache();  
riX.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*15),(int) (mapScale*10),(int) (mapScale*300), (int) (98*mapScale)+extraY));
riX.setTag("RI");
riX.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
riX.setWillNotCacheDrawing(true);
layAb.addView(riX);
riX.getDrawable().setCallback(null);   
riX.destroyDrawingCache();  

ImageView nj;
nj =new ImageView(getApplicationContext());
ImageView njX;
njX =new ImageView(getApplicationContext());
if (inputState.equals("NJ")) { 
    nj.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nj4, options)); 
    njX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nj4x, options)); 
} else if (PAllCarrySp.contains("NJ")) { 
    nj.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nj5, options));
    njX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nj5x, options)); 
} else if (PAllCarry.contains("NJ")) { 
    nj.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nj1, options));  
    njX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nj1x, options)); 
} else if (PAllCarryRes.contains("NJ")) { 
    nj.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nj3, options)); 
    njX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nj3x, options)); 
} else { 
    nj.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nj2, options)); 
    njX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nj2x, options)); 
}
// At mapScale 2, 18 by 40 at (570, 136).
nj.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*9),(int) (mapScale*20),(int) (285* mapScale), (int) (59*mapScale)+extraY));
nj.setTag("NJ");
nj.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
nj.setWillNotCacheDrawing(true);
layAb.addView(nj);
nj.getDrawable().setCallback(null);   
nj.destroyDrawingCache();  
njX.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*15),(int) (mapScale*10),(int) (mapScale*300), (int) (108*mapScale)+extraY));
njX.setTag("NJ");
njX.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
njX.setWillNotCacheDrawing(true);
layAb.addView(njX);
njX.getDrawable().setCallback(null);   
njX.destroyDrawingCache();  

ImageView de;
de =new ImageView(getApplicationContext());
ImageView deX;
deX =new ImageView(getApplicationContext());
if (inputState.equals("DE")) { 
    de.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.de4, options));
    deX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.de4x, options)); 
} else if (PAllCarrySp.contains("DE")) { 
    de.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.de5, options));
    deX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.de5x, options));
} else if (PAllCarry.contains("DE")) { 
    de.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.de1, options));
    deX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.de1x, options)); 
} else if (PAllCarryRes.contains("DE")) { 
    de.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.de3, options)); 
    deX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.de3x, options)); 
} else { 
    de.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.de2, options)); 
    deX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.de2x, options)); 
}
// At mapScale 2, 16 by 22 at (568, 164).
de.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*8),(int) (mapScale*11),(int) (284* mapScale), (int) (73*mapScale)+extraY));
de.setTag("DE");
de.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
de.setWillNotCacheDrawing(true);
layAb.addView(de);
de.getDrawable().setCallback(null);   
de.destroyDrawingCache();  
deX.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (mapScale*15),(int) (mapScale*10),(int) (mapScale*300), (int) (118*mapScale)+extraY));
deX.setTag("DE");
deX.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
deX.setWillNotCacheDrawing(true);
layAb.addView(deX);
deX.getDrawable().setCallback(null);   
deX.destroyDrawingCache();  

ImageView md;
md =new ImageView(getApplicationContext());
ImageView mdX;
mdX =new ImageView(getApplicationContext());
if (inputState.equals("MD")) { 
    md.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.md4, options));
    mdX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.md4x, options)); 
} else if (PAllCarrySp.contains("MD")) { 
    md.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.md5, options)); 
    mdX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.md5x, options));  
} else if (PAllCarry.contains("MD")) { 
    md.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.md1, options)); 
    mdX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.md1x, options)); 
} else if (PAllCarryRes.contains("MD")) { 
    md.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.md3, options)); 
    mdX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.md3x, options)); 
} else { 
    md.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.md2, options)); 
    mdX.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.md2x, options));  
}
// At mapScale 2, 58 by 28 at (524, 164).
md.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (29*mapScale),(int) (14*mapScale),(int) (262* mapScale), (int) (73*mapScale)+extraY));
md.setTag("MD");
md.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
md.setWillNotCacheDrawing(true);
layAb.addView(md);
md.getDrawable().setCallback(null);   
md.destroyDrawingCache();  
mdX.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (15*mapScale),(int) (mapScale*10),(int) (mapScale*300), (int) (128*mapScale)+extraY));
mdX.setTag("MD");
mdX.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
mdX.setWillNotCacheDrawing(true);
layAb.addView(mdX);
mdX.getDrawable().setCallback(null);   
mdX.destroyDrawingCache();  

// DC has only the column image (the x resources), in the last slot at 138*mapScale.
ImageView dc;
dc =new ImageView(getApplicationContext());
if (inputState.equals("DC")) { dc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dc4x, options));
} else if (PAllCarrySp.contains("DC")) { dc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dc5x, options));
} else if (PAllCarry.contains("DC")) { dc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dc1x, options));
} else if (PAllCarryRes.contains("DC")) { dc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dc3x, options));
} else { dc.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dc2x, options)); }
// At mapScale 2 the DC box is 30 by 20 at (600, 294), directly under mdX, whose 10-unit slot ends
// at 138.
dc.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (15*mapScale),(int) (10*mapScale),(int) (300* mapScale), (int) (138*mapScale)+extraY));
dc.setTag("DC");
dc.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
        rowclickBeta(v);
    }
});
dc.setWillNotCacheDrawing(true);
layAb.addView(dc);
dc.getDrawable().setCallback(null);   
dc.destroyDrawingCache();  
} // drawMap


/**
 * Mode 1 helper that drops one code from PAllCarrySp when PAllCarry already contains it, so that
 * state shows as honored rather than special.
 */
public void removeState(String state) {
	
    // At this point PAllCarry mixes quoted permit codes with unquoted column codes, and contains
    // matches either form.
    if (PAllCarry.contains(state.toUpperCase())) {		
        String repl = state +  ", ";
        // The code is removed first together with its separator; the second replace removes any
        // occurrence left without a following comma and space.
        PAllCarrySp = PAllCarrySp.replace(repl, "");
        PAllCarrySp = PAllCarrySp.replace(state, "");
    }
	
}

/**
 * Opens Details with the tapped view's tag and finishes this activity, so it is no longer on the
 * back stack when Details opens.
 */
public void rowclickBeta(View v) { 

    final Intent i = new Intent(this, Details.class); 
    // The tag is the two-letter code set in drawMap; the mode 4 US shape sends US.
    i.putExtra("STATE", v.getTag().toString());
    startActivity(i);
    finish();
}

/**
 * Looks up the Reciprocity value of the States table for inputState and opens it in Web when it is
 * longer than 5 characters, otherwise shows a toast. Only modes 2 and 3 add the button that calls
 * this.
 */
public void buttonclick(View v)
{
    // db is closed and reopened from DatabaseHelper3 before the query; the new handle stays in db
    // for onDestroy to close.
    db.close();
    db = (new DatabaseHelper3(this)).getReadableDatabase();
	
    String myStSql = "SELECT _id, Reciprocity FROM States WHERE State = ?";
    // inputState is bound as a parameter, so no quoting is needed here.
    mycursor3 = db.rawQuery(myStSql, new String[] { inputState });
    String myLink="";
    if (mycursor3.moveToFirst()){
      do {  
        // With several matching rows the last one's value is kept; with none, myLink stays empty
        // and the toast is shown.
        myLink = mycursor3.getString(mycursor3.getColumnIndex("Reciprocity"));
      } while (mycursor3.moveToNext());
    }
	
    mycursor3.close();
	
    if(myLink.length()>5) {
        final Intent i = new Intent(this, Web.class);			 
        // Web receives the URL, typePage 0 and the state code; this activity stays open
        // underneath.
        i.putExtra("URL", myLink); 
        i.putExtra("typePage", 0); 
        i.putExtra("State",inputState);
        startActivity(i); 
    }
    else {
        Toast.makeText(getBaseContext(), "not available online for this state", Toast.LENGTH_LONG).show();
    } //else
}

// restarts this activity toggling between normal and zoomed size
public void buttonZoomclick(View v)
{
    // getIntent returns the intent that launched this instance; its extras are overwritten and the
    // same intent starts the new instance, so STATE and RECTYPE carry over. On a density 2 phone
    // SIZE 2 becomes 4, and 4 goes back to 2.
    final Intent i = getIntent();
    i.putExtra("STATE", inputState);
    i.putExtra("RECTYPE", Rectype);
	
    if(mapScale == 4) { 
        // Leaving the zoomed view restores the default scale, density times screensize, the same
        // formula onCreate uses when SIZE is absent.
        i.putExtra("SIZE", getResources().getDisplayMetrics().density*screensize); 
    } else
    {
        // Any other scale switches to 4, which onCreate reads back through the SIZE extra.
        i.putExtra("SIZE", 4f); 
    }
	
    // This instance is finished and a new one is started from the updated intent, so onCreate
    // rebuilds every view at the new scale.
    finish();
    startActivity(i);
}

@Override
protected void onPause() {
     super.onPause();
     // Clears background callbacks and removes every child of layAb, releasing the map views and
     // their bitmaps. onResume draws the screen again.
     unbindDrawables(layAb);
     // System.gc only asks the runtime for a collection after the views and bitmaps are released.
     System.gc(); 
}

@Override
protected void onResume() {
    super.onResume();
    // On the first resume after onCreate, layAb has children and nothing happens. After onPause
    // has emptied it, for example when returning from Web, recreate runs onCreate again with the
    // same intent, so the current SIZE is kept.
    if (layAb.getChildCount() == 0) recreate();
}

@Override
protected void onDestroy() {
    super.onDestroy();
    // cursorPermit is assigned only in mode 1 and mycursor3 only after a link tap, hence the null
    // checks.
    if (mycursor != null) mycursor.close();
    if (mycursor3 != null) mycursor3.close();
    if (cursorPermit != null) cursorPermit.close();
    if(db!=null) db.close();
    if(db2!=null) db2.close();
    // onPause runs before onDestroy and has already emptied layAb, so this pass mainly clears
    // layAb's own background callback.
    unbindDrawables(layAb);
    System.gc(); 
} 

/**
 * Walks the view tree depth first: clears each background drawable's callback, recurses into
 * children, and removes a group's children only after its loop, because removing inside the loop
 * would shrink getChildCount and skip views. Only backgrounds are handled here; the state images
 * had their drawable callbacks cleared in drawMap.
 */
private void unbindDrawables(View view) {
    if (view.getBackground() != null) {
      view.getBackground().setCallback(null);
    }
    if (view instanceof ViewGroup) {
       for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        // Recursion reaches every nested level, so nested groups are emptied before their parent
        // removes them.
        unbindDrawables(((ViewGroup) view).getChildAt(i));
      }
      ((ViewGroup) view).removeAllViews();
    }
  }

}
