/*
 * Bottom-scroll handler for ZoomOverScrollView. It takes the stored currentHeight minus the scroll
 * y as the header height, clamps it at minHeight, and resizes only when that differs from the
 * container's current height.
 */
package com.fenneLin.views;

import com.fenneLin.helper.ViewAnimationHelper;

final class ZoomBottomScrollListener implements OnBottomScrollListener {

	final ZoomOverScrollView zoomView;

	ZoomBottomScrollListener(ZoomOverScrollView zoomView) {
		this.zoomView = zoomView;
	}
	@Override
	public void onScrollChanged(int y) {
		// currentHeight is written by ZoomTopScrollListener. A currentHeight of 400 and a y of 50
		// give 350.
		int height = zoomView.currentHeight - y;
		if (height < zoomView.minHeight) {
			height = zoomView.minHeight;
		}
		if (height != zoomView.headerContainer.getHeight()) {
			// Below zoomHeight the container is shortened by padding. At or above it the header
			// grows and stretches by height/zoomHeight, so 360/300 gives 1.2.
			if (height < zoomView.zoomHeight) {
				// paddingAtBottom chooses whether the negative padding trims the container's
				// bottom or its top. A height of 250 with zoomHeight 300 gives -50.
				if(zoomView.paddingAtBottom)
					zoomView.headerContainer.setPadding(0, 0, 0, height - zoomView.zoomHeight);
				else
					zoomView.headerContainer.setPadding(0, height - zoomView.zoomHeight, 0, 0);
				ViewAnimationHelper.setViewScaleX(zoomView.headerView, 1.0f);
				zoomView.headerContainer.invalidate();
			} else {
				zoomView.headerContainer.setPadding(0, 0, 0, 0);
				// Setting the layout height and then requesting layout makes the header itself
				// taller, not just stretched.
				zoomView.headerView.getLayoutParams().height = height;
				ViewAnimationHelper.setViewScaleX(zoomView.headerView,1.0f*height/zoomView.zoomHeight);
				zoomView.headerView.requestLayout();
			}
		}
	}

}
