package com.fenneLin.views;

import com.fenneLin.helper.ViewAnimationHelper;

final class ZoomTopScrollListener implements OnTopScrollListener {

	final ZoomOverScrollView zoomView;

	ZoomTopScrollListener(ZoomOverScrollView zoomView) {
		this.zoomView = zoomView;
	}
	
	@Override
	public void onScrollChanged(int y) {
		// Header height is zoomHeight minus the scroll, kept in currentHeight for the bottom
		// listener. Below minHeight the header shrinks instead.
		int delta = zoomView.zoomHeight - y;
		zoomView.currentHeight = delta;
		if (delta < zoomView.minHeight) {
			zoomView.shrinkHeader(delta);
		} else {
			// Already collapsed to minHeight, so nothing changes. Otherwise the padding side
			// follows paddingAtBottom.
			if (zoomView.headerContainer.getHeight() == zoomView.minHeight)
				;
			else {
				if(zoomView.paddingAtBottom)
					zoomView.headerContainer.setPadding(0, 0, 0, delta - zoomView.zoomHeight);
				else
					zoomView.headerContainer.setPadding(0, delta - zoomView.zoomHeight, 0, 0);
				ViewAnimationHelper.setViewScaleX(zoomView.headerView, 1.0f);
				zoomView.headerContainer.invalidate();
			}
		}
	}

}
