/*
 * Entry point for Umeng push handling. registerPush enables the agent with a callback that ties
 * the push alias to the logged-in user. setupPushHandlers installs handlers that pass messages
 * back to this helper. showStylePopup builds a dialog from a message's style payload and wires
 * three listeners to it. The clicked flag shared with those listeners tells a click from a plain
 * dismissal. It is reset per popup, so it tracks only the most recent one.
 */
package com.fenneLin.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.bookstore.BookStoreStyleParser;
import com.fenneLin.style.StyleHelper;
import com.fenneLin.config.Config;
import com.fenneLin.entity.User;
import com.fenneLin.dialog.DialogBuilder;
import com.fenneLin.syn.InforSyn;
import com.fenneLin.views.BookStoreStyleBaseFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

public final class PushHelper {
	private final int typeText = 0;
	private final int typeImage = 1;
	private final int typeWeb = 2;
	private final int typeCustom = 3;
	boolean clicked = false;
	/**
	 * Created when the class loads; getInstance always returns this object.
	 */
	private static PushHelper instance = new PushHelper();

	public PushHelper(){}
	
	public static PushHelper getInstance() {
		return instance;
	}
	
	/**
	 * When the user is logged in, the user id is stored under USER_ID and set as the alias.
	 * Otherwise the stored id is read and removed, and its alias is deleted unless it is the
	 * not-logged-in value. Any exception is swallowed.
	 */
	public static void syncPushAlias(Context context) {
		String notLogin = String.valueOf(User.NO_LOGIN);
		try{
			if (InforSyn.getInstance().isLogin(context)) {
				String userId = String.valueOf(InforSyn.getInstance().getUser().getUserId());
				Config.PutString("USER_ID",userId );
				PushAgent.getInstance(context).setAlias(userId, "USER_ID");
			}else{
				String userId = notLogin;
				// Reading and removing the key together means a logout deletes the alias only
				// once.
				if(Config.ContainKey("USER_ID")){
					userId=Config.GetString("USER_ID",notLogin);
					Config.RemoveKey("USER_ID");
				}
				if(!userId.equalsIgnoreCase(notLogin))
					PushAgent.getInstance(context).deleteAlias(userId, "USER_ID");
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Builds a popup only when the payload parses and its style is supported; otherwise it returns
	 * silently. The context is cast to Activity, so it must be one.
	 */
	public final void showStylePopup(final Context context, final UMessage msg){
		clicked = false;
		BookMeta.MBookStoreStyle msg_data = BookStoreStyleParser.parseStyle(msg.custom);
		if(msg_data != null){
			int style = StyleHelper.getStyleType(msg_data);
			if(StyleHelper.isSupported(style)){
				boolean shouldClickable = StyleHelper.isWholeClickable(style, msg_data);
				View container = StyleHelper.createStyleView(LayoutInflater.from(context), style, null);
				// The style view is cast to BookStoreStyleBaseFragment, and the button and item
				// callbacks drive it.
				final BookStoreStyleBaseFragment content = (BookStoreStyleBaseFragment) container;
				content.setStyleType(style);
				content.bindData(msg_data, 0);
				content.setClickable(true);
				final DialogBuilder dialog = DialogBuilder.create((Activity)context, container);
				// Single button, no title, cancelable. The action listener receives the content so
				// the button can forward the click.
				dialog.setButtons(null, "立即查看").hideTitle()
				.setCancelable(true).setButtonColor(0xffdcdcdc).setCallback(new PopupActionListener(this, dialog, context, msg, shouldClickable, content));
				
				content.setFragmentCallback(new PopupCallback(this, dialog, context, msg));
				
				// Covers every way the dialog closes, including cancel; the click paths set
				// clicked first, so only a close with no click is reported.
				dialog.getDialog().setOnDismissListener(new PopupDismissListener(this, context, msg));
			}
		}
	}
	
	/**
	 * Enabling with the callback makes alias sync happen once registration completes. The token is
	 * also logged right away if the device is already registered.
	 */
	public final void registerPush(Context context){
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable(new PushRegisterCallback(this, mPushAgent, context));
		mPushAgent.onAppStart();
		if (mPushAgent.isEnabled()) {
			if(mPushAgent.isRegistered()){
				Log.d("UmengHelper", "device token--2 = " + mPushAgent.getRegistrationId());
			}
		}
	}
	
	/**
	 * Both handlers keep this helper, so the popups they open share its clicked flag.
	 */
	public final void setupPushHandlers(Context context){
		PushNotificationClickHandler mNotificationClickHandler = 
            new PushNotificationClickHandler(this, context);
        PushAgent.getInstance(context).setNotificationClickHandler(mNotificationClickHandler);
        
        PushMessageHandler mMessageHandler = 
            new PushMessageHandler(this, context);
        PushAgent.getInstance(context).setMessageHandler(mMessageHandler);
	}
	
}
