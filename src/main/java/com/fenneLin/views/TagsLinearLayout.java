package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows tags as AutoNightTextViews, shortest first, in rows that fit its width. A tap tells
 * tagSelectListener the tag's text, so set it before showing tags.
 */
public class TagsLinearLayout extends LinearLayout {

	public OnTagSelectListener tagSelectListener;
	final List<TagItem> tags = new ArrayList<TagItem>();
	final List<AutoNightTextView> tagViews = new ArrayList<AutoNightTextView>();

	public TagsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Replaces the tags; they are shown once the width is known. */
	public void setTags(List<String> texts) {
		tags.clear();
		for (int i = 0; i < texts.size(); i++)
			tags.add(new TagItem(texts.get(i)));
		post(new TagsRefreshRunnable(this));
	}

	void refreshTags() {
		Collections.sort(tags);
		tagViews.clear();
		TagClickListener listener = new TagClickListener(this);
		for (int i = 0; i < tags.size(); i++) {
			AutoNightTextView tv = new AutoNightTextView(getContext(), null);
			tv.setText(tags.get(i).text);
			tv.setPadding(16, 8, 16, 8);
			tv.setOnClickListener(listener);
			tagViews.add(tv);
		}
	}

	void layoutTags() {
		removeAllViews();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		LinearLayout row = null;
		int used = 0;
		for (int i = 0; i < tagViews.size(); i++) {
			AutoNightTextView tv = tagViews.get(i);
			tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			// A tag starts a new row when it does not fit beside the previous ones.
			if (row == null || used + tv.getMeasuredWidth() > width) {
				row = new LinearLayout(getContext());
				addView(row);
				used = 0;
			}
			row.addView(tv);
			used += tv.getMeasuredWidth();
		}
	}
}
