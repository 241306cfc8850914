/*
 * Builds the settings screen and stores every choice in one private SharedPreferences file named
 * by the application id string. onCreate reads the stored values into fields, sets up toggles and
 * sliders, and attaches handlers that write a key and then restart the activity so that onCreate
 * runs again with the new values. Choosing a custom background picture starts with a permission
 * check, goes on to a system image picker, and ends in onActivityResult, which saves the picture
 * URI. ManualClick posts a username and password to a web service on a worker thread through
 * sendGuid and extends a stored expiry date by the number of months returned. Touch events go
 * through dispatchTouchEvent, which hides the keyboard and feeds a gesture filter.
 */
package ryan.ccw;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PopupBoard extends Main implements SimpleGestureFilter.SimpleGestureListener
{
    /**
     * Opened once in onCreate. Every handler writes with commit rather than apply, so the value is
     * stored synchronously before the activity finishes and restarts.
     */
    SharedPreferences prefs;
    private SimpleGestureFilter detectorExc;

    String myId;
    int background;
    int resizeMap;
    int resizeMapVal;
    /**
     * Taken from the launching intent's "Type" extra, not from preferences. Only the value 1 makes
     * onCreate request the untitled window and load the settings layout.
     */
    int boardType;
    int iBackH;
    int iBackD;
    int appType;
    int inapp;
    int iContrast;
    int iAuto;
    int iOld;
    int resourcepage;
    TextView zoomLabel;
    SeekBar slZoom;
    SeekBar slBackH;
    SeekBar slBackD;
    TextView backHLabel;
    TextView backDLabel;
    ImageButton backHButton;
    ImageButton backDButton;

    protected SQLiteDatabase db;
    protected Cursor mycursor;
    TextView dExcT, dExcP, dExcE;

    String lLeader = "";
    String lLeader2 = "";
    String lLeader3 = "";
    String lLeader4 = "";
    String uName = "";
    String uEmail = "";
    EditText dUser;
    EditText dEmail;
    String eExcuse = "";
    String eAttrib = "";
    String eType = "";
    /**
     * Unused by the code in this class.
     */
    int iRecord = 0;
    ArrayList<HashMap<String, String>> excList = new ArrayList<HashMap<String, String>>();
    int eNumber = -1;
    /**
     * Remembers which picker a click asked for: 13 for the backH slider, 14 for backD.
     * onRequestPermissionsResult can then resume the same picker after the user answers the
     * permission prompt.
     */
    int iPicType = 0;
    String picBase = "";

    /**
     * myGuid and myPass are written by the dialog button on the UI thread and then read by the
     * worker thread that the same click starts.
     */
    String myGuid;
    String myPass;
    /**
     * Holds the expiry computed on the worker thread. It is persisted as a "yyyy-MM-dd HH:mm:ss"
     * string under "dExpire".
     */
    Date dExpire;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try {
            // Runs inside the try, so any failure during setup, including in the superclass, ends
            // in the "Settings Error" dialog instead of a crash.
            super.onCreate(savedInstanceState);


            myId = getString(R.string.applicationIdString);

            prefs = getSharedPreferences(myId, MODE_PRIVATE);
            // Defaults when a key is missing: background 0 (off), resizemap 1 (on), resizemapval 1
            // (shown as "Normal"), both picture indexes 0, resourcepage 1, and contrast, auto and
            // old 0.
            background = prefs.getInt("background", 0);
            resizeMap = prefs.getInt("resizemap", 1);
            resizeMapVal = prefs.getInt("resizemapval", 1);

            boardType = getIntent().getIntExtra("Type", 0);
            iBackH = prefs.getInt("backH", 0);
            iBackD = prefs.getInt("backD", 0);
            appType = prefs.getInt("apptype", 0);

            resourcepage = prefs.getInt("resourcepage", 1);
            iContrast = prefs.getInt("contrast", 0);
            iAuto = prefs.getInt("auto", 0);
            iOld = prefs.getInt("old", 0);

            //Settings
            if (boardType == 1) {
                // Must come before setContentView, because Android rejects window features
                // requested after content has been added.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.settings);

                LinearLayout layoutPopup = findViewById(R.id.centerlayout2);

                // Order matters: high contrast wins over everything with an opaque dark colour. A
                // background picture is used only when background is on and appType is not 1, and
                // the old mode then picks backcir over backcarbon1. Otherwise the panel gets a
                // translucent dark colour with alpha 180.
                if (iContrast == 1) layoutPopup.setBackgroundColor(Color.argb(255, 25, 25, 30));
                else if (background == 1 && appType != 1 && iOld == 1) {
                    layoutPopup.setBackgroundResource(R.drawable.backcir);
                } else if (background == 1 && appType != 1) {
                    layoutPopup.setBackgroundResource(R.drawable.backcarbon1);
                } else {
                    layoutPopup.setBackgroundColor(Color.argb(180, 25, 25, 30));
                }
            }

            // The filter is not attached to any view; it only sees events passed on from
            // dispatchTouchEvent.
            detectorExc = new SimpleGestureFilter(this, this);

            //Map Zoom
            zoomLabel = findViewById(R.id.Zoom3);
            // Slider type 12 makes getBack3 use the zoom labels, so a stored value of 1 shows
            // "Normal".
            zoomLabel.setText(getBack3(resizeMapVal, 12));

            slZoom = findViewById(R.id.Zoom1);//Resize
            slZoom.setEnabled(true);
            slZoom.setProgress(resizeMapVal);
            slZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Starts at the stored value, so a touch released without moving the thumb writes
                // the same value back instead of 0.
                int progressChanged = resizeMapVal;

                // Also called for programmatic setProgress changes, but nothing is stored here;
                // only the release writes the preference.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    progressChanged = progress;
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The key and the label update together only when the finger lifts, so
                    // dragging does not write to storage on every step.
                    prefs.edit().putInt("resizemapval", progressChanged).commit();
                    zoomLabel.setText(getBack3(progressChanged, 12));
                }
            });

            final ToggleButton tglZoom = findViewById(R.id.ToggleZoom);
            // Any stored value other than 1 leaves the toggle unchecked.
            if(resizeMap == 1) tglZoom.setChecked(true);
            tglZoom.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (tglZoom.isChecked()) {
                        prefs.edit().putInt("resizemap", 1).commit();
                    } else {
                        prefs.edit().putInt("resizemap", 0).commit();
                    }

                    // Restarting with the same intent keeps the "Type" extra, so onCreate rebuilds
                    // the settings screen and rereads every preference, including values another
                    // handler just changed.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });

            //Background
            final ToggleButton tglBack = findViewById(R.id.ToggleBack);
            // In high contrast the background toggle is locked, because the contrast handler
            // forces background off and the panel colour ignores it.
            if(iContrast == 1) tglBack.setEnabled(false);
            if (background == 1) tglBack.setChecked(true);
            tglBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (tglBack.isChecked()) {
                        prefs.edit().putInt("background", 1).commit(); //1 = ON
                    } else {
                        prefs.edit().putInt("background", 0).commit(); //0 = OFF
                    }

                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });

            //Background picture
            backHLabel = findViewById(R.id.BackH3);
            backHLabel.setText(getBack3(iBackH, 13));
            slBackH = findViewById(R.id.BackH1);
            backHButton = findViewById(R.id.BackH2);
            // The picture slider and its picker button work only while the background preference
            // is on; the picture choice has no effect otherwise.
            if (background == 1) {
                slBackH.setEnabled(true);
                backHButton.setEnabled(true);
            } else {
                slBackH.setEnabled(false);
                backHButton.setEnabled(false);
            }
            // The listener is attached after this call, so setting the stored value here does not
            // reach progressChanged; that field was already set from iBackH.
            slBackH.setProgress(iBackH);
            slBackH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int progressChanged = iBackH;

                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    progressChanged = progress;
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    prefs.edit().putInt("backH", progressChanged).commit();
                    backHLabel.setText(getBack3(progressChanged, 13));
                }
            });

            //Contrast
            final ToggleButton tglContrast = findViewById(R.id.ToggleCon);
            if (iContrast == 1) tglContrast.setChecked(true);
            tglContrast.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (tglContrast.isChecked()) {
                        // Turning contrast on also clears background, so after the restart the
                        // picture sliders are disabled. Turning contrast off does not restore the
                        // earlier background value.
                        prefs.edit().putInt("contrast", 1).commit(); //1 = ON
                        prefs.edit().putInt("background", 0).commit(); //0 = OFF
                    } else {
                        prefs.edit().putInt("contrast", 0).commit(); //0 = OFF
                    }

                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });

            //Auto Select
            final ToggleButton tglAuto = findViewById(R.id.ToggleAuto);
            if (iAuto == 1) tglAuto.setChecked(true);
            tglAuto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (tglAuto.isChecked()) {
                        prefs.edit().putInt("auto", 1).commit();
                    } else {
                        prefs.edit().putInt("auto", 0).commit();
                    }

                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });

            //Old - New Mode
            final ToggleButton tglOld = findViewById(R.id.ToggleOld);
            if (iOld == 1) tglOld.setChecked(true);
            tglOld.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (tglOld.isChecked()) {
                        prefs.edit().putInt("old", 1).commit();
                    } else {
                        prefs.edit().putInt("old", 0).commit();
                    }
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });

            // appType decides which extra controls are shown. Any value but 1 shows the second
            // picture slider and hides buttonLayout14. The value 1 hides the background rows and
            // the manual button and wires the resource page toggle instead.
            if (appType != 1) {
                //Second background picture
                backDLabel = findViewById(R.id.BackD3);
                // Slider type 14 selects the "Sky"/"Custom"/"Guns" labels; for example a stored 0
                // shows "Guns".
                backDLabel.setText(getBack3(iBackD, 14));
                slBackD = findViewById(R.id.BackD1);
                backDButton = findViewById(R.id.BackD2);
                if (background == 1) {
                    slBackD.setEnabled(true);
                    backDButton.setEnabled(true);
                } else {
                    slBackD.setEnabled(false);
                    backDButton.setEnabled(false);
                }
                slBackD.setProgress(iBackD);
                slBackD.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    int progressChanged = iBackD;

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        progressChanged = progress;
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        prefs.edit().putInt("backD", progressChanged).commit();
                        backDLabel.setText(getBack3(progressChanged, 14));
                    }
                });
                LinearLayout backLayout = findViewById(R.id.buttonLayout14);
                backLayout.setVisibility(View.GONE);
            } else
            {
                //Extra settings
                LinearLayout backLayout = findViewById(R.id.buttonLayout2);
                backLayout.setVisibility(View.GONE);
                // backHLabel and backHButton were found earlier in onCreate, so they can be hidden
                // here without another lookup.
                backHLabel.setVisibility(View.GONE);
                backHButton.setVisibility(View.GONE);
                Button manualButton = findViewById(R.id.btnManual);
                manualButton.setVisibility(View.GONE);

                //Resource page
                final ToggleButton tglResources = findViewById(R.id.ToggleResources);
                // resourcepage defaults to 1, so the toggle starts checked for a new install.
                if (resourcepage == 1) tglResources.setChecked(true);
                tglResources.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (tglResources.isChecked()) {
                            prefs.edit().putInt("resourcepage", 1).commit();
                        } else {
                            prefs.edit().putInt("resourcepage", 0).commit();
                        }

                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
            }
        }catch (Exception ex1){
            // Shows the exception text itself, so a missing view or layout surfaces as a readable
            // message instead of closing the activity.
            AlertDialog myDialog = new AlertDialog.Builder(this).create();
            myDialog.setTitle("Settings Error");
            myDialog.setMessage(ex1.toString());
            myDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            myDialog.show();
        }
    }

    /**
     * Builds a two-field dialog with username and password. Its positive button starts a worker
     * thread that calls sendGuid and then reports the result on the UI thread.
     */
    public void ManualClick(View v)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Manual Subscription Entry");
        alertDialogBuilder.setMessage("Type in your provided username / password to manually restore.  " +
                "This option is only available if you have directly set up an account with CCW app Technical Support.  " +
                "Please email via \"Feedback\" link if you are having trouble transferring content.  Normal subscriptions should use \"Subscription\" " +
                "button instead.");

        // AlertDialog takes a single custom view, so both fields are stacked in one vertical
        // layout.
        LinearLayout alertD = new LinearLayout(this);
        alertD.setOrientation(LinearLayout.VERTICAL);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint(R.string.user);
        alertD.addView(input);

        final EditText input2 = new EditText(this);
        input2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        alertD.addView(input2);
        input2.setHint(R.string.pwd);

        alertDialogBuilder.setView(alertD);

        alertDialogBuilder
                .setPositiveButton("Send Guid",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        myGuid = input.getText().toString();
                        myPass = input2.getText().toString();

                        // sendGuid does blocking network I/O, which Android does not allow on the
                        // main thread, so the request and the preference update run on this
                        // thread.
                        Thread thread = new Thread() {
                            public void run() {
                                final int iGuid = sendGuid(myGuid,myPass);
                                // Only a positive month count changes the stored expiry; 0 or the
                                // -1 error value leaves it untouched.
                                if (iGuid>0) {
                                    final Calendar cal = Calendar.getInstance();

                                    // Extends from the later of the stored expiry and now. For
                                    // example, with 3 months returned, an expiry already past
                                    // becomes today plus 3 months, while a future expiry of the
                                    // 10th of some month moves to the 10th three months later.
                                    dExpire = SharedClasses.getDate(prefs.getString("dExpire", "2000-05-30"));
                                    if (dExpire.before(new Date()))
                                        dExpire = new Date();

                                    cal.setTime(dExpire);
                                    cal.add(Calendar.MONTH, iGuid);
                                    dExpire = cal.getTime();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    prefs.edit().putString("dExpire", sdf.format(dExpire)).commit();
                                }

                                // Dialogs must be created on the UI thread, so the outcome is
                                // passed back through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Reads the expiry from preferences rather than the field,
                                        // so it shows the "yyyy-MM-dd HH:mm:ss" text just written,
                                        // or "Unknown" if nothing was ever stored.
                                        String msgText = "You have sucessfully restored content for " +iGuid+
                                                " months.  Your new expiration date is "+prefs.getString("dExpire", "Unknown");
                                        // Any non-positive result, whether a rejected login, a
                                        // server error or an unparsable reply, gives the same
                                        // invalid-credentials message.
                                        if (iGuid<=0)
                                            msgText = "The manually entered username / password was invalid.  Please email technical support (via \"Feedback\" button)" +
                                                    " if you have set up an account with us and are having trouble.";

                                        AlertDialog myDialog = new AlertDialog.Builder(PopupBoard.this).create();
                                        myDialog.setTitle("Manual Subscription Entry");
                                        myDialog.setMessage(msgText);
                                        myDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        myDialog.show();
                                    }
                                });
                            }
                        };
                        thread.start();
                    }
                })
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Closes the dialog without touching myGuid or myPass.
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertD2 = alertDialogBuilder.create();

        // show it
        alertD2.show();
    }

    /**
     * Posts the entered id, plus the password when the id contains "@", as form data and returns
     * the response body parsed as an int. Every failure returns -1: network errors, a non-200
     * status, or a body that is not a plain integer.
     */
    public int sendGuid(String guid, String pwd)
    {
        int iGuid = -1;
        try
        {
            HttpURLConnection conn;
            String myUrl = RootURL+"/webservice-ccw/CCWCheckGuid.php";
            URL url = new URL(myUrl);
            conn = (HttpURLConnection) url.openConnection();

            // Sends HTTP Basic authentication built from a fixed credential string, encoded with
            // Base64 NO_WRAP so the header value has no line breaks.
            String basic = "Basic " + new String(Base64.encode("YOUR_APP_ID:YOUR_API_SECRET".getBytes(), Base64.NO_WRAP));
            conn.setRequestProperty ("Authorization", basic);
            conn.setRequestProperty ("Content-Type",  "application/x-www-form-urlencoded");
            conn.setRequestProperty ("Content-Language", "en-US");
            conn.setUseCaches (false);
            // Read and connect timeouts of 10 and 15 seconds bound how long the worker thread can
            // block before the generic catch returns -1.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // setDoOutput must be true before getOutputStream can be used to write the POST body.
            conn.setDoOutput(true);

            //Connect
            conn.connect();

            // Uri.Builder percent-encodes the values, so an "@" or "&" in the id or password
            // cannot break the form body.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("guid1", guid);
            // The password is sent only when it is non-empty and the id looks like an email
            // address. A plain id goes alone as "guid1".
            if (pwd.length()>0 && guid.contains("@"))
                builder.appendQueryParameter("pwd",pwd); //If we have a password
            String query = builder.build().getEncodedQuery();

            // Open connection for sending data
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The writer is closed before the response code is read, so the whole body has been
            // sent first.
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            conn.connect();

            int status = conn.getResponseCode();
            String statusStr = Integer.toString(status);

            String inputLine = "";
            // A status whose decimal text does not contain "200" throws. The generic catch below
            // then logs it and the method returns -1.
            if (statusStr.contains("200"))
            {
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                BufferedReader inr = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                // Lines are joined without separators, so a reply of "6" followed by a newline is
                // read as "6".
                while ((inputLine = inr.readLine()) != null) {
                    sb.append(inputLine);
                }
                inr.close();
                inputLine = sb.toString();
            }
            else
                throw new Exception("Error from server");

            conn.disconnect();
            // A body such as "6" gives 6 months. An empty or non-numeric body throws
            // NumberFormatException, which the next catch swallows silently, so the method still
            // returns -1.
            iGuid = Integer.parseInt(inputLine);
        } catch (NumberFormatException e) {
            // string is empty, null, or not a number
        }
        catch (Exception e){
            // Network and status failures are only logged under the "UpdateError" tag; the caller
            // sees only -1.
            Log.e("UpdateError", "UErr:"+e.toString());
        }
        return iGuid;
    }

    /**
     * Leaves settings for Controls. CLEAR_TOP closes any activities above an existing Controls
     * instance in the task instead of stacking a new copy.
     */
    public void OkClick(View v)
    {
        Intent intent = new Intent(this, Controls.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * On Android M and later the picker opens only once storage read permission is granted.
     * Otherwise the request uses code 4, and onRequestPermissionsResult resumes through iPicType.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void BackHClick(View v)
    {
        iPicType = 13;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
            }
            else{
                Back2Click(iPicType);
            }
        }
        else
            Back2Click(iPicType);

    }
    @TargetApi(Build.VERSION_CODES.M)
    public void BackDClick(View v)
    {
        // Same flow as BackHClick; the only difference is the picture type 14 stored for the
        // permission callback.
        iPicType = 14;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
            }
            else{
                Back2Click(iPicType);
            }
        }
        else
            Back2Click(iPicType);

    }
    /**
     * Opens the system image picker for the slider named by picType. It uses a document picker
     * from KitKat on, so the chosen URI can later be persisted. Types other than 13 and 14 do
     * nothing.
     */
    public void Back2Click(int picType)
    {
        try
        {

            if (picType == 13) {
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                intent.setType("image/*");

                // Request code 1 marks the backH picture. onActivityResult treats every code
                // except 2 this way.
                startActivityForResult(intent, 1);

                //Select the custom background
                iBackH = 2;
                // The slider and label jump to Custom (2) before any picture is chosen; nothing is
                // stored here. A cancelled picker recreates the activity, which restores the saved
                // value.
                slBackH.setProgress(iBackH);
                backHLabel.setText(getBack3(iBackH, 13));
            }
            else if (picType == 14)
            {
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                intent.setType("image/*");

                // Request code 2 is the only one onActivityResult stores under the backD keys.
                startActivityForResult(intent, 2);

                //Select the custom background
                iBackD = 2;
                slBackD.setProgress(iBackD);
                backDLabel.setText(getBack3(iBackD, 14));
            }
        }
        catch (Exception e)
        { // Error on allow for Image Upload
            // Any exception while starting the picker, such as no app handling the intent, only
            // shows this message and leaves the stored settings alone.
            Toast.makeText(this, "Photo Gallery not viewable on this device!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK recreates the activity. This undoes the Custom slider
        // position set before the picker opened.
        if (resultCode == RESULT_OK)
        {
            try
            {
                Uri selectedImg = data.getData();
                //Keep the picture readable after a restart
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    getContentResolver().takePersistableUriPermission(selectedImg, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Stores the URI string first and then sets the slider key to 2, so Custom always
                // has a picture to point at.
                if (requestCode == 2)
                {
                    prefs.edit().putString("backD2", selectedImg.toString()).commit();
                    prefs.edit().putInt("backD", 2).commit();
                }
                else
                {
                    prefs.edit().putString("backH2", selectedImg.toString()).commit();
                    prefs.edit().putInt("backH", 2).commit();
                }
            }
            catch (OutOfMemoryError ome)
            {
                Toast.makeText(this, "Out of Memory Error: " + ome.toString() + "  Please try smaller picture", Toast.LENGTH_LONG).show();
            }
        }
        else
            recreate(); //Picker cancelled: show the saved pictures again
    }
    //OnRequest Permissions
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 4, the storage permission asked for by BackHClick and BackDClick, is
        // handled; other codes are ignored.
        switch (requestCode) {
            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the picker that was asked for before the prompt, using the type kept
                    // in iPicType.
                    Back2Click(iPicType);

                } else {

                    AlertDialog myDialog = new AlertDialog.Builder(this).create();
                    myDialog.setTitle("Picture Error");
                    myDialog.setMessage("You must allow Gallery Storage permissions to use this feature.  Click 'Allow' when prompted");
                    myDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    myDialog.show();

                }
                return;
            }
        }
    }
    /**
     * Lets the normal dispatch run first and keeps its result. It then hides the soft keyboard
     * when a touch lifts outside the focused text field, and finally feeds every event to the
     * gesture filter.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is sampled before dispatch, so only a touch that began while an EditText had focus
        // can dismiss the keyboard.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the screen position into the view's parent coordinates. For example, a view
            // at left 20 within its parent and at screen x 100, touched at raw x 90, gives 90 + 20
            // - 100 = 10. That is left of 20, so the touch counts as outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];
            // Only ACTION_UP is checked, so a drag that ends inside the field keeps the keyboard
            // open. The horizontal test excludes the right edge, while the vertical test includes
            // the bottom edge.
            if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        // Pass touches to the gesture detector
        detectorExc.onTouchEvent(event);
        // Returns the normal dispatch result whatever the gesture filter does with the event.
        return ret;
    }
    /**
     * Turns a stored slider value into its label. Type 14 gives Sky/Custom/Guns, type 13 gives
     * Metal/Custom/Camo, and any other type gives the zoom labels Normal/Large/Small. Values 1 and
     * 2 choose the first two labels, and every other value, 0 or out of range, falls to the third.
     * For example, getBack3(2, 13) returns "Custom" and getBack3(5, 12) returns "Small".
     */
    public String getBack3(int value, int sliderType) {
        if (sliderType == 14) {
            if (value == 1)
                return "Sky";
            else if (value == 2)
                return "Custom";
            else
                return "Guns";
        } else if (sliderType == 13) {
            if (value == 1)
                return "Metal";
            else if (value == 2)
                return "Custom";
            else
                return "Camo";
        }
        else {
            if (value == 1)
                return "Normal";
            else if(value==2)
                return "Large";
            else
                return "Small";
        }
    }
    @Override
    public void onSwipe(int direction) {
        switch (direction) {
            default:
                break;
        }
    }

    @Override
    public void onDoubleTap() {
    }
}
