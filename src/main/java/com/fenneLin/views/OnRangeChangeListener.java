package com.fenneLin.views;

/**
 * Receives both current bounds together whenever the range changes.
 */
public interface OnRangeChangeListener {

	/**
	 * Called when the range values change
	 * 
	 * @param min current min value
	 * @param max current max value
	 */
	void onRangeChanged(int min, int max);
}
