package com.fenneLin.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A title line: one line of text, aligned left (0), right (1) or centred (2).
 */
public class AlignedTextView extends TextView {
	private static final int[] GRAVITIES = { Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL };

	public AlignedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Back to the title style: one line, 18sp, ellipsized at the end. */
	public void resetStyle() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		setTextSize(18.0F);
	}

	public void setAlignment(int alignment) {
		setGravity(GRAVITIES[alignment] | Gravity.CENTER_VERTICAL);
	}

	public void setTitleText(String text) {
		setText(text);
	}

	public void applyTextColor(int color) {
		setTextColor(color);
	}
}
