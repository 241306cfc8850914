/*
 * Settings screen that reads display options from the app's private SharedPreferences and shows
 * them as switches. When a switch changes, it writes the new value and restarts itself so onCreate
 * applies it. Two dialogs talk to a web service on background threads. ManualClick sends a
 * username and password, gets back a month count and extends the stored expiry. ManualSaveClick
 * checks an email, stores it encrypted and posts it with the purchase and expiry dates. Worker
 * threads share the activity's fields with the UI and report back through dialogs posted with
 * runOnUiThread.
 */
package ryan.ccw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself as the listener of its own SimpleGestureFilter; both gesture callbacks at the
 * end of the class do nothing.
 */
public class Settings extends Main implements SimpleGestureFilter.SimpleGestureListener  {
    //strings
    String myGuid, myPass, myId;
    //values
    int resourcepage, iContrast, appType, iAuto, iPadd, iSize, iError;
    /**
     * Boxed Boolean filled from getBoolean, so it holds a value once onCreate has read it.
     */
    Boolean bDark;
    /**
     * Expiry computed inside the ManualClick worker thread, then stored as text under "dExpire".
     */
    Date dExpire;
    /**
     * Email text from the save dialog; the worker thread replaces it with its encrypted form
     * before storing and posting it.
     */
    String sAccount;
    //other variables
    SharedPreferences prefs;
    /**
     * Must be created in onCreate before any touch arrives, because dispatchTouchEvent forwards
     * every event to it.
     */
    private SimpleGestureFilter detectorExc;
    protected SQLiteDatabase db;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception while reading preferences or wiring views is caught and shown in an error
        // dialog with the exception text, so the activity is not ended.
        try {
            super.onCreate(savedInstanceState);

            // The preferences file name comes from a string resource, which is also kept in myId;
            // MODE_PRIVATE limits the file to this app.
            prefs = getSharedPreferences(myId = getString(R.string.applicationIdString), MODE_PRIVATE);

            // appType 1 selects the alternate theme and button bar and hides the manual
            // subscription controls; any other value uses the default layout.
            appType = prefs.getInt("apptype", 0);

            resourcepage = prefs.getInt("resourcepage", 1);
            iContrast = prefs.getInt("contrast", 0);

            iAuto = prefs.getInt("auto", 0);
            iSize = prefs.getInt("textsize", 0);
            iPadd = prefs.getInt("screenpad", 0);
            bDark = prefs.getBoolean("dark", false);

            // Records this screen's tab number on every creation, including each restart triggered
            // by the switches below.
            prefs.edit().putInt("currentTab", 12).commit();

            // setTheme has to run before setContentView, or the alternate theme would not apply to
            // the inflated layout.
            if (appType==1) { setTheme(R.style.AppThemeFlp); }
            setContentView(R.layout.settings);
            // Exactly one of the two button bars stays visible: flpbuttonsview when appType is 1,
            // buttonsview otherwise.
            if (appType==1) {
                findViewById(R.id.buttonsview).setVisibility(View.GONE);
            } else {
                findViewById(R.id.flpbuttonsview).setVisibility(View.GONE);
            }

            final RelativeLayout RootView = findViewById(R.id.RootView4);
            // Contrast mode draws the same dark colour fully opaque (alpha 255); otherwise alpha
            // 180 makes the background partly transparent.
            if (iContrast == 1)
                RootView.setBackgroundColor(Color.argb(255, 25, 25, 30));
            else
                RootView.setBackgroundColor(Color.argb(180, 25, 25, 30));

//Gestures
            detectorExc = new SimpleGestureFilter(this, this);

            // Every switch below follows the same pattern: it starts checked from the value read
            // above, commits the new value on click, then restarts the activity.
            final Switch tglContrast = findViewById(R.id.switchCon);

            if (iContrast == 1) {
                tglContrast.setChecked(true);
            }

            tglContrast.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (tglContrast.isChecked()) {
                        prefs.edit().putInt("contrast", 1).commit();
                        // Turning contrast on also resets "background" to 0; turning it off leaves
                        // "background" unchanged.
                        prefs.edit().putInt("background", 0).commit();
                    } else {
                        prefs.edit().putInt("contrast", 0).commit();
                    }
                    // finish followed by startActivity with the same intent rebuilds the screen,
                    // so the new value goes through onCreate again rather than being applied in
                    // place.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });

            final Switch tglAuto = findViewById(R.id.switchAuto);
            if (iAuto == 1) {
                tglAuto.setChecked(true);
            }
            tglAuto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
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

            final Switch tglSize = findViewById(R.id.switchSize);
            if (iSize == 1) {
                tglSize.setChecked(true);
            }
            tglSize.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (tglSize.isChecked()) {
                        prefs.edit().putInt("textsize", 1).commit();
                    } else {
                        prefs.edit().putInt("textsize", 0).commit();
                    }
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });

            final Switch tglPadd = findViewById(R.id.switchPadd);
            // The switch shows as checked for any positive padding, but turning it on always
            // stores 15 and turning it off stores 0.
            if (iPadd > 0) {
                tglPadd.setChecked(true);
            }
            tglPadd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (tglPadd.isChecked()) {
                        prefs.edit().putInt("screenpad", 15).commit();
                    } else {
                        prefs.edit().putInt("screenpad", 0).commit();
                    }
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });

            // Only when appType is not 1 is the dark switch wired; for appType 1 it is left alone
            // and four views, including both manual subscription buttons, are hidden.
            if (appType != 1) {
                final Switch tglDark = findViewById(R.id.switchDark);
                if (bDark) {
                    tglDark.setChecked(true);
                }
                // Dark mode is stored as a boolean, not as the 0/1 int the other switches use, so
                // it must be read with getBoolean.
                tglDark.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (tglDark.isChecked()) {
                            prefs.edit().putBoolean("dark", true).commit();
                        } else {
                            prefs.edit().putBoolean("dark", false).commit();
                        }
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);

                    }

                });
            } else {
                (findViewById(R.id.buttonLayout03)).setVisibility(View.GONE);
                (findViewById(R.id.TextView03)).setVisibility(View.GONE);
                (findViewById(R.id.btnManual)).setVisibility(View.GONE);
                (findViewById(R.id.btnManualSave)).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Built with Settings.this because it runs inside onCreate; the Ok button only closes
            // the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(Settings.this).create();
            alertDialog.setTitle("Settings Error");
            alertDialog.setMessage(e.toString());
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
    }

    // Open dialog for user to enter guid, then call function to send to server
    public void ManualClick(View v) {
        // Builds a two-field dialog. On Submit, the entered values are copied into myGuid and
        // myPass and a new thread calls sendGuid, because the network call must not run on the UI
        // thread.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Manually Restore Content");
        alert.setMessage("If you have directly set up an account with CCW app Technical Support in order to manually restore a missing subscription, enter your provided username / password below.  Please email (via \"Feedback\") if you are having trouble transferring content or cannot access your already paid-for subscription.  Normal subscriptions should use \"Subscription\" button on app homepage instead.");
        // Set an EditText view to get user input
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint(R.string.user);
        layout.addView(input);
        final EditText input2 = new EditText(this);
        input2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(input2);
        input2.setHint(R.string.pwd);
        // Both fields sit in one vertical LinearLayout, which serves as the dialog's custom view.
        alert.setView(layout);
        alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Fields rather than locals carry the input into the worker thread.
                myGuid = input.getText().toString();
                myPass = input2.getText().toString();
                    // Perform action on click
                (new Thread() {
                    public void run() {
                        // sendGuid returns the months granted, or -1 on any failure; only a
                        // positive count changes the stored expiry.
                        final int iGuid = sendGuid(myGuid, myPass);
                        if (iGuid > 0) {
                            // A missing "dExpire" falls back to a fixed past date, so the check
                            // below replaces it with the current time.
                            dExpire = SharedClasses.getDate(prefs.getString("dExpire", "2000-05-30"));
                            // Months are added to whichever is later, the stored expiry or now.
                            // Example: 3 months granted with an expiry 2 months away gives 5
                            // months from now; with an expiry already past it gives 3 months from
                            // now.
                            if (dExpire.before (new Date()))
                                dExpire = new Date();
                            Calendar cal1 = Calendar.getInstance();
                            cal1.setTime(dExpire);
                        //adding the months granted by the server
                            cal1.add(Calendar.MONTH, iGuid);
                            dExpire = cal1.getTime();
                            // Stored in the "yyyy-MM-dd HH:mm:ss" text form that is later read
                            // back through SharedClasses.getDate; commit finishes before the UI
                            // message reads the value.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            prefs.edit().putString("dExpire", dateFormat.format(dExpire)).commit();
                        }

                        // Dialogs have to be shown on the UI thread, so the result is posted with
                        // runOnUiThread; iGuid is final so the Runnable can capture it.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The success text reads the newly committed expiry; for a count
                                // of zero or below it is replaced by the invalid-credentials text,
                                // so that expiry is never shown on failure.
                                String message="You have sucessfully restored content for " + iGuid + " months.  Your new expiration date is " + prefs.getString("dExpire", "Unknown");
                                if (iGuid <= 0) message="The manually entered username / password was invalid.  Please email technical support (via \"Feedback\" button) if you have set up an account with us and are having trouble.";
                                AlertDialog alertDialog = new AlertDialog.Builder(Settings.this).create();
                                alertDialog.setTitle("Manual Subscription Entry");
                                alertDialog.setMessage(message);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                            }
                        });
                    }

                }).start();

            }
        });
        // Cancel only closes the dialog; no field or preference is touched.
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.cancel();
                    }
                }
        );
        alert.show();
    }
    /**
     * Called when the user clicks the Save button
     */
    public void ManualSaveClick(View v) {
        // Shows an explanation and an email field in a scrollable dialog. Save checks the address
        // on the UI thread and hands storage and upload to a worker thread.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Save Subscription");
        ScrollView scrollView = new ScrollView(this);
        final TextView infoText = new TextView(this);
        infoText.setText("Your app purchase comes with 24 months subscription included.  Every new subscription purchase adds 12 months.  One subscription is valid on all devices using the same Google Play (or Apple App Store) account.  Please enter your Google Play Store account email address below and click \"Submit\" in order to get credit for this purchase.  Sending your email is optional, but is necessary to sync with multiple devices or automatically transfer your subscription to a new device in the future.  On your new device, hit \"Subscription\" and then \"Restore Existing Subscription\" to get credit for an included or previously purchased subscription.  The email account is sent encrypted and only used to restore a subscription.");
        infoText.setPadding(30,5,30,0);
        // Set an EditText view to get user input
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT );
        input.setHint(R.string.user);
        // The stored account is kept encrypted; it is decrypted with the same key used when saving
        // below, and prefilled only if the result is longer than one character.
        String test = prefs.getString("AccountName", "");
        test = SharedClasses.decrypt(test, "YOUR_ENCRYPTION_KEY");
        if (test.length() > 1) {
            input.setText(test);
        }
        layout.addView(infoText);
        layout.addView(input);
        scrollView.addView(layout);
        alert.setView(scrollView);
        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // iError is shared with the worker thread: 0 means go ahead, -1 means the address
                // failed the pattern, and the thread may later set -2 for a network or server
                // failure.
                iError = 0;
                sAccount = input.getText().toString();
                Pattern pattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9.-]+");
                // The match uses the trimmed text, while sAccount keeps any surrounding spaces for
                // storage and upload.
                Matcher emailMatcher = pattern.matcher(sAccount.trim());
                if(!emailMatcher.matches()){
                    //the string is not a valid email address
                    iError = -1;
                }
                // Perform action on click
                (new Thread() {
                    public void run() {
                        // The account is encrypted and committed whether or not the check passed;
                        // only the server call below depends on iError.
                        sAccount = SharedClasses.encrypt(sAccount, "YOUR_ENCRYPTION_KEY");
                        prefs.edit().putString("AccountName", sAccount).commit();
                        Date dExp;
                        String sType;
                        // Purchase and expiry dates come from preferences, with fixed defaults
                        // when absent. Both branches read expiry the same way and differ only in
                        // the apptype label sent.
                        Date dPur = SharedClasses.getDate(prefs.getString("dPurchase", "2018-06-01"));
                        if (Controls.storetype == 1) {
                            sType = "Amazon";
                            dExp = SharedClasses.getDate(prefs.getString("dExpire", "2020-07-01"));
                        }else{
                            sType = "Android";
                            dExp = SharedClasses.getDate(prefs.getString("dExpire", "2020-07-01"));
                        }
                        String date1 = null;
                        String date2 = null;
                        // Both dates are sent in the same "yyyy-MM-dd HH:mm:ss" text form used for
                        // storage.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        date1 = dateFormat.format(dPur);
                        date2 = dateFormat.format(dExp);
                        // An address that failed the check skips the request entirely, so iError
                        // stays -1 and the dialog reports the bad email.
                        if (iError >= 0) {
                            try {
                                URL url = new URL(RootURL + "/webservice-ccw/CCWReceipt2.php");
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                                String web="YOUR_USER:YOUR_PASSWORD";
                                byte[] data = web.getBytes();
                                String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                                // Each request carries a Basic Authorization header built from the
                                // fixed user:password string encoded with Base64.
                                conn.setRequestProperty("Authorization", "Basic " + base64);
                                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                conn.setRequestProperty("Content-Language", "en-US");

                                // The 10 s read timeout and 15 s connect timeout limit how long
                                // the worker thread can block before it falls into the catch with
                                // -2.
                                conn.setUseCaches(false);
                                conn.setReadTimeout(10000);
                                conn.setConnectTimeout(15000);
                                conn.setRequestMethod("POST");
                                conn.setDoInput(true);
                                conn.setDoOutput(true);

//Connect
                                conn.connect();
                                // The form body holds datepur, acct (already encrypted), apptype
                                // and dateexp.
                                Uri.Builder builder = new Uri.Builder()
                                        .appendQueryParameter("datepur", date1)
                                        .appendQueryParameter("acct", sAccount)
                                        .appendQueryParameter("apptype", sType);
                                if (date2 != null)
                                    builder.appendQueryParameter("dateexp", date2);
                                // getEncodedQuery gives the "name=value&name=value" form with
                                // percent-encoded values, which matches the declared
                                // x-www-form-urlencoded type.
                                String query = builder.build().getEncodedQuery();

//write output stream
                                OutputStream os = conn.getOutputStream();
                                // Written as UTF-8; closing the streams ends the request body
                                // before the status is requested.
                                BufferedWriter writer = new BufferedWriter(
                                        new OutputStreamWriter(os, "UTF-8"));
                                writer.write(query);
                                writer.flush();
                                writer.close();
                                os.close();
                                // Success means the status code's decimal text contains "200". Any
                                // other status throws into the catch below, as do connection and
                                // I/O errors.
                                conn.connect();
                                //Receive the response from the server
                                if (Integer.toString(conn.getResponseCode()).contains("200")) {

// If you reached this point then data was sent successfully
                                    BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                                    // The response body is read to the end and discarded; only the
                                    // status decides the outcome.
                                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
// read and discard the response
                                    String line = "";
                                    while ((line = br.readLine()) != null) {
                                    }
                                    br.close();
                                    conn.disconnect();
                                }else{
                                    throw new Exception("Error from server");
                                }
                            } catch (Exception e) {
                                // Any failure in the request sets -2, which the result dialog
                                // reports as a general save failure rather than a bad email.
                                iError = -2;
                                Log.e("UpdateError", "UErr:" + e.toString());
                            }
                        }
                        // Copied into a final local so the UI Runnable sees the value as it stood
                        // when the thread finished.
                        final int success = iError;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                String message="Your account information has been sucessfully saved.  If you need to install this app on a new or additional phone, select \"Subscription\" and then \"Restore Existing Subscription\" on that new device to get credit for any previously purchased subscription.";
                                // -1 gives the invalid-email text, any other negative value the
                                // contact-support text, and 0 the success text.
                                if (success == -1) {
                                    message = "Your account information could not be saved.  You entered an invalid email address.  Please try again.";
                                } else if (success < 0) {
                                    message="Your account information could not be saved.  Please email CCW app technical support using the\"Feedback\" button if you need to transfer your subscription to a new device, and we can help manually restore it.";
                                }
                                AlertDialog alertDialog = new AlertDialog.Builder(Settings.this).create();
                                alertDialog.setTitle("Save Subscription");
                                alertDialog.setMessage(message);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                            }
                        });


                    }

                }).start();


            }
        });
        // Cancel only closes the dialog; nothing is stored or sent.
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
        // Canceled.
        dialog.cancel();
    }
    }
    );
        alert.show();
    }

    /**
     * Sends the guid (and password) to the server and returns the number of
     * months granted, or -1 on failure.
     */
    public int sendGuid(String sGuid, String sPass)  {
        // Makes a blocking POST on the calling thread, so callers must run it off the UI thread,
        // as ManualClick does. rResult stays -1 unless a 200 response body parses as an integer.
        int rResult = -1;

        //Prepare to send
        try {

            URL url = new URL(RootURL + "/webservice-ccw/CCWCheckGuid.php");
            HttpURLConnection conn = (HttpURLConnection)
                    url.openConnection();

            String web="YOUR_USER:YOUR_PASSWORD";
            byte[] data = web.getBytes();
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            conn.setRequestProperty("Authorization", "Basic " + base64);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Language", "en-US");

            conn.setUseCaches(false);
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

//Connect
            conn.connect();
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("guid1", sGuid);
            if (sPass.length() > 0 && sGuid.contains("@"))
            builder.appendQueryParameter("pwd", sPass);
            String query = builder.build().getEncodedQuery();

//write output stream
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            //Receive the response from the server
            if (Integer.toString(conn.getResponseCode()).contains("200")) {

// If you reached this point then data was sent successfully
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                // Response lines are joined without separators, so a body split over lines "1" and
                // "2" parses as 12.
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
// read the result line by line
                String line = "";
                StringBuilder total = new StringBuilder();
                String line1 = "";
                while ((line1 = br.readLine()) != null) {
                    total.append(line1);
                }
                // A body that is not a plain integer makes parseInt throw NumberFormatException,
                // which is caught silently and leaves -1.
                line = total.toString();
                br.close();
                conn.disconnect();
// getting the final result
                rResult = Integer.parseInt(line);
            }else{
                throw new Exception("Error from server");
            }
//Some thing happended in reading response
        } catch (NumberFormatException ex) {
        } catch (Exception e) {
            // Network, I/O and non-200 failures are logged under "UpdateError" and also return -1.
            Log.e("UpdateError", "UErr:" + e.toString());
        }

        return rResult;
    }

    /**
     * The focused view is taken before the event is dispatched, because dispatch can move focus;
     * the keyboard logic runs only if an EditText had focus beforehand.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            // w is the focus after dispatch, which may differ from v.
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the field's parent coordinates: raw position plus
            // the field's offset minus its screen position. Example: a field at screen x 100 with
            // left 20, touched at raw x 50, gives 50 + 20 - 100 = -30, which is less than 20, so
            // the touch lies outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // The soft keyboard is hidden only when the finger lifts outside the field's bounds;
            // touches inside keep it open.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        // Every event also reaches the gesture filter after normal dispatch; the filter does not
        // change the returned value.
        detectorExc.onTouchEvent(ev);
        return ret;
    }

    /**
     * Swipes detected by the filter have no effect on this screen.
     */
    @Override
    public void onSwipe(int direction) {
    }

    /**
     * Double taps detected by the filter have no effect either.
     */
    @Override
    public void onDoubleTap() {

    }
}
