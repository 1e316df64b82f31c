/*
 * Opens a pager with one image page per URL in image_iUrls and starts a download for each into the
 * cache directory. Request ids equal page indexes, which is how onComplete finds the ImageView to
 * fill. A page stays blank until its file arrives, and it stays blank if the download does not end
 * with 200.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenneLin.adapter.GridPagerAdapter;
import com.fenneLin.http.HttpManager;
import com.fenneLin.http.HttpRequest;
import com.fenneLin.http.ResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures from the web (extra image_iUrls), one a page, starting at image_index; each is
 * downloaded to the cache and shown when it arrives.
 */
public class WebPictureBrowserFragment extends Activity implements ResponseListener {
	/**
	 * Fully built before the adapter is created, so its indexes line up with the request ids.
	 */
	final List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("image_iUrls");
		for (int i = 0; i < urls.size(); i++) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			pages.add(image);
			HttpRequest request = new HttpRequest(i, urls.get(i), this);
			// Named by index, so a later opening writes picture_0 and the following files again.
			request.setFilePath(new File(getCacheDir(), "picture_" + i).getPath());
			HttpManager.getInstance().submit(request);
		}
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new GridPagerAdapter(pages));
		// Opens at image_index, or at the first page when the extra is absent.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		setContentView(pager);
	}

	/**
	 * The reqId is the page index given at submit time; only status 200 fills the page.
	 */
	@Override
	public void onComplete(int reqId, int result, Object payload, Object extra) {
		// A finished download's payload is the path of its file.
		if (result == 200) {
			((ImageView) pages.get(reqId)).setImageBitmap(BitmapFactory.decodeFile((String) payload));
		}
	}

	@Override
	public void onUpdate(int reqId, int progress, int total, Object extra) {
	}
}
