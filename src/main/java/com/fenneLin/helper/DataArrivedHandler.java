/*
 * Singleton that asks the book store for the user's synced book and stores the result on the
 * shelf. requestSync sets syncing so only one request is outstanding. A reply with tag 100119
 * clears the flag whether it succeeded or not. A successful reply is saved through BookShelfUtil
 * and refreshes the main shelf if that screen exists.
 */
package com.fenneLin.helper;

import com.fenneLin.activityComm.MainActivityHolder;
import com.fenneLin.listener.DataArrivedListener;
import com.fenneLin.bookstore.BookStoreApi;
import com.fenneLin.util.BookShelfUtil;

import java.util.HashMap;

public class DataArrivedHandler implements DataArrivedListener {

	private static DataArrivedHandler instance = null;
	private boolean syncing = false;

	public static DataArrivedHandler getInstance() {
		if (instance == null) {
			synchronized (DataArrivedHandler.class) {
				if (instance == null) {
					instance = new DataArrivedHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * On success obj is read as a map with "image", "name" and a Long "id". Replies with other
	 * tags are ignored, and every call returns true.
	 */
	public boolean OnNewDataArrived(int tag, int resultCode, Object obj,
                                    Object... params) {
		if (tag == 100119) {
			if (resultCode == 0) {
				if (obj != null) {
					HashMap<String, Object> info = (HashMap<String, Object>) obj;
                    BookShelfUtil.saveSyncedBook((String) info.get("image"),
                            (String) info.get("name"),
                            ((Long) info.get("id")).longValue());
                    if(MainActivityHolder.getInstance() != null){
                        MainActivityHolder.getInstance().refreshBookShelf();
                    }
				}
			}
			syncing = false;
		}
		return true;
	}
	
	public final void requestSync() {
		// No request while one is pending, when a synced book is already saved, or when sync is
		// disabled.
		if (!syncing && !BookShelfUtil.hasSyncedBook() && !BookShelfUtil.isSyncDisabled()) {
			BookStoreApi.getInstance().requestSyncedBook(this);
			syncing = true;
		}
	}
}
