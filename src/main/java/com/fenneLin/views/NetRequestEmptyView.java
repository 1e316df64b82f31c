package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stands where a list is while it has no items: empty (0), loading (1) or failed (2); a
 * tap asks the retry listener to load again.
 */
public class NetRequestEmptyView extends TextView {
	private static final String[] STATUS_TEXTS = { "暂无数据", "正在加载...", "获取数据失败，点击重试" };

	public NetRequestEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setStatus(1);
	}

	public void setOnRetryListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}

	public void setStatus(int status, String... texts) {
		setText(STATUS_TEXTS[status]);
	}
}
