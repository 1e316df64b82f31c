/*
 * Rebuilds the tags and then lays them out, in that order, each time it runs.
 */
package com.fenneLin.views;

final class TagsRefreshRunnable implements Runnable {

	final TagsLinearLayout layout;

	TagsRefreshRunnable(TagsLinearLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void run() {
        layout.refreshTags();
        layout.layoutTags();
	}
}
