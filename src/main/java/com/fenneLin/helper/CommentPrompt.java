/*
 * Decides when to show comment prompts and a pending bookstore style dialog, through one lazily
 * created instance. promptCommentIfNeeded counts calls in Config and prompts at most once per app
 * version. showCommentDialog gates the feature-unlock prompts on how long ago a comment was made.
 * Both share dialogShowing and commentClicked with their button callbacks and dismiss listeners,
 * and the listeners do the jump to the comment page. OnNewDataArrived stores a style that
 * showPendingStyleDialog later shows once.
 */
package com.fenneLin.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.fenneLin.activityComm.TextReader;
import com.fenneLin.application.MyApplication;
import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.style.StyleHelper;
import com.fenneLin.config.Config;
import com.fenneLin.dialog.DialogBuilder;
import com.fenneLin.listener.DataArrivedListener;
import com.fenneLin.stats.Analytics;
import com.fenneLin.views.BookStoreStyleBaseFragment;

/**
 * 评论引导
 */
public final class CommentPrompt implements DataArrivedListener
{
	private static CommentPrompt instance = null;
	
	/**
	 * Set when a prompt is built and cleared only by a dismiss listener; while it is set, both
	 * prompt methods return true without building another dialog.
	 */
	boolean dialogShowing = false;

	/**
	 * Reset before each comment dialog is built, set by the button callbacks, and read by the
	 * dismiss listeners to decide whether to jump.
	 */
	boolean commentClicked = false;

	/**
	 * Taken from args[0] of a successful type 210 result, and written to Config only when the
	 * pending style dialog is actually shown.
	 */
	private int readOverVersion;
	
	/**
	 * True when the current feature dialog is the re-comment variant; RateDialogCallback reads it
	 * to decide whether the second button counts as a comment click.
	 */
	boolean recentlyCommented = false;
	
	public static CommentPrompt getInstance()
	{
		if (instance == null)
			instance = new CommentPrompt();
		return instance;
	}
	
	/**
	 * Returns true when a dialog is already open or a new one was shown, and false once either
	 * stored comment time is at least six hours old.
	 */
	private boolean showCommentDialog(String tip, String okBtn, Activity activity) {
		if (dialogShowing)
			return true;
		
		String title = null;
		recentlyCommented = false;
		long recentCommentTime = Config.GetLong("syspref_comment_for_readnavi", 0);
		
		// Example: a comment 2 hours ago gives diff 7,200,000, below 21,600,000, so the retry
		// text, title and button replace the caller's; at 6 hours or more the method returns
		// false.
		if (recentCommentTime > 0) {
			long diff = System.currentTimeMillis() - recentCommentTime;
			if (diff >= 3600000 * 6)
				return false;
			else {
				recentlyCommented = true;
				tip = "评论后3-12小时生效，请稍后再试。若没有正确完成评论，请重新评论";
				title = "重新评论";
				okBtn = "知道了";
			}
		}
		
		// The first-comment time is checked only when the readnavi timestamp did not already pick
		// the retry variant.
		if (!recentlyCommented) {
			long firstCommentTime = Config.GetLong("syspref_comment_first", 0);
			if (firstCommentTime > 0) {
				long now = System.currentTimeMillis();
				if (now - firstCommentTime >= 3600000 * 6)
					return false;
				else {
					recentlyCommented = true;
					tip = "评论后3-12小时生效，请稍后再试。若没有正确完成评论，请重新评论";
					title = "重新评论";
					okBtn = "知道了";
				}
			}
		}
		
		// Reader screens follow the reader's fullscreen setting, and all other activities the
		// app-wide one.
		boolean fullscreen = (activity instanceof TextReader) ? Config.ReaderSec.iFullScreen  : Config.SystemSec.iAppFullscreen;
		this.commentClicked = false;
		final DialogBuilder db = DialogBuilder.create(activity, true);
		db.setMessage(tip).
			setButtons(title, okBtn).
			setFullScreen(fullscreen).
			setColor(Color.WHITE).
			prepare().
			setCancelable(true).
			setCallback(new RateDialogCallback(this, db));
		db.getDialog().setOnDismissListener(new RateDismissListener(this, activity));
		dialogShowing = true;
		Analytics.onEvent(activity, "showCommentDlg");
		return true;
	}
	
	public boolean promptCommentIfNeeded(String tip, String okBtn, Activity activity) {
		if (dialogShowing)
			return true;
		
		// CommentDismissListener stores the current versionCode after a click, which stops further
		// prompts for this version.
		if (Config.GetInt("syspref_comment_version", 0) == MyApplication.versionCode)
			return false;
		
		int commentCount = Config.GetInt("syspref_comment_count", 0);
		// With a stored count of 0 to 4 the call only increments it, so the dialog appears on the
		// sixth call after a reset.
		if (commentCount < 5) {
			commentCount++;
			Config.PutInt("syspref_comment_count", commentCount);
			return false;
		}
		
		this.commentClicked = false;
		final DialogBuilder db = DialogBuilder.create(activity, true);
		db.setMessage(tip).
			setButtons(null, okBtn).
			setColor(Color.WHITE).
			prepare().
			setCancelable(true).
			setCallback(new CommentDialogCallback(this, db));
		db.getDialog().setOnDismissListener(new CommentDismissListener(this, activity));
		dialogShowing = true;
		Analytics.onEvent(activity, "showCommentDlg");
		return true;
	}
	
	private BookMeta.MBookStoreStyle pendingStyle = null;
	private BookMeta.MBookStoreStyle lastStyle = null;
	@Override
	public boolean OnNewDataArrived(int dataType, int code, Object data,
			Object... args) {
		// A successful type 210 result keeps the style for showPendingStyleDialog and expects an
		// Integer in args[0].
		if (dataType == 210) {
			if (code == 0) {
				pendingStyle = (BookMeta.MBookStoreStyle) data;
				readOverVersion = (Integer) args[0];
			}
		}
		else if (dataType == 208){
			if (code == 0){
				lastStyle = (BookMeta.MBookStoreStyle)data;
			}
		}

		return true;
	}

	public boolean promptCommentForProgress(Activity activity) {
		return showCommentDialog("本功能为阅读进度自定义精确跳转，好评一下，您就可以拥有此特殊神功", "马上去评论", activity);
	}
	
	public boolean promptVipByComment(Activity activity) {
		return showCommentDialog("本功能使用需VIP高级特权，您可通过评论方式获取", "5星好评换VIP批量下载特权", activity);
	}
	
	public boolean showPendingStyleDialog(Activity activity) {
		if (pendingStyle == null)
			return false;
		// When the style is null or its type is unsupported, the method returns false and leaves
		// pendingStyle in place.
		int curStyle = StyleHelper.getStyleType(pendingStyle);
		if (!StyleHelper.isSupported(curStyle))
			return false;
		
		View view = StyleHelper.createStyleView(LayoutInflater.from(activity),
				curStyle, null);
		// Relies on createStyleView returning a BookStoreStyleBaseFragment for every supported style.
		BookStoreStyleBaseFragment fragment = (BookStoreStyleBaseFragment) view;
		fragment.setStyleType(curStyle);
		fragment.bindData(pendingStyle, 0);
		
		fragment.setClickable(true);
		
		// Captured because pendingStyle is cleared below, before the buy callback can run.
		final BookMeta.MBookStoreStyle style = pendingStyle;
		DialogBuilder db = DialogBuilder.create(activity, view);
		db.setButtons("立即参与", null).
			setColors(Color.WHITE, 0xffdcdcdc).
			prepare().
			setCancelable(true).
			setCallback(new StyleBuyCallback(this, style, activity));
		fragment.setFragmentCallback(new StyleFragmentCallback(this, db));
		
		// Clearing the style and saving readOverVersion make each received style appear in at most
		// one dialog.
		pendingStyle = null;
		Config.PutInt("syspref_read_over_version", readOverVersion);
		return true;
	}
}
