package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of a tag in TagsLinearLayout.
 */
public class AutoNightTextView extends TextView {

	public AutoNightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
