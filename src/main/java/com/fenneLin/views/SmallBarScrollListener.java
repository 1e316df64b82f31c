/*
 * Resizes SmallBarListView's zoomable header as the list scrolls, then passes each callback on to
 * the list's own scrollListener if one is set. The target height comes from the header view's top,
 * the bar's bottom and minHeight. Below zoomHeight the container is shortened by negative bottom
 * padding. From zoomHeight up, the zoom view's height is set and the view is stretched
 * horizontally. Nothing is resized unless zoomView is set and zoomHeight is positive.
 */
package com.fenneLin.views;

import android.widget.AbsListView;
import com.fenneLin.helper.ViewAnimationHelper;

final class SmallBarScrollListener implements AbsListView.OnScrollListener{

	final SmallBarListView listView;
	
	SmallBarScrollListener(SmallBarListView listView)
	{
		this.listView = listView;
	}
	
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		if(listView.zoomView != null && listView.zoomHeight > 0)
		{
			if(firstVisibleItem == 0)
			{
				// For example, a header top of -50, a bar bottom of 300 and a minHeight of 100
				// give a target of 350.
				int bottom = listView.headerView.getTop() + listView.barView.getBottom() + listView.minHeight;
				// The target height never drops below minHeight.
				if(bottom < listView.minHeight)
					bottom = listView.minHeight;
				// height unchanged: stop here without notifying the wrapped listener
				if(bottom == listView.headerContainer.getHeight())
					return;
				// With zoomHeight 400, a target of 350 sets padding to -50 and keeps scale 1. A
				// target of 500 sets the zoom view's height to 500 and its X scale to 1.25.
				if(bottom < listView.zoomHeight)
				{
					listView.headerContainer.setPadding(0, 0, 0, bottom - listView.zoomHeight);
					ViewAnimationHelper.setViewScaleX(listView.zoomView, 1.0f);
					listView.headerContainer.invalidate();
				}
				else
				{
					listView.headerContainer.setPadding(0, 0, 0, 0);
					listView.zoomView.getLayoutParams().height = bottom;
					ViewAnimationHelper.setViewScaleX(listView.zoomView, 1.0f*bottom/listView.zoomHeight);
					listView.zoomView.requestLayout();
				}
			}
			else if(listView.headerContainer.getHeight() != listView.minHeight)
			{
				listView.headerContainer.setPadding(0, 0, 0, listView.minHeight - listView.zoomHeight);
				ViewAnimationHelper.setViewScaleX(listView.zoomView, 1.0f);
				listView.headerContainer.invalidate();
			}
		}
		// Forwarding happens here only when the onScroll early return above was not taken.
		if ( listView.scrollListener != null )
			listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Settle the header only when scrolling is at rest (SCROLL_STATE_IDLE) and touchMode is 0.
		// It uses the same sizing rule as onScroll.
		if(scrollState == SCROLL_STATE_IDLE && listView.zoomView != null && listView.zoomHeight > 0 && listView.touchMode  == 0)
		{
			int bottom = listView.headerView.getTop() + listView.barView.getBottom() + listView.minHeight;
			if(bottom < listView.minHeight)
				bottom = listView.minHeight;
			// Unlike onScroll, an unchanged height skips only the resize, and the callback is
			// still forwarded below.
			if(bottom != listView.headerContainer.getHeight())
			{
				if(bottom < listView.zoomHeight)
				{
					listView.headerContainer.setPadding(0, 0, 0, bottom - listView.zoomHeight);
					ViewAnimationHelper.setViewScaleX(listView.zoomView, 1.0f);
					listView.headerContainer.invalidate();
				}
				else
				{
					listView.headerContainer.setPadding(0, 0, 0, 0);
					listView.zoomView.getLayoutParams().height = bottom;
					ViewAnimationHelper.setViewScaleX(listView.zoomView, 1.0f*bottom/listView.zoomHeight);
					listView.zoomView.requestLayout();
				}
			}
		}
		
		if ( listView.scrollListener != null )
			listView.scrollListener.onScrollStateChanged(view, scrollState);
	}

}
