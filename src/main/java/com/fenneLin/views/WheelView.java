package com.fenneLin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical wheel of the adapter's items drawn around currentItem. A drag or fling moves it and it
 * settles on an item; a cyclic wheel wraps past its ends.
 */
public class WheelView extends View {

	/** Rows shown: the current item in the middle and two on each side. */
	private static final int VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_DURATION = 400;
	/** animationHandler messages: a fling (justified when it ends) and a justify (finishes). */
	static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	public WheelAdapter adapter;
	public int currentItem;
	public boolean cyclic;
	boolean scrolling;
	/** How far the items are moved down from currentItem's place: under an item, but past the ends of a wheel that does not wrap. */
	int scrollingOffset;
	int lastScrollY;
	final Scroller scroller;
	final Handler animationHandler = new WheelScrollHandler(this);
	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	int getItemHeight() {
		return (int) paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(VISIBLE_ITEMS * getItemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0)
			return;
		int h = getItemHeight();
		int center = getHeight() / 2;
		// The current item's place lies between two lines in the middle.
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
		float baseline = center + scrollingOffset - (paint.ascent() + paint.descent()) / 2;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic)
				index = (index % count + count) % count;
			else if (index < 0 || index >= count)
				continue;
			canvas.drawText(adapter.getItem(index), getWidth() / 2, baseline + i * h, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return false;
		// A release that ends no fling settles the wheel at once.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
			justify();
		return true;
	}

	/** Moves the items down by delta; whole items passed change currentItem. */
	void doScroll(int delta) {
		int h = getItemHeight();
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		int passed = scrollingOffset / h;
		int pos = currentItem - passed;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		currentItem = pos;
		scrollingOffset -= passed * h;
		invalidate();
	}

	/** Scrolls to the nearer item: the current one, or past half an item its neighbour. */
	void justify() {
		int h = getItemHeight();
		int offset = scrollingOffset;
		if (offset > h / 2 && (cyclic || currentItem > 0))
			offset -= h;
		else if (offset < -h / 2 && (cyclic || currentItem < adapter.getItemsCount() - 1))
			offset += h;
		if (offset == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, offset, JUSTIFY_DURATION);
		setNextMessage(MESSAGE_JUSTIFY);
	}

	void startScrolling() {
		scrolling = true;
	}

	void startFlingScroll() {
		setNextMessage(MESSAGE_SCROLL);
	}

	void finishScrolling() {
		scrolling = false;
		invalidate();
	}

	void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	private void setNextMessage(int message) {
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}
}
