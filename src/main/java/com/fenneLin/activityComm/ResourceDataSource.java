/*
 * Serves two roles. The instance ExtraReader builds holds the item list, and each instance
 * createHolder makes holds one row's three views. bindView derives the state text, the button
 * label and whether the button is enabled from the item's state and type. It paints the button in
 * the fifth color of the current theme.
 */
package com.fenneLin.activityComm;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenneLin.R;
import com.fenneLin.adapter.BaseListAdapter;
import com.fenneLin.resstore.ResMeta;
import com.fenneLin.util.ThemeManager;

import java.util.List;

/**
 * The items of ExtraReader's grid; as a holder made by createHolder it binds one item_skin or
 * item_skintheme row: name, state and the action button.
 */
final class ResourceDataSource extends BaseListAdapter {
	private final ExtraReader reader;
	private TextView nameView;
	private TextView stateView;
	private TextView actionButton;

	ResourceDataSource(Context context, ExtraReader reader, List<ResMeta.MResInfo> items) {
		super(context, items);
		this.reader = reader;
	}

	@Override
	public BaseListAdapter createHolder(View convertView) {
		// A holder needs no context or items; bindView uses only its views and the reader.
		ResourceDataSource holder = new ResourceDataSource(null, reader, null);
		holder.nameView = (TextView) convertView.findViewById(R.id.res_name);
		holder.stateView = (TextView) convertView.findViewById(R.id.res_state);
		holder.actionButton = (TextView) convertView.findViewById(R.id.res_action);
		// All rows share one listener, which tells rows apart by the tag that bindView sets.
		holder.actionButton.setOnClickListener(reader.actionClickListener);
		return holder;
	}

	@Override
	public void bindView(int position, Object data) {
		ResMeta.MResInfo info = (ResMeta.MResInfo) data;
		boolean onDevice = info.state == ResMeta.MResInfo.STATE_INSTALLED || info.state == ResMeta.MResInfo.STATE_LOCAL;
		// Only type 1 items on the device can be in use, and they are matched by row position
		// against currentSkinIndex.
		boolean inUse = info.type == 1 && onDevice && reader.currentSkinIndex == position;
		nameView.setText(info.name);
		// Priority: downloading, then in use, then on the device (local or installed), otherwise
		// not downloaded.
		if (info.state == ResMeta.MResInfo.STATE_DOWNLOADING) {
			stateView.setText("下载中");
		} else if (inUse) {
			stateView.setText("使用中");
		} else if (onDevice) {
			stateView.setText(info.state == ResMeta.MResInfo.STATE_LOCAL ? "本地" : "已安装");
		} else {
			stateView.setText("未下载");
		}
		// Examples: not on the device gives 下载, an on-device skin gives 使用, and an on-device type
		// 2 item gives 已安装.
		actionButton.setText(!onDevice ? "下载" : info.type == 1 ? "使用" : "已安装");
		// Reset on every bind because recycled rows move between positions.
		actionButton.setTag(Integer.valueOf(position));
		// Enabled only when a tap has work to do. For example, a local skin that is not in use is
		// enabled with 使用, while an installed font is disabled.
		actionButton.setEnabled(info.state != ResMeta.MResInfo.STATE_DOWNLOADING && !inUse
				&& !(onDevice && info.type != 1));
		int color = ThemeManager.getCurrentTheme().colors[4].iValue;
		actionButton.setTextColor(color);
		actionButton.setBackgroundDrawable(ExtraReader.createButtonDrawable(0, color, 0x22000000, color));
	}
}
