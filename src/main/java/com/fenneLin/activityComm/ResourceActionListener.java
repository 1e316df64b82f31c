package com.fenneLin.activityComm;

import android.view.View;

/**
 * The action button of a resource row: downloads the item, or applies it when it is a skin on the
 * device. The button's tag is the row's position.
 */
final class ResourceActionListener implements View.OnClickListener {
	private final ExtraReader owner;

	ResourceActionListener(ExtraReader owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.handleItemTap(((Integer) v.getTag()).intValue());
	}
}
