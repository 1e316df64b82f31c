package com.umeng.message;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng push's PushAgent (the served SDK has another API): registration assigns a
 * device id and calls back on the main thread; the handlers are kept for the push channel to
 * hand messages to, and a tap on a posted notification reaches the click handler; aliases are
 * kept by alias type. One agent per application.
 */
public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private boolean enabled;
	String registrationId;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
	/** The alias set for each alias type. */
	public final Map<String, String> aliases = new HashMap<String, String>();

	private PushAgent(Context context) {
		this.context = context;
		context.registerReceiver(new NotificationTapReceiver(this), new IntentFilter(NotificationTapReceiver.ACTION),
				Context.RECEIVER_NOT_EXPORTED);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new PushAgent(context.getApplicationContext());
		return instance;
	}

	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
		new Handler(Looper.getMainLooper()).post(new Registration(this, callback));
	}

	/** The real SDK reports the start to its statistics; the stand-in has nowhere to report it. */
	public void onAppStart() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isRegistered() {
		return registrationId != null;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public void setAlias(String alias, String type) {
		aliases.put(type, alias);
	}

	public void deleteAlias(String alias, String type) {
		if (alias.equals(aliases.get(type)))
			aliases.remove(type);
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}
}
