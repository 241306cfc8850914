/*
 * Builds the home screen, reads the store and app-type choices from the app's private preferences,
 * picks the navbar art from them, and opens the settings board on request.
 */
package ryan.ccw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen: the navigation bar and the button that opens the settings board.
 */
public class Controls extends Main {
	/**
	 * Static, so one value is shared by every instance; 0 when appstore was never saved.
	 */
	static int storetype;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.controls);
		myId = getString(R.string.applicationIdString);
		SharedPreferences prefs = getSharedPreferences(myId, MODE_PRIVATE);
		storetype = prefs.getInt("appstore", 0);
		appType = prefs.getInt("apptype", 0);
		// An apptype of 1 wins over the old-style flag, so the old pictures show only when apptype
		// is not 1.
		if (appType == 1) {
			setFLPButtons();
		} else if (prefs.getInt("old", 0) == 1) {
			setOldButtons();
		}
	}

	// Opens the settings board
	public void SettingsClick(View v) {
		Intent intent = new Intent(this, PopupBoard.class);
		intent.putExtra("Type", 1);
		startActivity(intent);
	}
}
