/*
 * List adapter for sub-rank rows that also serves as its own view holder. The public constructor
 * wraps the data. createHolder builds a holder through the private constructor, which keeps only
 * the layout, and caches the row's title and divider views on it. bindView runs on a holder: it
 * sets the item name, clears the divider's selected, background and focus state, and colors the
 * title by whether the item's id matches the layout's selectedRankId.
 */
package com.fenneLin.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.fenneLin.R;
import com.fenneLin.adapter.BaseListAdapter;
import com.fenneLin.bookstore.CategoryItem;
import com.fenneLin.util.ThemeManager;

import java.util.List;

final class SubRankAdapter extends BaseListAdapter {

	final SubRankLayout layout;
	
	private SubRankAdapter(SubRankLayout layout)
	{
		// Holder instances pass null context and data to the base class and work through their
		// cached views.
		super(null, null);
		this.layout = layout;
	}
	
	public SubRankAdapter(SubRankLayout layout, Context context, List data) {
		super(context, data);
		this.layout = layout;
	}

	private TextView titleView;
	private View divider;
	
	@Override
	public final BaseListAdapter createHolder(View convertView) {
		SubRankAdapter holder = new SubRankAdapter(layout);
		holder.titleView = (TextView) convertView.findViewById(R.id.rankitem_name);
		holder.divider = convertView.findViewById(R.id.rankitem_divider);
		return holder;
	}

	@Override
	public final void bindView(int position, Object data) {
		
		CategoryItem item = (CategoryItem) data;
		titleView.setText(item.name);
		divider.setSelected(false);
		divider.setBackgroundDrawable(null);
		divider.setFocusable(false);

		// The selected row takes theme color entry 4, and every other row takes entry 2.
		if ( item.id == layout.selectedRankId )
			titleView.setTextColor(ThemeManager.getInstance().colors[4].iValue);
		else
			titleView.setTextColor(ThemeManager.getInstance().colors[2].iValue);
	}

}
