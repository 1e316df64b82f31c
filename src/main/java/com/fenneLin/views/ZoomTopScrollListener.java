/*
 * Top-scroll handler for ZoomOverScrollView. It stores zoomHeight minus y as currentHeight, hands
 * heights below minHeight to shrinkHeader, and otherwise sets the container's padding and resets
 * the header's X scale.
 */
package com.fenneLin.views;

import com.fenneLin.helper.ViewAnimationHelper;

final class ZoomTopScrollListener implements OnTopScrollListener {

	final ZoomOverScrollView zoomView;

	ZoomTopScrollListener(ZoomOverScrollView zoomView) {
		this.zoomView = zoomView;
	}
	
	@Override
	public void onScrollChanged(int y) {
		// A zoomHeight of 300 and a y of 40 give 260, which is stored for the bottom-scroll
		// handler.
		int height = zoomView.zoomHeight - y;
		zoomView.currentHeight = height;
		if (height < zoomView.minHeight) {
			zoomView.shrinkHeader(height);
		} else {
			// This step is skipped when the container is already at minHeight. The padding is
			// height - zoomHeight, so a y of 0 gives 0 and a positive y gives negative padding.
			if (zoomView.headerContainer.getHeight() != zoomView.minHeight) {
				if(zoomView.paddingAtBottom)
					zoomView.headerContainer.setPadding(0, 0, 0, height - zoomView.zoomHeight);
				else
					zoomView.headerContainer.setPadding(0, height - zoomView.zoomHeight, 0, 0);
				ViewAnimationHelper.setViewScaleX(zoomView.headerView, 1.0f);
				zoomView.headerContainer.invalidate();
			}
		}
	}

}
