/*
 * Gesture listener for WheelView. A down while scrolling stops the scroller and clears pending
 * messages. A scroll drags the wheel by the finger's movement. A fling starts the scroller from
 * the wheel's current absolute position.
 */
package com.fenneLin.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

// Listener of gesture
final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		this.wheel = wheel;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		if (wheel.scrolling) {
			// Stops the running animation and drops queued scroll messages so the touch takes over
			// at once.
			wheel.scroller.forceFinished(true);
			wheel.clearMessages();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The absolute position is the item index times the item height plus the partial offset.
		// Item 3, height 40 and offset 10 give 130.
		wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight() + wheel.scrollingOffset;
		// A cyclic wheel flings within plus or minus Integer.MAX_VALUE. Otherwise Y is limited to
		// 0..count*itemHeight.
		int maxY = wheel.cyclic ? Integer.MAX_VALUE : wheel.adapter.getItemsCount() * wheel.getItemHeight();
		int minY = wheel.cyclic ? -maxY : 0;
		// The velocity is negated and halved, so an upward fling increases Y.
		wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY,
				maxY);
		wheel.startFlingScroll();
		return true;
	}
	
	// Scrolling
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		wheel.startScrolling();
		// distanceY is negated, so dragging down gives a positive delta.
		wheel.doScroll((int) -distanceY);
		return true;
	}
}
