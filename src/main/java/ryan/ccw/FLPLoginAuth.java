/*
 * Runs the member login screen. On start it loads the saved Logon row from the local database,
 * fills the email box, and logs in on its own when a saved email and password are both present. A
 * login, automatic or by button, posts the credentials as a form to the member server on a worker
 * thread, trying HTTPS first and then HTTP, and reads MemberID, ErrorCode and MemberType from the
 * XML reply into shared fields. Status 0 saves the result to the Logon row and opens Controls; any
 * other code shows an alert. Every attempt is also reported to a second web service.
 */
package ryan.ccw;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The credential and status fields are shared between threads: runDB and LogonButtonClick fill
 * them on the main thread, checkAuth overwrites them from the server reply on a worker thread, and
 * sendRec and the result handling read them afterwards.
 */
public class FLPLoginAuth extends Main {
	
	protected Cursor mycursor;
	/**
	 * db2 is reopened and closed by each method that touches the Logon table, so no handle stays
	 * open between calls; db is opened only after a successful login, to reset the Version table.
	 */
	protected SQLiteDatabase db, db2;
	String tEmail = "", tMember = "", tPassword = "";
	/**
	 * iStatus is set back to 199 before every attempt, so it stays at 199 unless an ErrorCode
	 * element in the reply overwrites it.
	 */
	int iMemberType = 0, iStatus = 199;
	Date initDate, lastDate;
	Boolean autoLogin = false;
	RelativeLayout mylayout;
	String myId;
	String XMLOutput = null, XMLStatus = null;
	/**
	 * Shown for any nonzero status without its own message, for example 3. Once a mapped code
	 * replaces this text, the replacement also stays as the message for later unmapped codes.
	 */
	String authMessage = "Could not log in due to general error.  Please try again later.";
	private ProgressDialog progress;


	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flploginlayout);
		mylayout = findViewById(R.id.RootView);
		myId = getString(R.string.applicationIdString);
		// When backg is 1 the background image is looked up by name in this application's package;
		// any other value gives a plain light grey.
		if (backg == 1){
			int resid = getResources().getIdentifier("flpback1", "drawable", myId);
			mylayout.setBackgroundResource(resid);
		} else {
			mylayout.setBackgroundColor(Color.argb(255, 209, 209, 209));
		}
		// Must run before the auto-login check below, because it is what loads tEmail and
		// tPassword from storage.
		runDB();
		// A missing DateLast falls back to a fixed early date, so the day count below always gets
		// a non-null start.
		if (lastDate == null){
			lastDate = SharedClasses.getDate("2000-01-01");
		}
		SharedClasses.daysBetween(lastDate, new Date());

		// Both stored values need at least two characters. The default row holds empty strings, so
		// a fresh install never logs in on its own. autoLogin tells LogonButtonClick to use the
		// stored values instead of the text boxes.
		if (tEmail.length()>1 && tPassword.length()>1)
		{
			autoLogin=true;
			LogonButtonClick(mylayout);
		}

	}//onCreate
	
	public void runDB()
	{
		db2 = new DatabaseHelper(this).getWritableDatabase();  //do DatabaseHelper.java file for master logon
		try
		{
			// Each row read overwrites the fields, so if the table ever held several rows, the
			// last one returned would win.
			mycursor = db2.rawQuery("SELECT Email, Password, DateInit, DateLast, MemberID, StatusID, MemberType from Logon", null);
			if (mycursor.moveToFirst())
		    {
				do
				{
					tEmail = mycursor.getString(mycursor.getColumnIndex("Email"));
					tPassword = mycursor.getString(mycursor.getColumnIndex("Password"));
					initDate = SharedClasses.getDate(mycursor.getString(mycursor.getColumnIndex("DateInit")));
					lastDate = SharedClasses.getDate(mycursor.getString(mycursor.getColumnIndex("DateLast")));
					tMember = mycursor.getString(mycursor.getColumnIndex("MemberID"));
					iStatus = mycursor.getInt(mycursor.getColumnIndex("StatusID"));
					iMemberType = mycursor.getInt(mycursor.getColumnIndex("MemberType"));
				}
				while (mycursor.moveToNext());
				// Null columns become empty strings, so the length checks in onCreate and the
				// query parameters later never see null.
				if(tEmail == null)
				{
					tEmail = "";
				}
				if(tPassword == null )
				{
					tPassword = "";
				}
				if (tMember == null)
				{
					tMember = "";
				}
		    }
			else
				{
				// With no rows yet, a default row is created so that the UPDATE statements in
				// checkAuth and LogonButtonClick, which have no WHERE clause, have a row to
				// change.
				db2.execSQL("INSERT INTO Logon (Email,Password,DateInit,DateLast,MemberID, StatusID) " +
	                    "VALUES('','','2000-01-01','2000-01-01','',199);");
				}
			mycursor.close();
			
			TextView et = findViewById(R.id.eEmail);
			et.setText(tEmail);
	    }
		catch (Exception e)
		    {
			  // Any failure while reading or seeding the table lands here. The fields keep the
			  // values they had, and the database is still closed below.
			  Toast.makeText(this, "Cannot authenticate.",Toast.LENGTH_LONG).show();
		    }
		db2.close();
	}//runDB function
	

	public void LogonButtonClick(View view)
	{
		try
		{
			// A dialog needs a window-owning context, so getDialogContext supplies the host
			// activity when there is one. A failure to show the spinner is ignored and the login
			// still goes ahead.
			progress = new ProgressDialog(getDialogContext());
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setMessage("Logging in");
			progress.setCancelable(true);
			progress.setProgress(0);
			progress.show();
		}
		catch (Exception ex){}
		if(!autoLogin){
			TextView tvemail = findViewById(R.id.eEmail);
			tEmail = tvemail.getText().toString();
			TextView tvpass = findViewById(R.id.ePass);
			tPassword = tvpass.getText().toString();
		}
		// Cleared at once so that a later manual press reads the text boxes again.
		autoLogin = false;
		iStatus = 199;	//server error until the server answers with its own code
		
		// Network calls cannot run on the main thread, so checkAuth and the handling of its result
		// run here, and the alert is posted back with runOnUiThread.
		new Thread() {
			public void run() {
				checkAuth(2);
				progress.dismiss();
				
		       	try {
		    		// checkAuth returns only after its HTTPS try and any HTTP retry, so iStatus
		    		// already holds the final code at this point.
		    		if (iStatus==0)						//0-good,2-nopwd,6/9-wrong pwd,7-locked out,199-server err
		    		{
		    			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    			String strCurrentDateTime = sdf.format(new Date());
		    			String strInitlDt = "";
		    			// The first successful login stores today as DateInit; later logins write
		    			// the stored DateInit back unchanged.
		    			if (initDate == null)
		    			{
		    				strInitlDt = sdf.format(new Date());
		    			}
		    			else
		    			{
		    				strInitlDt = sdf.format(initDate);
		    			}
			    		db = new DatabaseHelper3(FLPLoginAuth.this).getWritableDatabase();
			            db2 = new DatabaseHelper(FLPLoginAuth.this).getWritableDatabase();  //do DatabaseHelper.java file for master logon
			    		// Dates are written as yyyy-MM-dd, the same format as the default row. The
			    		// update has no WHERE clause, so it changes every Logon row; runDB only
			    		// ever inserts one.
			    		String strQry = "update Logon set DateLast = ?, " +
			    				"DateInit = ?,"+
			    				"MemberID = ?, " +
			    				"MemberType = "+Integer.toString(iMemberType)+", "+
			    				"StatusID = "+Integer.toString(iStatus);
			            db2.execSQL(strQry, new Object[] {strCurrentDateTime, strInitlDt, tMember});
			            db2.close();
			            

			            //reset update status
						db.execSQL("UPDATE Version SET UpdateStatus = 0");
						db.close();
		            	Intent intent = new Intent(getBaseContext(), Controls.class);
		        	    // NEW_TASK is needed because the intent is built from the base context.
		        	    // CLEAR_TOP removes anything above an existing Controls screen.
		        	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			          	startActivity(intent); 
		    		}
		    		else 
		    		{
		    			// For example, an ErrorCode of 7 in the reply picks the lockout text. A
		    			// value of 199 here means no ErrorCode was parsed, because the request,
		    			// the retry or the parse failed.
		    			if(iStatus==199)
	    				{
	    					authMessage = "Could not contact server.  Please try again later";
	    				}
		    			else if (iStatus==9 || iStatus==6)
	    				{
	    					authMessage = "Incorrect password or username entered.  Please re-enter username and password";
	    				}
		    			else if (iStatus==7)
	    				{
	    					authMessage = "Account Locked out.  Please wait 30 min.";
	    				}
		    			else if (iStatus==2)
	    				{
	    					authMessage = "Missing password.  Please enter your password.";
	    				}
		    			
	        			// The dialog must be built and shown on the main thread, so it is posted
	        			// from this worker thread.
	        			runOnUiThread(new Runnable() { 
	        		        public void run() { 
	        		        	AlertDialog alertDialog = new AlertDialog.Builder(FLPLoginAuth.this).create();
	        		        	alertDialog.setTitle("Could not authenticate");
	        		        	alertDialog.setMessage(authMessage);
	        		        	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Ok", new DialogInterface.OnClickListener() {
	        			        	public void onClick(DialogInterface dialog, int which) {
		        			        }
	        		        	});
	        		        	alertDialog.show(); 
	        		        } 
	        			});
		    		}
		    	} 
		        catch(Exception err) 
		        {
		        }
			}//run
		}.start();

	}//end LogonButtonClick
	
	/**
	 * Runs on the worker thread. It saves the entered email and password to the Logon row before
	 * contacting the server, posts them with the app key as a URL-encoded form, and on a 200 reply
	 * parses the XML body into tMember, iStatus and iMemberType. Any failure other than a number
	 * parse error retries once with isHttps set to 1; a failure on that retry only reports the
	 * attempt through sendRec.
	 */
	public void checkAuth(int isHttps)  //2=try https first, otherwise http
	{
		db2 = new DatabaseHelper(this).getWritableDatabase();  //do DatabaseHelper.java file for master logon
		try
		{
			String strQry = "update Logon set Email = ?, Password = ?";
	        db2.execSQL(strQry, new Object[] {tEmail, tPassword});
			HttpURLConnection httpsURLConnection; 
			HttpURLConnection httpURLConnection; 
			// Both branches set up a POST with the same headers and timeouts: 15 seconds to
			// connect and 10 seconds per read. Only the scheme and the casing of the path differ,
			// and the connection variable not in use is set to null.
			if (isHttps == 2)
			{
					URL url = new URL("https://secure.memberportal.example/Account/Applogin");     //first try https
					httpsURLConnection = (HttpURLConnection)url.openConnection();
					httpsURLConnection.setRequestProperty("content-Type","application/x-www-form-urlencoded");
					httpsURLConnection.setRequestProperty("content-Language","en-US");
					httpsURLConnection.setUseCaches (false);
					httpsURLConnection.setReadTimeout( 10000 );
					httpsURLConnection.setConnectTimeout( 15000 );
					httpsURLConnection.setRequestMethod("POST"); 
					httpsURLConnection.setDoInput(true);
					httpsURLConnection.setDoOutput(true);
					httpsURLConnection.connect();
					httpURLConnection = null;
			}
			else
			{
						URL url = new URL("http://secure.memberportal.example/Account/AppLogin"); //now try http
						httpURLConnection = (HttpURLConnection)url.openConnection();
						httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
						httpURLConnection.setRequestProperty("Content-Language","en-US");
						httpURLConnection.setUseCaches (false);
						httpURLConnection.setReadTimeout( 10000 );
						httpURLConnection.setConnectTimeout( 15000 );
						httpURLConnection.setRequestMethod("POST"); 
						httpURLConnection.setDoInput(true);
						httpURLConnection.setDoOutput(true);
						httpURLConnection.connect();
						httpsURLConnection = null;
			}// end if

			// getEncodedQuery gives name=value pairs joined by &, percent-encoded, which matches
			// the form Content-Type set above. For example, an email containing a space is sent
			// with %20 in its place.
			Uri.Builder builder = new Uri.Builder()
            .appendQueryParameter("Email", tEmail)
            .appendQueryParameter("Password", tPassword)
            .appendQueryParameter("Key", "YOUR_APP_KEY");
			

			
			//this is adding name value pairs 
			String query = builder.build().getEncodedQuery();
			OutputStream os; 

			if (isHttps == 2)
			{
				os = httpsURLConnection.getOutputStream();
			}
			else
			{
				os = httpURLConnection.getOutputStream();	
			}
						
			// The writer is flushed and closed before the response code is read, so the whole body
			// is sent first.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(query);
			writer.flush();
			writer.close();
			os.close();
			if (isHttps == 2)
			{
				XMLStatus = Integer.toString(httpsURLConnection.getResponseCode());
			}
			else
			{
				XMLStatus = Integer.toString(httpURLConnection.getResponseCode());
			}

			// Any other code throws, which sends control to the retry in the outer catch.
			if (XMLStatus.contains("200"))    //200 is good
			{
			    BufferedInputStream is;
			    if (isHttps == 2)
				{
			    	is = new BufferedInputStream(httpsURLConnection.getInputStream());
				}
			    else
			    {
			    	is = new BufferedInputStream(httpURLConnection.getInputStream());
			    }
			    BufferedReader r = new BufferedReader(new InputStreamReader(is));
		        StringBuilder total = new StringBuilder();
			    String line;
			    // Lines are joined without their line breaks, so the XML is parsed as a single
			    // line.
			    while ((line = r.readLine()) != null) {
			        total.append(line);
			    }
			    r.close();
			    XMLOutput = total.toString();
			    if (isHttps == 2)
				{
			    	httpsURLConnection.disconnect();
				}
			    else
			    {
			    	httpURLConnection.disconnect();
			    }
			}
			else
			{
				throw new Exception("Error from server");
			}

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//do not expand entity references from the server response
			factory.setExpandEntityReferences(false);
			Document doc = null;
			DocumentBuilder builder2;
			try {
				builder2 = factory.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(XMLOutput));
				doc = builder2.parse(is); 
			} catch(Exception e) { 
				Log.e("Error: ", e.getMessage()); 
			}
			// If an element appears more than once, the last one wins. A missing element leaves
			// its field unchanged, so a reply without ErrorCode keeps iStatus at 199.
			NodeList nlMemberID = doc.getElementsByTagName("MemberID");
			for (int i=0; i<nlMemberID.getLength(); i++)
			{
				Element line = (Element)nlMemberID.item(i);
				tMember = line.getTextContent();

			}
			NodeList nlErrorCode = doc.getElementsByTagName("ErrorCode");
			for (int i=0; i<nlErrorCode.getLength(); i++)
			{
				Element line = (Element)nlErrorCode.item(i);
				// A non-numeric ErrorCode or MemberType throws NumberFormatException, which is
				// caught below with no retry and no sendRec call.
				iStatus = Integer.parseInt(line.getTextContent());
			}

			NodeList nlMemberType = doc.getElementsByTagName("MemberType");
			for (int i=0; i<nlMemberType.getLength(); i++)
			{
				Element line = (Element)nlMemberType.item(i);
				iMemberType = Integer.parseInt(line.getTextContent());
			} 
			
			// The report runs on its own thread, so checkAuth returns without waiting for it. It
			// reads the fields as they stand when the thread runs.
			new Thread() {
				public void run() {
					sendRec(); //sends record of the authentication attempt
				}
			}.start();

		}
		catch (NumberFormatException ex)
		{
			Log.e("NumberException",ex.toString());
		}
		catch (Exception ex)  
		{ 
			Log.e("Exception3",ex.toString());
			XMLOutput = ex.toString();
			// The HTTP retry runs recursively on the same thread, so the caller still waits for
			// its result.
			if (isHttps == 2)
			{
				checkAuth(1);  //calls web service with http
			}
			else
			{
				new Thread() {
					public void run() {
						sendRec(); //sends record of the authentication attempt
					}
				}.start();
			}
		}//end catch
		finally
		{
			// Runs after the retry as well, so the handle opened at the top of this call is always
			// closed.
			db2.close();
		}
	}//end checkAuth
	
	/**
	 * Posts an empty request with Basic authentication to a check file under RootURL and returns
	 * the body as an integer; for example, a body of 1 gives 1. A non-200 code, a network error or
	 * a non-numeric body all give -1.
	 */
	public int checkRootURL()
	{
		int intRootResult = -1;
		HttpURLConnection httpsURLConnection; 
		String base64EncodedCredentials = new String (Base64.encode(("YOUR_APP_ID:YOUR_APP_SECRET").getBytes(),0));
			try
			{
				URL url = new URL(RootURL+"/webservice-ccw/URLCheck.txt");
				httpsURLConnection = (HttpURLConnection)url.openConnection();
				httpsURLConnection.setRequestProperty("Authorization", "Basic " +base64EncodedCredentials);
				httpsURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				httpsURLConnection.setRequestProperty("Content-Language","en-US");
				httpsURLConnection.setUseCaches (false);
				httpsURLConnection.setReadTimeout( 10000 );
				httpsURLConnection.setConnectTimeout( 15000 );
				httpsURLConnection.setRequestMethod("POST"); 
				httpsURLConnection.setDoInput(true);
				httpsURLConnection.setDoOutput(true);
				httpsURLConnection.connect();
				httpsURLConnection.connect();
				String strStatus = Integer.toString(httpsURLConnection.getResponseCode());
				String strOutput;
				if (strStatus.contains("200"))
				{
				    BufferedInputStream is = new BufferedInputStream(httpsURLConnection.getInputStream());
				    BufferedReader r = new BufferedReader(new InputStreamReader(is));
				    StringBuilder total = new StringBuilder();
				    String line;
				    while ((line = r.readLine()) != null) {
				        total.append(line);
				    }
				    r.close();
				    strOutput = total.toString();
				    
			    	httpsURLConnection.disconnect();
				}
				else
				{
					throw new Exception("Error from server");
				}
			    intRootResult = Integer.parseInt(strOutput);
			}
			    catch (NumberFormatException ex)
			    {
			        	
			    }
				catch (Exception ex)
				{ 
					Log.e("URLError","UErr:"+ex.toString());
				}
				return intRootResult;
	}//end checkRootURL
	
	
	/**
	 * Posts the email, member ID, final status and platform to the logging service with Basic
	 * authentication. It returns 1 only for a 200 reply and 0 after any error; the calls in
	 * checkAuth ignore the result.
	 */
	public int sendRec()  //sends record of the authentication attempt; returns 1 on success
	{
		int intSendRec = 0;
		HttpURLConnection httpsURLConnection; 
			try
			{
				String base64EncodedCredentials = new String (Base64.encode(("YOUR_APP_ID:YOUR_APP_SECRET").getBytes(),Base64.NO_WRAP));
				URL url = new URL(RootURL+"/webservice-ccw/CCWAuth.php");
				httpsURLConnection = (HttpURLConnection)url.openConnection();
				httpsURLConnection.setRequestProperty("Authorization", "Basic " +base64EncodedCredentials);
				httpsURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				httpsURLConnection.setRequestProperty("Content-Language","en-US");
				httpsURLConnection.setUseCaches (false);
				httpsURLConnection.setReadTimeout( 10000 );
				httpsURLConnection.setConnectTimeout( 15000 );
				httpsURLConnection.setRequestMethod("POST"); 
				httpsURLConnection.setDoInput(true);
				httpsURLConnection.setDoOutput(true);
				httpsURLConnection.connect();

				
				// The values are taken from the shared fields at this moment, so the report shows
				// the status that checkAuth reached.
				Uri.Builder builder = new Uri.Builder()
	            .appendQueryParameter("Email", tEmail)
	            .appendQueryParameter("MemberID", tMember)
	            .appendQueryParameter("StatusID", Integer.toString(iStatus))
	            .appendQueryParameter("Type", "Android");
	            
				//this is adding name value pairs 
				String query = builder.build().getEncodedQuery();
			    OutputStream os = httpsURLConnection.getOutputStream();
			    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			    writer.write(query);
			    writer.flush();
			    writer.close();
			    os.close();

			    httpsURLConnection.connect();
			    Log.i("Responsecode", Integer.toString(httpsURLConnection.getResponseCode()));
			    String strStatus = Integer.toString(httpsURLConnection.getResponseCode());
			    if (strStatus.contains("200"))
			    {
			    	intSendRec = 1;
			    	Log.i("XMLOut","XMLSTATUS-CCW:"+strStatus);
			    }
			    else
			    {
			       throw new Exception("Error from server");
			    }
			}
			catch (Exception ex)  
			{ 
				Log.e("XMLException",ex.toString());
			}
		return intSendRec;
	}//end sendRec
	
	/**
	 * Both buttons open the in-app Web screen with a page address and typePage 10; only the
	 * address differs between them.
	 */
	public void ForgotButtonClick(View view)
	{
		Intent in2 = new Intent(FLPLoginAuth.this, Web.class);
		in2.putExtra("URL", "http://secure.memberportal.example/Account/ForgotPassword");
		in2.putExtra("typePage", 10);
		startActivity(in2);
	}
	
	public void JoinButtonClick(View view)
	{
		Intent in2 = new Intent(FLPLoginAuth.this, Web.class);
		in2.putExtra("URL", "https://memberportal.example/about-us");
		in2.putExtra("typePage", 10);
		startActivity(in2);
	}
	/**
	 * getParent is non-null when this activity is hosted inside another. In that case dialogs are
	 * attached to the host, which owns the window.
	 */
	private Context getDialogContext() {
		Context context;
	        if (getParent() != null) 
	        	context = getParent(); 
	        else 
	        	context = this;
	        return context;
	        }
	
}//end class
