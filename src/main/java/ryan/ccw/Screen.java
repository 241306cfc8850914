/*
 * Stores the app type from a string resource in the app's shared preferences and then starts the
 * Controls activity right away. A resource value of "1" stores apptype 1, and any other value
 * stores 0. Other screens, such as StateList, read this "apptype" entry from the same preferences
 * file, which is named by the application id. When paused or destroyed, the activity detaches
 * drawable callbacks and empties the view tree under MainRoot. On resume it inflates the intro
 * layout again if that tree was emptied.
 */
package ryan.ccw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Screen extends Main {
	RelativeLayout layM; //RelativeLayout of main layout
	int appType; //App Type
	String myId; //App ID
    SharedPreferences prefs;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//Hide title bar
		setContentView(R.layout.intro); //assign screen
		layM = findViewById(R.id.MainRoot);
		String appTypeT = this.getString(R.string.appTypeString);
		myId = this.getString(R.string.applicationIdString);
		prefs = getSharedPreferences(myId, MODE_PRIVATE);
		// The comparison is exact, so a value such as " 1" falls to type 0. commit() writes
		// synchronously, so the value is saved before the next activity starts and reads it.
		if(appTypeT.equals("1")){
			appType=1;
			prefs.edit().putInt("apptype", 1).commit();
		} else {
			appType=0;
			prefs.edit().putInt("apptype", 0).commit();
		}
		Intent startIntent;
		if (appType == 1){
			startIntent = new Intent(Screen.this, Controls.class);
		} else {
			startIntent = new Intent(Screen.this, Controls.class);
		}
		startActivity(startIntent);//Open controls screen
	}
	/**
	 * Runs one shared fade-in on both intro texts and opens Controls when it ends; any exception,
	 * such as a missing view, is swallowed.
	 */
	private void startAnimating()
	{
		try {
			TextView ck = findViewById(R.id.OpenText1);
			TextView ck2 = findViewById(R.id.OpenText2);
			Animation animFadein = AnimationUtils.loadAnimation(Screen.this, R.anim.fade_in2);
			ck.startAnimation(animFadein);
			ck2.startAnimation(animFadein);
			animFadein.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					Intent startIntent;
					startIntent = new Intent(Screen.this, Controls.class);
					Screen.this.startActivity(startIntent);
				}
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationStart(Animation animation) {
				}
			});
		} catch (Exception e) {
		}
		
	}
	// Recycle images to avoid low memory errors
	@Override
	protected void onPause() {
		super.onPause();
		// This empties MainRoot, which is why onResume checks its child count.
		unbindDrawables(layM);
		System.gc(); 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onPause removed the views: show the screen again when the user comes back
		if (layM.getChildCount() == 0) {
			// Setting the content view again builds a new view tree, so layM has to be looked up
			// again; otherwise it would still point to the emptied old root.
			setContentView(R.layout.intro);
			layM = findViewById(R.id.MainRoot);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(layM);
		System.gc(); 
	}
	/**
	 * Works depth-first: it clears each background's callback so the drawable stops holding its
	 * view, recurses into every child, and then removes the children. Removal happens only after
	 * the loop, so the child indices stay valid during the recursion.
	 */
	private void unbindDrawables(View view) {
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
