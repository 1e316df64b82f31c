/*
 * Sets alpha, horizontal scale and translation on a view, using the View setters on Honeycomb and
 * later and CompatViewAnimation on older platforms. Each compat call reuses the view's compat
 * animation or installs a new one, so values set earlier last only while that animation stays on
 * the view.
 */
package com.fenneLin.helper;

import android.view.View;

public final class ViewAnimationHelper {

	public static void setViewAlpha(View view, float alpha) {
		if (CompatViewAnimation.isPreHoneycomb) {
			CompatViewAnimation.attach(view).setAlpha(alpha);
		} else {
			view.setAlpha(alpha);
		}
	}
	
	public static void setViewScaleX(View view, float scaleX) {
		if (CompatViewAnimation.isPreHoneycomb) {
			CompatViewAnimation.attach(view).setScaleX(scaleX);
		} else {
			view.setScaleX(scaleX);
		}
	}
	
	public static void setViewTranslationX(View view, float translationX) {
		if (CompatViewAnimation.isPreHoneycomb) {
			CompatViewAnimation.attach(view).setTranslationX(translationX);
		} else {
			view.setTranslationX(translationX);
		}
	}
	
	public static void setViewTranslationY(View view, float translationY) {
		if (CompatViewAnimation.isPreHoneycomb) {
			CompatViewAnimation.attach(view).setTranslationY(translationY);
		} else {
			view.setTranslationY(translationY);
		}
	}
}
