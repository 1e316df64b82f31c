/*
 * A callback with no arguments, fired when the tab that is already selected is tapped again.
 */
package com.fenneLin.views;

public interface OnTabReselectListener {
	
	void onTabReselected();	
}
