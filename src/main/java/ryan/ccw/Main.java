/*
 * Base activity for the app's screens: it loads the tag and root URL strings on creation and
 * supplies the click handlers for the shared bottom button bar, each of which starts another
 * screen. Several handlers read choices from the preferences file named by the application id
 * string and pick the target screen from them. setOldButtons and setFLPButtons restyle the five
 * bar buttons and need a layout that contains all of them.
 */
package ryan.ccw;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class Main extends Activity
{
	public String 	TAG;
	String			myId;
	public String	RootURL;
	int 			appType;
	/**
	 * LocationInfo declares its own myId and backg, which hide these fields, so these defaults
	 * apply only to code in this class.
	 */
	int 			backg=1;
	int 			resize=1;
	int				resourcepage;
	
	public Main(){}
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		TAG=getString(R.string.applicationIdString);
		
		RootURL=getResources().getString(R.string.RootURL1);
    }
	
	/**
	 * Swaps in alternate background images for the bar. A layout missing any of the five ids makes
	 * findViewById return null and the call fail.
	 */
	public void setOldButtons()
	{
		ImageButton bA = findViewById(R.id.ButtonHome);
		ImageButton bB = findViewById(R.id.ButtonPermits);
		ImageButton bC = findViewById(R.id.ButtonStatemap);
		ImageButton bD = findViewById(R.id.ButtonStatelist);
		ImageButton bF = findViewById(R.id.ButtonLocation);
		bA.setBackgroundResource(R.drawable.bhome4);
		bB.setBackgroundResource(R.drawable.bmy4);
		bC.setBackgroundResource(R.drawable.bmap5);
		bD.setBackgroundResource(R.drawable.bstate5);
		bF.setBackgroundResource(R.drawable.blocation4);
	}
	
	/**
	 * Sets each button's image and clears its background, because resource id 0 removes the
	 * background drawable.
	 */
	public void setFLPButtons()
	{
		ImageButton bA = findViewById(R.id.ButtonHome);
		bA.setImageResource(R.drawable.flpbhome);
		bA.setBackgroundResource(0);
		
		ImageButton bB = findViewById(R.id.ButtonPermits);
		bB.setImageResource(R.drawable.flpbmy);
		bB.setBackgroundResource(0);
		
		ImageButton bC = findViewById(R.id.ButtonStatemap);
		bC.setImageResource(R.drawable.flpbmap);
		bC.setBackgroundResource(0);
		
		ImageButton bD = findViewById(R.id.ButtonStatelist);
		bD.setImageResource(R.drawable.flpbstate);
		bD.setBackgroundResource(0);
			
		ImageButton bF = findViewById(R.id.ButtonLocation);
		bF.setImageResource(R.drawable.flpbresources);
		bF.setBackgroundResource(0);
	}
	
	 public void HomeButtonClick(View v)
	   {
		    Intent myIntent=new Intent(this, Controls.class);
		    // With CLEAR_TOP, an existing Controls instance is brought back and the screens above
		    // it are finished, instead of a new copy being stacked.
		    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(myIntent);
	   }
	
	  public void PermitButtonClick(View v)
	   {
		   Intent permitIntent=new Intent(this, MyPermits.class);
		   startActivity(permitIntent);
	   }
	    
	  public void StatelistButtonClick(View v)
	  {
	        Intent listIntent=new Intent(this, StateList.class);
	        startActivity(listIntent);
	  }
	
	  public void StatemapButtonClick(View v)
	  {
		  myId=getString(R.string.applicationIdString);
		  SharedPreferences settings=getSharedPreferences(myId, MODE_PRIVATE);
		  // resizemap defaults to 1, so the StateMap screen is used unless 0 was stored.
		  resize=settings.getInt("resizemap",1);
		  
		  if (resize==0)
		  {
		   Intent mapIntent=new Intent(this, StateMapOld.class);
		   startActivity(mapIntent);
		  }
		  else
		  {
			  Intent mapIntent=new Intent(this, StateMap.class);		  
			  startActivity(mapIntent);
		  }
	  }
	    
	  public void LocationButtonClick(View v)
	  {
		  myId=getString(R.string.applicationIdString);
		  SharedPreferences settings=getSharedPreferences(myId, MODE_PRIVATE);
		  appType=settings.getInt("apptype",0);
		  resourcepage=settings.getInt("resourcepage",1);
		  // apptype 1 sends this button to a web page instead of LocationInfo. resourcepage
		  // chooses typePage 11 (its default value 1) or 12 (any other value).
		  if(appType==1)
		  {		  
			  Intent browserIntent=new Intent(this, Web.class);
			  browserIntent.putExtra("URL", "http://secure.FireArmsLegal.com/Mobile");
			  if (resourcepage==1)
			  {
				  browserIntent.putExtra("typePage", 11);
			  }
			  else
			  {
				  browserIntent.putExtra("typePage", 12);
			  }
			  startActivity(browserIntent);
		   }
		   else
		   {
			  Intent userIntent=new Intent(this, LocationInfo.class);
			  startActivity(userIntent);   
		   }
	  }
	
	@Override protected void onDestroy()
	{
		super.onDestroy();
	}
}
