/*
 * Reports the text of a tapped tag view to the layout's tagSelectListener.
 */
package com.fenneLin.views;

import android.view.View;

final class TagClickListener implements View.OnClickListener {

	final TagsLinearLayout layout;

	TagClickListener(TagsLinearLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {
		// Neither check is made here, so tapped views must be AutoNightTextView and
		// tagSelectListener must be set.
		AutoNightTextView tv = (AutoNightTextView) v;
		String txt = tv.getText().toString();
		layout.tagSelectListener.onTagSelected(txt);
	}

}
