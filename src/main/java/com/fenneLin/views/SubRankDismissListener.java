/*
 * Handles a tap in the more-ranks popup. It records the chosen item's id as selected, notifies the
 * layout's rank listener, closes the popup and refreshes the rank list.
 */
package com.fenneLin.views;

import android.view.View;
import android.widget.AdapterView;
import com.fenneLin.bookstore.RankItem;

final class SubRankDismissListener implements AdapterView.OnItemClickListener {

	final SubRankLayout layout;
	
	SubRankDismissListener(SubRankLayout layout)
	{
		this.layout = layout;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The position indexes moreRankItems, so the popup list must show that same list in the
		// same order.
		RankItem item = (RankItem) layout.moreRankItems.get(position);

		// The id is stored before the listener runs, so the listener already sees the new
		// selection.
		layout.selectedRankId = item.id;
		if ( layout.rankSelectListener != null )
			layout.rankSelectListener.onRankSelected(item);
		
		layout.morePopup.dismiss();
		layout.refreshRanks();
	}

}
