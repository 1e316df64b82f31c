package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list under a zoomable header (headerContainer holding zoomView, zoomHeight high). headerView is
 * the list's header row and barView the part of it above the small bar; as they scroll away the
 * header shrinks down to minHeight. The container's padding must set its height (a LinearLayout
 * does, a FrameLayout drops negative padding).
 */
public class SmallBarListView extends ListView {

	public View zoomView;
	public View headerView;
	public View barView;
	public View headerContainer;
	public int zoomHeight;
	public int minHeight;
	/** 1 while a finger is on the list, else 0. */
	int touchMode;
	OnScrollListener scrollListener;

	public SmallBarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new SmallBarScrollListener(this));
	}

	/** The screen's own listener hears every scroll through SmallBarScrollListener. */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		touchMode = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? 0 : 1;
		return super.onTouchEvent(ev);
	}
}
