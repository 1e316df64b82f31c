package com.fenneLin.views;

import android.os.Handler;
import android.os.Message;

final class WheelScrollHandler extends Handler {

	final WheelView wheel;

	WheelScrollHandler(WheelView wheel) {
		this.wheel = wheel;
	}
	@Override
	public void handleMessage(Message msg) {
		// Advances the scroller and applies only the change since the previous message.
		wheel.scroller.computeScrollOffset();
		int currY = wheel.scroller.getCurrY();
		int delta = wheel.lastScrollY - currY;
		wheel.lastScrollY = currY;
		if (delta != 0) {
			wheel.doScroll(delta);
		}
		// 如果滑动到指定位置
		if (Math.abs(currY - wheel.scroller.getFinalY()) <= 0) {
			wheel.scroller.forceFinished(true);
		}
		// Keeps reposting the same what while running. When finished, MESSAGE_SCROLL leads to
		// justify and any other value to finishScrolling.
		if (!wheel.scroller.isFinished()) { //继续滚动
			wheel.animationHandler.sendEmptyMessage(msg.what);
		} else if (msg.what == WheelView.MESSAGE_SCROLL) {
			wheel.justify();
		} else {
			wheel.finishScrolling();
		}
	}
}
