package com.fenneLin.views;

import com.fenneLin.bookstore.RankItem;

/**
 * Receives the rank item picked from either the rank list or the extra ranks popup.
 */
public interface OnRankSelectListener {
	/** select rank item
	 * @param item rankitem
	 */
	void onRankSelected(RankItem item);
}
