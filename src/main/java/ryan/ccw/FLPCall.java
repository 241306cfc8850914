/*
 * Shows an emergency call screen with two buttons, each of which dials a fixed number. Before
 * dialing, each checks for telephony and, on Android M and later, for CALL_PHONE permission. Each
 * button uses its own request code, 6 for CallButtonClick and 5 for CallButtonClickNon.
 * onRequestPermissionsResult uses that code to place the matching call once permission is granted,
 * or to show an alert when it is denied. The background comes from the backg value inherited from
 * Main, and the exit button returns to Controls.
 */
package ryan.ccw;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class FLPCall extends Main {

	String myId;
	RelativeLayout mylayout;
	
	public void onCreate(Bundle savedInstanceState) {
		setTitle("Emergency Call");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flpcalllayout);
		mylayout = findViewById(R.id.RootView);
		myId = getString(R.string.applicationIdString);
		setFLPButtons();
		// Background 1 looks up the flpback1 drawable by name in the package named by the
		// applicationIdString resource; any other value uses a light grey.
		if (backg == 1) {
			int resid = getResources().getIdentifier("flpback1", "drawable", myId);
			mylayout.setBackgroundResource(resid);
		} else {
			mylayout.setBackgroundColor(Color.argb(0xFF, 0xD1, 0xD1, 0xD1));
		}
	}
	
	public void CallButtonClick(View v) {
  		PackageManager pm = getPackageManager();
		boolean b_telephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		if (! b_telephony) {
			Toast.makeText(this, "Cannot call from this device.  Telephone Feature not enabled", Toast.LENGTH_LONG).show();
		} else {	
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					// Code 6 brings the result back to CallButtonClick2.
					requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 6);
				} else {
					CallButtonClick2();
				}
			} else {
				CallButtonClick2();
			}
		}
	}

	public void CallButtonClickNon(View v) {
  		PackageManager pm = getPackageManager();
		boolean b_telephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		if (! b_telephony) {
			Toast.makeText(this, "Cannot call from this device.  Telephone Feature not enabled", Toast.LENGTH_LONG).show();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					// Code 5 brings the result back to CallButtonClickNon2.
					requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 5);
				} else {
					CallButtonClickNon2();
				}
			} else {
				CallButtonClickNon2();
			}
		}
	}

public void CallButtonClick2() {
   // Without CALL_PHONE, the dial attempt throws SecurityException, which is shown as a toast
   // instead of ending the activity.
   try {
	startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:1-800-555-0100")));
   } catch (SecurityException e) {
   	Toast.makeText(this, "You must grant phone permission for this action to work", Toast.LENGTH_LONG).show();
   }
}

public void CallButtonClickNon2() {
   try {
	startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:1-800-555-0101")));
   } catch (SecurityException e) {
   	Toast.makeText(this, "You must grant phone permission for this action to work", Toast.LENGTH_LONG).show();
   }
}

public void ExitButtonClick(View v) {
	Intent myIntent = new Intent(this, Controls.class);
	// CLEAR_TOP with NEW_TASK closes the activities above an existing Controls, this screen
	// included, instead of stacking another Controls on top.
	myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				  Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(myIntent);
}

public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	 switch(requestCode) {
		case 5: {
			// An empty grant array, as when the prompt is cancelled, goes to the alert just like a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				CallButtonClickNon2();
			} else {
				AlertDialog helpDialog = new AlertDialog.Builder(this).create();		
				helpDialog.setTitle("Phone Error");		
				helpDialog.setMessage("You must allow Phone permissions to use this feature.  Click 'Allow' when prompted");
				helpDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				helpDialog.show();
			}			
			// The break keeps a code 5 result from falling into case 6 and dialing the other
			// number as well.
			break;
		}
		case 6: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				CallButtonClick2();
			} else {
				AlertDialog helpDialog = new AlertDialog.Builder(this).create();		
				helpDialog.setTitle("Phone Error");		
				helpDialog.setMessage("You must allow Phone permissions to use this feature.  Click 'Allow' when prompted");
				helpDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				helpDialog.show();
			}			
			break;
		}
	}
}
}
