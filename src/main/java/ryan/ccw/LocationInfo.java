/*
 * Shows the device's coordinates and a reverse-geocoded street address, and opens map searches
 * centred on that point. onCreate applies the saved colour scheme, then either reuses coordinates
 * saved less than two minutes earlier or asks for a fresh fix through LocationClick and
 * MyLocation. Fixes are delivered to locationResult.gotLocation, which shows them and starts a
 * worker thread that fills the shared address fields. That thread uses the platform Geocoder when
 * storetype is 1 and an HTTP geocoding request otherwise. Both lookups post the address label and
 * dismiss the progress dialog on the UI thread, and onStop saves the last coordinates for the next
 * visit.
 */
package ryan.ccw;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationInfo extends Main
{
	/**
	 * Hides Main's field of the same name; onCreate fills this copy, and onStop uses it as the
	 * preferences file name.
	 */
	String  myId;
	int 	iOld;
	int 	iContrast;
	/**
	 * Hides Main.backg, which defaults to 1. Here it is read from the "background" preference with
	 * default 0, and 1 selects the image backgrounds and translucent label backdrops.
	 */
	int		backg;
	int		storetype;
	int		inapp;
	String	DispAddress;
	
	List<Address> addresses=null;
	/**
	 * 0.0 in lat is the no-coordinates marker: onCreate, gotLocation and the coordinates label all
	 * test for it.
	 */
	double 	lat=0.0;
	double 	lng=0.0;
	boolean done=false;
	long 	trackingTime=0;
	CountDownTimer mytimer;
	CountDownTimer mytimer2;
	/**
	 * Created anew before each lookup; a lookup thread dismisses whichever instance is current
	 * when its UI runnable runs.
	 */
	private ProgressDialog progress;
	
	TextView 	lTextC;
	TextView 	lTextA;
	/**
	 * Address parts are shared between gotLocation, which clears them, and the worker thread,
	 * which fills them. Null means not found yet, which lets the first value found win.
	 */
	String 		lCity=null;
	String 		lZIP=null;
	String 		lAdd1=null;
	String 		lAdd2=null;
	String 		lAdd3=null;
	String 		lState=null;
	String 		lCountry=null;
    
    public LocationInfo()
    {
    	super();
    }
    
    /**
     * Dialogs are built on the parent activity when this one is embedded in another, otherwise on
     * this activity.
     */
    private Context getDialogContext()
    {
            Context context;
           if(getParent() != null) 
            	context = getParent();
            else
            	context = this;
            
           return context;     
    }
    
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        try
        {
	        setContentView(R.layout.location2);
	        
	        myId=getString(R.string.applicationIdString);
	        SharedPreferences settings = getSharedPreferences(myId, MODE_PRIVATE);
	        
	        // Each preference defaults to 0 when absent, so a first run gets the plain dark
	        // background and normal contrast.
	        backg=settings.getInt("background",0);
	        inapp=0;
	        storetype=settings.getInt("appstore",0);
	        iContrast=settings.getInt("contrast",0);
	    	iOld=settings.getInt("old",0);
	    	
	        RelativeLayout tView = findViewById(R.id.RootView);
		 	// Contrast mode overrides the background choice and forces flat light grey in either
		 	// orientation.
		 	if (iContrast==1)
		 	{
		 		tView.setBackgroundColor(Color.argb(0XFF,0XD2,0XD2,0XD2)); //D2D2D2
		 	}
		 	else
		 	{
		 		// Only the image used for backg 1 with iOld 1 differs by orientation; the other
		 		// two cases look the same either way.
		 		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		 		{
		 			if (backg==1 && iOld==1)
		 				tView.setBackgroundResource(R.drawable.backroad4);
		 			else if (backg==1)
		 				tView.setBackgroundResource(R.drawable.backcarbon2);
		 			else
		 				tView.setBackgroundColor(Color.argb(0XFF,50,50,60));
		 		}

		 		else
		 		{
		 			if (backg==1 && iOld==1)
		 				tView.setBackgroundResource(R.drawable.backroad3);
		 			else if (backg==1)
		 				tView.setBackgroundResource(R.drawable.backcarbon2);
		 			else
		 				tView.setBackgroundColor(Color.argb(0XFF,50,50,60));
		 		}
		 	}
		 	if (iOld==1)
		 	{
		 		setOldButtons();
		 	}
	        
	        // A saved fix is reused only if tracktime is under 120000 ms (two minutes) old.
	        // Otherwise tracktime is reset to now and lat stays 0.0, so a fresh fix is requested
	        // below.
	        trackingTime=settings.getLong("tracktime",0); 
	        long millisDiff=System.currentTimeMillis()-trackingTime;
	        if (millisDiff<120000)
	        {	
		    	// Rounds the stored floats to six decimals. For example, 37.1234567 times 1000000
		    	// is 37123456.7, Math.round gives 37123457, and dividing by 1000000.0 gives
		    	// 37.123457. A missing key yields 0, which keeps the no-coordinates marker.
		    	lng=    Math.round(settings.getFloat("longitude", 0)*1000000)/1000000.0;
		    	lat=    Math.round(settings.getFloat("latitude", 0)*1000000)/1000000.0;
	        }
	        else
	        {
	        	settings.edit().putLong("tracktime",System.currentTimeMillis()).commit();
	        }
	        
		 	// backg 1 gives the labels translucent dark backdrops; otherwise contrast 1 turns
		 	// their text black.
		 	lTextC = findViewById(R.id.LocCoordinates);
		 	if (backg==1)
		 		lTextC.setBackgroundColor(Color.argb(0X33,0X14,0X14, 0X14));
		 	else if (iContrast==1)
		 		lTextC.setTextColor(Color.BLACK);
		 	TextView lTextC2 = findViewById(R.id.LocAddress2);
		 	if (backg==1 || iContrast==1)
		 		lTextC2.setTextColor(Color.BLACK);
		 	TextView lTextC3 = findViewById(R.id.Desc);
		 	if (backg==1)
		 		lTextC3.setBackgroundColor(Color.argb(0X99, 0X0F, 0X0F, 0X0F));
		 	else if (iContrast==1)
		 		lTextC3.setTextColor(Color.BLACK);
        }
        catch(Exception e)
        {           
            // A failure in layout or preference setup only shows this toast; execution continues
            // to the location steps below.
            Toast toast=Toast.makeText(this, "Cannot load location screen.  Choose 'Force Stop' in 'Manage Applications' to stop and then Reload CCW app", Toast.LENGTH_LONG);
            toast.show();
        }
		
	 	//hide location button on Amazon Kindle
		if (storetype==1 && Build.MANUFACTURER.equalsIgnoreCase("Amazon") && (Build.MODEL.equalsIgnoreCase("Kindle Fire") || Build.MODEL.startsWith("KF")) )
		{	
			ImageButton bA = findViewById(R.id.buttonGetLocation);
			bA.setVisibility(View.GONE);
		}
		
	 	// lat 0 is the "no coordinates" marker. LocationClick ignores its View argument, so null
	 	// is accepted here. A reused fix is shown and its address looked up as a new one would be.
	 	if (lat==0)
	 		LocationClick(null);		
	 	else
	 	{
	 		lTextA = findViewById(R.id.LocAddress);
	 		// The dialog is created but not shown, because the lookup thread will call dismiss on
	 		// it.
	 		progress=new ProgressDialog(this.getDialogContext());
	 		// Wrapping the saved values in a Location sends them through the same display and
	 		// lookup path as a live fix; the provider string is only a label.
	 		Location fix=new Location("saved");
	 		fix.setLatitude(lat);
	 		fix.setLongitude(lng);
	 		locationResult.gotLocation(fix);
	 	}
    }

	/**
	 * Shows a cancelable spinner and placeholder text, then requests a fix from MyLocation with
	 * locationResult as the callback. On API 23 and later without fine-location permission, it
	 * asks for the permission with request code 1 instead. onRequestPermissionsResult then starts
	 * the fix once permission is granted, and the spinner stays up meanwhile.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void LocationClick(View view)
	{
		try
		{
			progress=new ProgressDialog(this.getDialogContext());
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setMessage("Accessing GPS");
			progress.setCancelable(true);
			progress.setProgress(0);
			progress.show();
			lTextC.setText("Refreshing");
			
			lTextA = findViewById(R.id.LocAddress);
			lTextA.setText("Accessing GPS\nsearching for\naddress...");
		 	if (backg==1)
		 	{
		 		lTextA.setBackgroundColor(Color.argb(0X4C,0X14,0X14, 0X14));
		 		lTextA.setTextColor(Color.WHITE);
		 	}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				{
					requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1 );
				}
				else
				new MyLocation().getLocation(this, locationResult);
			}
			else
				new MyLocation().getLocation(this, locationResult);
		}
		catch(Exception e)
		{
			Toast toast=Toast.makeText(this, "Cannot find current location", Toast.LENGTH_LONG);
	        toast.show();
	        Log.i("LocationLoadError2",e.getLocalizedMessage());
		}
    }
    
    /**
     * The clicked view's tag, Map1 through Map6, picks a search query, and both a geo URI and a
     * web URL are built around the current lat and lng. For lat 40.5, lng -74.25 and tag Map6, the
     * URI is geo:40.5,-74.25?q=FFL&mrt=yp.
     */
    public void RowClick(View v)
	{
		Uri geoPage=null;
		String geoLink="";
		String googleLink="";
		
		try
		{
			 if(v.getTag().equals("Map1"))
			 {	
				geoLink="geo:"+Double.toString(lat)+","+Double.toString(lng)+"?q=Shooting+range,trap+range,skeet+range,Rifle+range&mrt=yp";
				googleLink="http://maps.google.com/maps?q=Shooting+range,trap+range,skeet+range,Rifle+range&mrt=yp&center="+Double.toString(lat)+","+Double.toString(lng);
			 }
			 else if(v.getTag().equals("Map2"))
			 {
				geoLink="geo:"+Double.toString(lat)+","+Double.toString(lng)+"?q=gun+store,gun+shop,firearm+store&mrt=yp";
				googleLink="http://maps.google.com/maps?q=gun+store,gun+shop,firearm+store&mrt=yp&center="+Double.toString(lat)+","+Double.toString(lng);
			 }
			 else if(v.getTag().equals("Map3"))
			 {	
				geoLink="geo:"+Double.toString(lat)+","+Double.toString(lng)+"?q=gun+training,firearm+training&mrt=yp";
				googleLink="http://maps.google.com/maps?q=gun+training,firearm+training&mrt=yp&center="+Double.toString(lat)+","+Double.toString(lng);
			 }
			 else if(v.getTag().equals("Map4"))
			 {	
				geoLink="geo:"+Double.toString(lat)+","+Double.toString(lng)+"?q=gun+repair,gunsmith&mrt=yp";
				googleLink="http://maps.google.com/maps?q=gun+repair,gunsmith&mrt=yp&center="+Double.toString(lat)+","+Double.toString(lng);
			 }
			 else if(v.getTag().equals("Map5"))
			 {	
				geoLink="geo:"+Double.toString(lat)+","+Double.toString(lng)+"?q=Lawyer,Criminal+attorney&mrt=yp";
				googleLink="http://maps.google.com/maps?q=Lawyer,Criminal+attorney&mrt=yp&center="+Double.toString(lat)+","+Double.toString(lng);
			 }
			 else if(v.getTag().equals("Map6"))
			 {
				geoLink="geo:"+Double.toString(lat)+","+Double.toString(lng)+"?q=FFL&mrt=yp";
				googleLink="http://maps.google.com/maps?q=FFL&mrt=yp&center="+Double.toString(lat)+","+Double.toString(lng);
			 }
			 geoPage=Uri.parse(geoLink);
			 Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW,geoPage);
			 // Pinning the intent to the maps app package makes startActivity throw when that app
			 // is missing. The catch then opens googleLink in the Web screen instead.
			 mapIntent.setPackage("com.google.android.apps.maps");
			 startActivity(mapIntent);
		 }
		 catch(Exception e)
		 {
			Intent newPage=new Intent(this, Web.class);
	  		newPage.putExtra("URL", googleLink);
	  		newPage.putExtra("typePage", 0);
	  		startActivity(newPage);
		 }
	}
    
    /**
     * Runs on a worker thread and uses the platform Geocoder, asking for up to 10 results. Each
     * field is set only while still null, so the first result that has it wins. gotLocation clears
     * the fields before each lookup.
     */
    private void fetchAddressAmazon()
    {
  	  	try
	  	{
  	  		Geocoder geoCoder = new Geocoder(this);
        	List<Address> addresses = 
             	geoCoder.getFromLocation(lat, lng, 10);

    	  	for (Address a : addresses)
    	  	{
    	  		if(lAdd1==null)
    	  			lAdd1 = a.getSubThoroughfare();
    	  		if (lAdd2==null)
    	  			lAdd2 = a.getThoroughfare();
    	  		if (lCity==null)
    	  			lCity = a.getLocality();
    	  		if (lState==null)
    	  			lState = a.getAdminArea();
    	  		if (lCountry==null)
    	  			lCountry = a.getCountryName();
    	  		if (lZIP==null)
    	  			lZIP = a.getPostalCode();
    	  	}
    	  	// Street line: "12" and "Main St" give "12 Main St"; a number alone gives "12";
    	  	// otherwise the route alone is used, which may be null.
    	  	if (lAdd1!=null && lAdd1.length()>0 && lAdd2!=null && lAdd2.length()>0)
    	  		lAdd3=lAdd1+" "+lAdd2;
    	  	else if(lAdd1!=null && lAdd1.length()>0)
    	  		lAdd3=lAdd1;
    	  	else
    	  		lAdd3=lAdd2;
        	  		
    	  	runOnUiThread(new Runnable() {
    	  		@Override 
  				public void run() 
  				{  
    	  			// String concatenation prints any part still null as the text null.
    	  			lTextA.setText(lAdd3+"\n"+lCity+"\n"+lState+"\n"+lZIP+"\n"+lCountry);	
    	  		    progress.dismiss();
  				}
  			});	  		  
    	}
    	catch(Exception e) 
    	{
    		// On failure the label shows a fixed message instead of a partial address, and the
    		// method returns without posting the normal result.
    		Log.e("AmazonFetchError", "exception", e);
    		runOnUiThread(new Runnable() {
    	  		@Override 
  				public void run() 
  				{
  					 progress.dismiss();
  					 lTextA.setText("Cannot\nfind\naddress");
  					 Toast.makeText(LocationInfo.this, "Cannot use Reverse Geocoder to find address.  Amazon Maps Service not responding.", Toast.LENGTH_LONG).show();				
  				}
    		});
    		
    		return;
    	}
    }
    
    /**
     * Callback for each fix, saved or live. It writes lat and lng, updates the coordinates label,
     * then hands the address work to a worker thread.
     */
    public MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
        @Override
        public void gotLocation(Location location) 
        {   
            try
            {
        	lat=location.getLatitude();
        	lng=location.getLongitude();

   	 		// Only lat is tested here, while the lookup below needs both lat and lng to be
   	 		// nonzero.
   	 		if (lat==0.0)
                lTextC.setText("Coordinates not available");
            else
                lTextC.setText("Current Latitude: "+lat+" Longitude: "+lng);
   	 		
   	 		// The address lookup does network or geocoder I/O, so it runs on a new thread. It
   	 		// starts only when both coordinates are nonzero, with the last address cleared.
   	 		if (lat!=0.0 && lng!=0)
   	 		{
   	 			lAdd1=lAdd2=lAdd3=lCity=lState=lZIP=lCountry=null;
   	 			new Thread(){ 
   	 			public void run()
   	 			{ 	
   	 				// storetype 1 uses the on-device Geocoder; any other value uses the HTTP
   	 				// geocoding request.
   	 				if(storetype==1)
   	 					fetchAddressAmazon();
   	 				else
   	 					fetchAddress();
    			} 
    			}.start();
   	 		}
           }
           catch(Exception e)
           {
           		// Posted with runOnUiThread so the dialog and label updates run on the UI thread
           		// whichever thread delivered the fix; the toast is skipped when storetype is 1.
           		runOnUiThread(new Runnable() {
           				@Override 
           				public void run() 
           				{   
           					progress.dismiss();
           					lTextC.setText("Coordinates not available");
           					if (storetype!=1)
           					{
           						Toast toast=Toast.makeText(LocationInfo.this, "Cannot access GPS.  Please enable Network coordinates to allow this feature", Toast.LENGTH_LONG);
           						toast.show();
           					}
           				}
           			});
           }
        }
    };
    
    /**
     * Reverse-geocodes lat and lng over HTTPS and parses the JSON reply. Each result's
     * address_components are scanned by type, and each field keeps the first long_name found
     * across results in order.
     */
    private void fetchAddress()
	{
        String location = "https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_API_KEY&latlng="+lat+","+lng+"&sensor=false&language=en";
   		
        HttpURLConnection conn=null;
        try
        {
	    	URL url = new URL(location);
	    	conn = (HttpURLConnection)url.openConnection();   	
	    	conn.setUseCaches(false);
	    	conn.setReadTimeout(10000);
	    	conn.setConnectTimeout(15000);
	    	// Sent as POST with output enabled, but no body is written; all parameters travel in
	    	// the query string.
	    	conn.setRequestMethod("POST");
	    	conn.setDoInput(true);
	    	conn.setDoOutput(true);
	    	conn.connect();
	    	// The status code is turned into text and checked for 200; other codes throw and go to
	    	// the catch.
	    	String responseCode = Integer.toString(conn.getResponseCode());
	    	
	    	if(!responseCode.contains("200"))
	    		throw new Exception("Error from server");
	    		
	      	BufferedInputStream bIn = new BufferedInputStream(conn.getInputStream());
	      	BufferedReader streamReader = new BufferedReader(
	    			 new InputStreamReader(bIn));
	    		

	        StringBuilder builder = new StringBuilder();
	        
	         String inputStr;
	         // Lines are joined without separators, which JSON parsing tolerates because line
	         // breaks in it are only whitespace.
	         while ((inputStr = streamReader.readLine()) != null)
	             builder.append(inputStr);
	         streamReader.close();
	             
	        String jsonText=builder.toString();
	    			
	        JSONObject mainObject= new JSONObject(jsonText);
	        conn.disconnect();
	        
	    	// Getting array of results
	    	JSONArray results = (JSONArray) mainObject.get("results");
	    	
	    	for(int i=0;i<results.length();i++){
	    		JSONObject c= results.getJSONObject(i);
	    		
	    		if(c.has("address_components"))	
	    		{		    		
		    		// Getting address components of the result
		    		JSONArray addcomp=c.getJSONArray("address_components");
		    		
		    		for (int j=0;j<addcomp.length();j++)
		    		{
		    			JSONObject a= addcomp.getJSONObject(j);
		    			
		    			if(c.has("types"))
			    		{
		    				JSONArray t=a.getJSONArray("types");
		    				
		    				for (int k=0;k<t.length();k++)
		    				{
		    					// For example, a component with long_name "Springfield" and types
		    					// [locality, political] sets lCity unless a city was already
		    					// taken.
		    					if("street_number".equals(t.getString(k)) && lAdd1==null)
		    					{
		    						lAdd1=a.getString("long_name");
		    					}
		    					if ("route".equals(t.getString(k)) && lAdd2==null)
		    					{
		    						lAdd2=a.getString("long_name");
		    					}
		    					if ("postal_code".equals(t.getString(k)) && lZIP==null)
		    					{
		    						lZIP=a.getString("long_name");
		    					}
		    					if ("locality".equals(t.getString(k)) && lCity==null)
		    					{
		    						lCity=a.getString("long_name");
		    					}
		    					if ("administrative_area_level_1".equals(t.getString(k)) && lState==null)
		    					{
		    						lState=a.getString("long_name");
		    					}
		    					if ("country".equals(t.getString(k)) && lCountry==null)
		    					{
		    						lCountry=a.getString("long_name");
		    					}
		    				}
		    				
			    		}
		    		}
	    		}
	    	}
	    	
	    	if (lAdd1!=null && lAdd1.length()>0 && lAdd2!=null && lAdd2.length()>0)
	    		lAdd3=lAdd1+" "+lAdd2;
	    	else if(lAdd1!=null && lAdd1.length()>0)
	    		lAdd3=lAdd1;
	    	else
	    		lAdd3=lAdd2;
  		}
  		catch(Exception e) 
  		{ 
  			// After a failure, the catch disconnects, dismisses the dialog and, unless storetype
  			// is 1, shows a toast. Execution still falls through to the update below.
  			if (conn!=null)
  				conn.disconnect();
  			runOnUiThread(new Runnable() {
  				@Override 
  				public void run() {
  					progress.dismiss();
  					if (storetype!=1)
    	  				Toast.makeText(LocationInfo.this, "Cannot use Reverse Geocoder to find address.  Please install Google Maps Package", Toast.LENGTH_LONG).show();
  				}
  			});
  		}
  		
  		// Runs after both success and failure, so the label shows whatever parts were collected,
  		// with null for missing ones, and dismiss is called again.
  		runOnUiThread(new Runnable() {
  				@Override 
  				public void run() 
  				{  
  					lTextA.setText(lAdd3+"\n"+lCity+"\n"+lState+"\n"+lZIP+"\n"+lCountry);	
  			  		progress.dismiss();
  				}
  		});
    }
    
    /**
     * Saves the coordinates narrowed to float, each with its own synchronous commit; onCreate
     * reads them back within the two-minute window.
     */
    @Override protected void onStop()
    {
		   super.onStop();

		   SharedPreferences settings = getSharedPreferences(myId, MODE_PRIVATE);
		   settings.edit().putFloat("latitude", (float)lat).commit();
		   settings.edit().putFloat("longitude", (float)lng).commit();  
    }
    
    /**
     * Request code 1 matches the request made in LocationClick. An empty grantResults, as when the
     * request is interrupted, counts as a denial and shows the alert, whose OK button only closes
     * it.
     */
    @Override
	 public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	 {
	         switch (requestCode)
	         {
	             case 1:
	             {
	                 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
	                 {
	                	 new MyLocation().getLocation(this, locationResult);
	                 }
	                 else
	                 {
	                	AlertDialog alertDialog3 = new AlertDialog.Builder(this).create();
	         			// Setting Dialog Title
	         			alertDialog3.setTitle("GPS Error 4");

	         			// Setting Dialog Message
	         			alertDialog3.setMessage("You must allow Locations permissions to use this feature.  Click 'Allow' when prompted");
	         			        
	         			// Setting OK Button
	         				alertDialog3.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener()
	         				{
	         							@Override
	         							public void onClick(DialogInterface dialog, int id)
	         							{
	         							}
	         				});
	         			
	         			// Showing Alert Message
	         			alertDialog3.show();	
	                 }
	             }
	         }
	}
}
