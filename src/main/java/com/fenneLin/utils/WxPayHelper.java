package com.fenneLin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.fenneLin.application.MyApplication;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * WeChat pay and share through Android intents to WeChat's package (the WeChat SDK is not used).
 */
public final class WxPayHelper {
	static final String WX_PACKAGE = "com.tencent.mm";

	/** Hands the request to WeChat's entry screen; false when WeChat is not installed. */
	public static boolean sendPayReq(PayReq req) {
		Context context = MyApplication.getContext();
		if (!isInstalled(context))
			return false;
		Intent intent = new Intent();
		intent.setClassName(WX_PACKAGE, WX_PACKAGE + ".plugin.base.stub.WXEntryActivity");
		intent.putExtra("_wxapi_payreq_appid", req.appId);
		intent.putExtra("_wxapi_payreq_partnerid", req.partnerId);
		intent.putExtra("_wxapi_payreq_prepayid", req.prepayId);
		intent.putExtra("_wxapi_payreq_noncestr", req.nonceStr);
		intent.putExtra("_wxapi_payreq_timestamp", req.timeStamp);
		intent.putExtra("_wxapi_payreq_packagevalue", req.packageValue);
		intent.putExtra("_wxapi_payreq_sign", req.sign);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/** Announces the app to WeChat. */
	public static void register(Activity activity) {
		Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER");
		intent.setPackage(WX_PACKAGE);
		intent.putExtra("_mmessage_appPackage", activity.getPackageName());
		activity.sendBroadcast(intent);
	}

	/** WeChat's package is installed. */
	public static boolean isSupported(Activity activity) {
		return isInstalled(activity);
	}

	/** Sends the page as text to WeChat's chat (session) or moments (timeline) share screen. */
	public static void shareWebPage(Activity activity, String url, String title, String desc, Bitmap thumb, boolean timeline) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(WX_PACKAGE, WX_PACKAGE + (timeline ? ".ui.tools.ShareToTimeLineUI" : ".ui.tools.ShareImgUI"));
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
		activity.startActivity(intent);
	}

	private static boolean isInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
