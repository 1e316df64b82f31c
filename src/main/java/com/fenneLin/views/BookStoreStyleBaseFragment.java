package com.fenneLin.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.style.StyleHelper;

/**
 * Shows a book store style (a ViewGroup despite its name): its name, then a row per child that
 * opens that child; a whole-clickable style opens itself on a click anywhere.
 */
public class BookStoreStyleBaseFragment extends LinearLayout {
	private int styleType;
	BookMeta.MBookStoreStyle style;
	int position;
	FragmentCallback callback;

	public BookStoreStyleBaseFragment(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setStyleType(int styleType) {
		this.styleType = styleType;
	}

	public void bindData(BookMeta.MBookStoreStyle style, int position) {
		this.style = style;
		this.position = position;
		removeAllViews();
		TextView title = new TextView(getContext());
		title.setText(style.name);
		addView(title);
		if (StyleHelper.isWholeClickable(styleType, style)) {
			setOnClickListener(new ItemClickListener(this));
			return;
		}
		for (int i = 0; i < style.children.size(); i++) {
			TextView row = new TextView(getContext());
			row.setText(style.children.get(i).name);
			row.setTag(style.children.get(i));
			row.setOnClickListener(new ItemClickListener(this));
			addView(row);
		}
	}

	public void setFragmentCallback(FragmentCallback callback) {
		this.callback = callback;
	}

	/** Opens the item the child shows; false when it shows none. */
	public boolean performChildClick(View child) {
		if (!(child.getTag() instanceof BookMeta.MBookStoreStyle))
			return false;
		openStyle((Activity) getContext(), (BookMeta.MBookStoreStyle) child.getTag(), position);
		return true;
	}

	public static void openAd(Activity activity, BookMeta.MBookStoreStyle ad, int position) {
		openStyle(activity, ad, position);
	}

	/** Views the style's url, if it has one. */
	public static void openStyle(Activity activity, BookMeta.MBookStoreStyle style, int position) {
		if (style.url != null && style.url.length() > 0)
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(style.url)));
	}
}
