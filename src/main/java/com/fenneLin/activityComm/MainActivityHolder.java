/*
 * Shows the bookshelf as a vertical list of the book names BookShelfUtil returns. A static handle
 * to the live screen lets other code call refreshBookShelf. Creating the screen fills the list and
 * then asks DataArrivedHandler for a sync.
 */
package com.fenneLin.activityComm;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneLin.activityManager.BaseActivity;
import com.fenneLin.helper.DataArrivedHandler;
import com.fenneLin.util.BookShelfUtil;

/**
 * The bookshelf: the names of the books BookShelfUtil holds. Its start asks for the synced book.
 */
public class MainActivityHolder extends BaseActivity {
	private static MainActivityHolder instance;
	private LinearLayout shelf;

	/**
	 * The live bookshelf screen, or null.
	 */
	public static MainActivityHolder getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the first refresh, so getInstance already returns this screen while the sync
		// request goes out.
		instance = this;
		shelf = new LinearLayout(this);
		shelf.setOrientation(LinearLayout.VERTICAL);
		setContentView(shelf);
		refreshBookShelf();
		DataArrivedHandler.getInstance().requestSync();
	}

	public void refreshBookShelf() {
		// Clearing first means repeated calls rebuild the list instead of appending duplicate
		// names.
		shelf.removeAllViews();
		for (String name : BookShelfUtil.getBookNames()) {
			TextView book = new TextView(this);
			book.setText(name);
			shelf.addView(book);
		}
	}

	@Override
	protected void onDestroy() {
		// The handle is cleared only when it still points here, so a newer shelf that has already
		// replaced it keeps its handle.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
