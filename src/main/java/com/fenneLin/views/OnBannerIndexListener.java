package com.fenneLin.views;

/** Told the index of each page a banner gallery turns to. */
public interface OnBannerIndexListener {

	void onPageChanged(int index);
}
