/*
 * Handles the answer of a delete-confirm dialog for one skin in ExtraReader's grid. Buttons other
 * than 0 do nothing. Button 0 removes the skin's saved record and its .isk file. It then either
 * drops a local skin from the list or marks a server skin as not downloaded, and refreshes the
 * grid.
 */
package com.fenneLin.activityComm;

import android.widget.GridView;

import com.fenneLin.adapter.RankListAdapter;
import com.fenneLin.config.Config;
import com.fenneLin.dialog.DialogCallback;
import com.fenneLin.resstore.ResMeta;

import java.io.File;
import java.util.List;

/**
 * Answer to "确定删除…皮肤包？": button 0 "删除" drops the skin's record and file; a local skin
 * leaves the list, a server skin can be downloaded again.
 */
final class DeleteConfirmListener implements DialogCallback {
	private final ExtraReader reader;
	private final ResMeta.MResInfo info;
	private final List infos;
	private final int position;
	private final GridView grid;

	DeleteConfirmListener(ExtraReader reader, ResMeta.MResInfo info, List infos, int position, GridView grid) {
		this.reader = reader;
		this.info = info;
		this.infos = infos;
		this.position = position;
		this.grid = grid;
	}

	@Override
	public void onButtonClick(int buttonIndex) {
		if (buttonIndex != 0) {
			return;
		}
		Config.DeleteAppThemeByName(info.name);
		// The result of delete is ignored, so a file that is already gone changes nothing.
		new File(reader.skinDir + info.name + ".isk").delete();
		if (info.state == ResMeta.MResInfo.STATE_LOCAL) {
			infos.remove(position);
			// Removing an item before the skin in use shifts that skin down one place, so the
			// index follows it; for example, in use 5 and delete at 2 gives 4. A deletion at or
			// after the index leaves it unchanged.
			if (position < reader.currentSkinIndex) {
				reader.currentSkinIndex--;
			}
		} else {
			info.state = ResMeta.MResInfo.STATE_NONE;
		}
		((RankListAdapter) grid.getAdapter()).notifyDataSetChanged();
	}
}
