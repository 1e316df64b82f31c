package com.fenneLin.views;

/**
 * Receives the text of the tapped tag.
 */
public interface OnTagSelectListener
{
	/**
	 * 当tag被选中时触发
	 * @param text tag内容
	 */
	void onTagSelected(String text);
}
