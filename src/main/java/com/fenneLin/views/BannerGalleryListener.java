/*
 * Forwards each page change from the banner gallery to its page indicator, so the indicator's
 * current page follows the gallery index.
 */
package com.fenneLin.views;

final class BannerGalleryListener implements OnBannerIndexListener {

	final BannerViewGallery_New gallery;

	BannerGalleryListener(BannerViewGallery_New gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void onPageChanged(int index) {
		gallery.pageIndicator.setCurrentPage(index);
	}

}
