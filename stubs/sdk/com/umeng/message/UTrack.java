package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng push's UTrack: records the messages clicked and dismissed (the real SDK
 * reports them to its server). One tracker per application.
 */
public class UTrack {
	private static UTrack instance;
	private final Context context;
	public final List<UMessage> clicked = new ArrayList<UMessage>();
	public final List<UMessage> dismissed = new ArrayList<UMessage>();

	private UTrack(Context context) {
		this.context = context;
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new UTrack(context.getApplicationContext());
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
		clicked.add(msg);
	}

	public void trackMsgDismissed(UMessage msg) {
		dismissed.add(msg);
	}
}
