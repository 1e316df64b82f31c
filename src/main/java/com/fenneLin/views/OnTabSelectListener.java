package com.fenneLin.views;

/**
 * Notified with the new index after a different tab has been made current.
 */
public interface OnTabSelectListener {
	
	/** select tab
	 * @param index tab index
	 */
	void onTabSelected(int index);
}
