package com.fenneLin.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Row source for RankListAdapter: holds the items and, as a holder made by createHolder, binds one
 * row.
 */
public abstract class BaseListAdapter {
	public List items;

	public BaseListAdapter(Context context, List items) {
		this.items = items;
	}

	/**
	 * Returns a holder for a freshly inflated row; RankListAdapter keeps it in the row's tag.
	 */
	public abstract BaseListAdapter createHolder(View convertView);

	public abstract void bindView(int position, Object data);
}
