/*
 * Drives payments through a singleton. init stores the activity and callback; an order-created
 * result (type 100020) then starts either an Alipay thread or a WeChat PayReq. Confirmation
 * results (type 100021) either finish through the callback or schedule a delayed re-query through
 * PayHandler, for at most ten replies per order. One wait dialog is shared across the steps; if
 * the user presses its button, a later order-created result is dropped. PayHandler and
 * AlipayThread read orderId, orderKey, payType, payInfo and activity straight from this object.
 */
package com.fenneLin.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.bookstore.BookStoreApi;
import com.fenneLin.json.JsonWrapper;
import com.fenneLin.listener.DataArrivedListener;
import com.fenneLin.vip.VipManager;
import com.fenneLin.utils.AppSettings;
import com.fenneLin.tools.Logger;
import com.fenneLin.utils.WxPayHelper;
import com.fenneLin.dialog.DialogFactory;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;

public class PayManager implements android.content.DialogInterface.OnClickListener, DataArrivedListener
{
	Activity activity;
	/**
	 * The created order's pay type, sent by the what 0 re-query in PayHandler.
	 */
	int payType = 1;
	private boolean paying = false;
	Dialog dialog;
	Handler handler;
	private static boolean firstAttempt = true;
	private long chargeStartTime;
	static PayManager instance = null;
	private int appId = -1;
	public static PayManager getInstance()
	{
		if (instance == null)
		{
			synchronized (PayManager.class)
			{
				if (instance == null)
					instance = new PayManager();
			}
		}
		return instance;
	}
	
	String payInfo;
	String orderId;
	String orderKey;
	PayCallback callback;
	
	/**
	 * The wait dialogs are created with this object as their listener, so a button press marks the
	 * dialog dismissed and the type 100020 branch then ignores the order.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogDismissed = true;
	}
	
	private PayManager()
	{
		handler = new PayHandler(this);
	}

	/**
	 * Also clears dialogDismissed, but only when a dialog exists, so the next wait dialog starts
	 * unmarked.
	 */
	private void dismissDialog(){
		if (dialog != null){
			dialog.dismiss();
			dialog = null;
			dialogDismissed = false;
		}
	}
	private int retryCount = 0;
	@Override
	public boolean OnNewDataArrived(int type, int code, Object data,
			Object... args) {
		if (type == 100018) {
			String name = null, bookId = null, msg = null;
			// On failure name, bookId and msg all stay null, as PayCallback documents.
			if (code == 0) {
				name = (String) data;
				bookId = (String) args[0];
				msg = (String) args[1];
			}
			if (callback != null)
				callback.onPayRecord(name, bookId, msg);
		} else if (type == 100020) {
			// After the user dismisses the wait dialog, the created order is neither paid nor
			// reported to the callback.
			if (dialogDismissed)
			{
			}
			else
			{
		
				dismissDialog();
				if (code != 0) {
					if (callback != null)
						callback.onError("订单生成失败");
				}
				else {
					orderId = (String) data;
					// Reset for each new order, so every order gets its own ten confirmation
					// replies.
					retryCount = 0;
					payType = (Integer) args[0];
					// payType 0 treats args[1] as the Alipay order string and 4 as WeChat JSON
					// parameters; other types only record the order here.
					if (payType == 0) {
						payInfo = (String)args[1];
						AlipayThread pay = new AlipayThread(this);
						pay.start();
					}
					else if (payType == 4) {
						JsonWrapper jParam = (JsonWrapper)args[1];
						try {
							PayReq req = new PayReq();
							req.appId			= jParam.getString("appid");
							req.partnerId		= jParam.getString( "partnerid");
							req.prepayId		= jParam.getString("prepayid");
							req.nonceStr		= jParam.getString("noncestr");
							req.timeStamp		= jParam.getString("timestamp");
							req.packageValue 	= jParam.getString("package");
							req.sign			= jParam.getString("sign");
							// The WeChat outcome comes back later through onPayResult.
							if (!WxPayHelper.sendPayReq(req)) {
								if (callback != null)
									callback.onError("微信充值失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (callback != null)
								callback.onError("微信充值失败");
						}
					}
				}
			}
		}
		else if (type == 100021) {
			if (code != 0) {
				dismissDialog();
				if (callback != null)
					callback.onSuccess(-1, null);
			} else {
				boolean vip = (Boolean)data;
				if (vip) {
					dismissDialog();
					Logger.log(">>>>>>>>>>>>>充值成功");
					VipManager.onCharged(chargeStartTime);
					if (callback != null)
						callback.onSuccess((Double)args[1], (List<BookMeta.MBookStoreStyle>) args[2]);
				} else {
					// 订单尚未到账，按支付方式延时再查
					retryCount++;
					// Example: replies 1 to 9 schedule re-queries (500 ms for types 0 and 1, 1000
					// ms for 2 and 4); the tenth not-yet-credited reply makes retryCount 10 and
					// reports onSuccess(-1, null).
					if (retryCount < 10) {
						int payType = (Integer)args[0];
						// Alipay retries go through what 2 with arg1 2, so the handler repeats the
						// kind 0 query.
						if (payType == 0) {
							Message msg = handler.obtainMessage();
							msg.what = 2;
							msg.arg1 = 2;
							msg.obj = vip;
							handler.sendMessageDelayed(msg, 500);
						}
						else if (payType == 1)
							handler.sendEmptyMessageDelayed(0, 500);
						else if (payType == 2)
							handler.sendEmptyMessageDelayed(1, 1000);
						else if (payType == 4)
							handler.sendEmptyMessageDelayed(3, 1000);
					}
					else {
						dismissDialog();
						if (callback != null)
							callback.onSuccess(-1, null);
					}
				}
			}
		}
		return true;
	}
	
	boolean dialogShown = true;
	boolean dialogDismissed = false;
	protected void showWaitDialog(String... args)
	{
		// Keeps at most one wait dialog; args[0] is optional text for it.
		if (dialog == null && dialogShown)
		{
			if (args.length <= 0)
				dialog = DialogFactory.showLoading(activity, this);
			else
				dialog = DialogFactory.showLoadingWithText(activity, args[0], this);
			dialogDismissed = false;
		}
	}
	
	/**
	 * Must run before a payment starts, because the activity it stores is used by AlipayThread and
	 * the wait dialogs.
	 */
	public void init(Activity activity, PayCallback callback) {
		this.activity = activity;
		this.callback = callback;
		appId = AppSettings.getAppId();
		dialogShown = true;
		dialogDismissed = false;
	}
	
	/**
	 * Only drops the callback; this object stays registered with BookStoreApi until unregister is
	 * called.
	 */
	public void release() {
		callback = null;
	}
	
	public void unregister()
	{
		BookStoreApi.getInstance().removeListener(this);
	}
	
	/**
	 * Handles the WeChat result code: 0 starts a kind 4 confirmation query with a wait dialog, -2
	 * reports a cancel, and any other code reports a failure.
	 */
	public void onPayResult(int errorCode) {
		if (errorCode == 0) {
			BookStoreApi.getInstance().queryOrder(4, orderId, null, 0, this);
			showWaitDialog("正在入账...");
		} else if (errorCode == -2) {
			if (callback != null)
				callback.onCancel();
		} else {
			if (callback != null)
				callback.onError("微信充值失败");
		}
	}
}
