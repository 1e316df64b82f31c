/*
 * Handles a tap in the main rank list. An item with id -1 opens the more-ranks view. Any other
 * item is reported to the rank listener, becomes the selected rank and triggers a redraw of the
 * list.
 */
package com.fenneLin.views;

import android.view.View;
import android.widget.AdapterView;
import com.fenneLin.adapter.RankListAdapter;
import com.fenneLin.bookstore.RankItem;

final class SubRankItemClickListener implements AdapterView.OnItemClickListener {

	final SubRankLayout layout;
	
	SubRankItemClickListener(SubRankLayout layout)
	{
		this.layout = layout;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// An id of -1 marks the entry that opens more ranks instead of being selected.
		if ( ((RankItem) layout.rankItems.get(position)).id == -1 )
		{
			layout.showMoreRanks();
		}
		else
		{
			// Here the listener runs before selectedRankId changes, which is the reverse of the
			// popup handler's order.
			if ( layout.rankSelectListener != null )
				layout.rankSelectListener.onRankSelected((RankItem) layout.rankItems.get(position));
			layout.selectedRankId = ((RankItem) layout.rankItems.get(position)).id;
			// The cast requires rankListView's adapter to be a RankListAdapter. Notifying it
			// redraws the rows with the new selection color.
			RankListAdapter adapter = (RankListAdapter)layout.rankListView.getAdapter();
			adapter.notifyDataSetChanged();
		}
	}

}
