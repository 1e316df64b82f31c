package com.fenneLin.views;

/**
 * Fires only for a tap on the tab that is already current.
 */
public interface OnTabClickListener {
	
	/** click the current tab again
	 * @param index tab index
	 */
	void onTabClicked(int index);
}
