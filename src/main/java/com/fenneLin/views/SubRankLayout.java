/*
 * Shows rankItems in a ListView through a RankListAdapter wrapping SubRankAdapter, with clicks
 * going to SubRankItemClickListener. showMoreRanks builds a new list over moreRankItems on each
 * call and shows it as a focusable drop-down popup under this layout, where SubRankDismissListener
 * takes its clicks.
 */
package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.fenneLin.R;
import com.fenneLin.adapter.RankListAdapter;
import com.fenneLin.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rank picker: the list of ranks (rankItems) and, from its entry with id -1, a popup of the extra
 * ranks (moreRankItems). Fill the lists with RankItems, then call refreshRanks.
 */
public class SubRankLayout extends FrameLayout {

	/**
	 * Both lists are handed to the adapters when they are made; after changing them, refreshRanks
	 * is what makes the list redraw.
	 */
	public final List rankItems = new ArrayList();
	public final List moreRankItems = new ArrayList();
	public int selectedRankId;
	public OnRankSelectListener rankSelectListener;
	final ListView rankListView;
	PopupWindow morePopup;

	public SubRankLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		rankListView = new ListView(context);
		rankListView.setAdapter(new RankListAdapter(new SubRankAdapter(this, context, rankItems), R.layout.subrank_item));
		rankListView.setOnItemClickListener(new SubRankItemClickListener(this));
		addView(rankListView);
	}

	public void refreshRanks() {
		((RankListAdapter) rankListView.getAdapter()).notifyDataSetChanged();
	}

	void showMoreRanks() {
		ListView moreListView = new ListView(getContext());
		moreListView.setAdapter(new RankListAdapter(new SubRankMoreAdapter(this, getContext(), moreRankItems), R.layout.subrank_item));
		// colors[0] always exists, since a skin file needs at least as many colours as the five
		// defaults.
		moreListView.setBackgroundColor(ThemeManager.getInstance().colors[0].iValue);
		moreListView.setOnItemClickListener(new SubRankDismissListener(this));
		// Focusable (last argument true), so the popup takes focus from the window under it; width
		// matches this layout and height wraps the rows.
		morePopup = new PopupWindow(moreListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		morePopup.showAsDropDown(this);
	}
}
