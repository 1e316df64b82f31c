/*
 * Adapts a BaseListAdapter to a list widget. Counts and items come from its items list. Each row
 * gets a holder from createHolder, stored in the row's tag so that recycled rows skip the view
 * lookups.
 */
package com.fenneLin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter over a BaseListAdapter: rows come from layoutRes, each with the holder its data
 * source creates.
 */
public class RankListAdapter extends BaseAdapter {
	public final BaseListAdapter dataSource;
	private final int layoutRes;

	public RankListAdapter(BaseListAdapter dataSource, int layoutRes) {
		this.dataSource = dataSource;
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		return dataSource.items.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		BaseListAdapter holder;
		if (row == null) {
			// Inflated without attaching, because the list widget adds the row itself.
			row = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
			holder = dataSource.createHolder(row);
			row.setTag(holder);
		} else {
			// A recycled row reuses the holder stored when it was inflated; only bindView runs
			// again.
			holder = (BaseListAdapter) row.getTag();
		}
		holder.bindView(position, getItem(position));
		return row;
	}
}
