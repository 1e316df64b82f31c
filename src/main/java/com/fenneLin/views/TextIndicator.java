package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenneLin.util.ThemeManager;

/** Text page indicator showing the current page as "page/count" in the skin's text colour. */
public class TextIndicator extends TextView {

	int pageCount;

	public TextIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentPage(int page) {
		setText((page + 1) + "/" + pageCount);
	}

	public void refreshSkin() {
		setTextColor(ThemeManager.getCurrentTheme().colors[1].iValue);
	}
}
