/*
 * Resolves the page address before loading it. A value starting with http passes straight through;
 * anything else names a column (or, for typePage 72, becomes URL) in a lookup against the
 * DatabaseHelper3 database. The result, or about:blank when nothing comes back, goes to a WebView
 * that keeps navigation inside itself.
 */
package ryan.ccw;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page. The URL extra is either a web address, loaded as it is, or the tag of a
 * statedetails row, whose page is that column of the States row for the State extra. With
 * typePage 72 the State extra is a Tribes _id and the page is that row's URL.
 */
public class Web extends Main {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		Intent intent = getIntent();
		String url = intent.getStringExtra("URL");
		int typePage = intent.getIntExtra("typePage", 0);
		String state = intent.getStringExtra("State");
		if (url == null) url = "Tribal1"; //StateList sends no URL for the tribal page
		if (!url.startsWith("http")) {
			SQLiteDatabase db = new DatabaseHelper3(this).getReadableDatabase();
			Cursor cursor;
			if (typePage == 72) {
				cursor = db.rawQuery("SELECT URL FROM Tribes WHERE _id = ?", new String[] { state });
				url = "URL";
			} else {
				cursor = db.rawQuery("SELECT * FROM States WHERE State = ?", new String[] { state });
			}
			// getColumnIndex gives -1 for an unknown tag, and moveToFirst is false when no row
			// matches; either way url becomes null.
			int column = cursor.getColumnIndex(url);
			url = (cursor.moveToFirst() && column >= 0) ? cursor.getString(column) : null;
			cursor.close();
			db.close();
		}
		WebView webView = findViewById(R.id.webView1);
		// Without a WebViewClient, link taps would leave the WebView for an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url == null || url.length() == 0 ? "about:blank" : url);
	}
}
