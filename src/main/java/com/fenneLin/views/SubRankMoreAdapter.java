/*
 * Adapter for the more-ranks rows, built like SubRankAdapter. The public constructor wraps the
 * data, and createHolder returns a holder made through the private constructor with the row's
 * title and divider cached. bindView on that holder sets the name, resets the divider and colors
 * the title by selectedRankId. It adds an arrow drawable at the end of the title only on the row
 * at position 3 whose name equals the fixed label tested below.
 */
package com.fenneLin.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import com.fenneLin.R;
import com.fenneLin.adapter.BaseListAdapter;
import com.fenneLin.bookstore.CategoryItem;
import com.fenneLin.util.ThemeManager;

import java.util.List;

final class SubRankMoreAdapter extends BaseListAdapter {

	final SubRankLayout layout;
	
	private SubRankMoreAdapter(SubRankLayout layout)
	{
		// Holder instances pass null context and data to the base class and work through their
		// cached views.
		super(null, null);
		this.layout = layout;
	}
	
	public SubRankMoreAdapter(SubRankLayout layout, Context context, List data) {
		super(context, data);
		this.layout = layout;
	}

	private TextView titleView;
	private View divider;
	
	@Override
	public final BaseListAdapter createHolder(View convertView) {
		SubRankMoreAdapter holder = new SubRankMoreAdapter(layout);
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
		
		// Both the position and the label must match. Every other row has its compound drawables
		// cleared, so a row that showed the arrow before does not keep it.
		if ( 3 == position && "更多".equals(item.name) )
		{
			// setCompoundDrawablesWithIntrinsicBounds sizes the drawable from its own dimensions,
			// so no bounds are set here.
			Drawable dr = layout.getContext().getResources().getDrawable(R.drawable.ic_more_arrow);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);
		}
		else
			titleView.setCompoundDrawables(null, null, null, null);
	}

}
