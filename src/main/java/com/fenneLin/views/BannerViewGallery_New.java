/*
 * Shows images as swipeable ImageView pages in a ViewPager, with a TextIndicator laid over the
 * bottom-right corner. setImages builds one center-cropped page per drawable, stores the page
 * count on the indicator and installs a GridPagerAdapter over the pages. The current index then
 * goes to indexListener, which also hears every page the pager selects afterwards.
 */
package com.fenneLin.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenneLin.adapter.GridPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Paging banner of images with a "page/count" indicator in its bottom-right corner. */
public class BannerViewGallery_New extends FrameLayout implements ViewPager.OnPageChangeListener {

	final ViewPager pager;
	final TextIndicator pageIndicator;
	private final OnBannerIndexListener indexListener = new BannerGalleryListener(this);

	public BannerViewGallery_New(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.addOnPageChangeListener(this);
		addView(pager);
		pageIndicator = new TextIndicator(context, null);
		addView(pageIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.BOTTOM));
	}

	public void setImages(Drawable[] images) {
		List<View> pages = new ArrayList<View>(images.length);
		for (int i = 0; i < images.length; i++) {
			ImageView page = new ImageView(getContext());
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setImageDrawable(images[i]);
			pages.add(page);
		}
		// Stored before the adapter is set and before the first index report, so the count is
		// already in place when the index arrives.
		pageIndicator.pageCount = images.length;
		pager.setAdapter(new GridPagerAdapter(pages));
		// The starting page is reported by hand here, since onPageSelected only fires for later
		// page changes; with no images the index is 0.
		indexListener.onPageChanged(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		indexListener.onPageChanged(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
