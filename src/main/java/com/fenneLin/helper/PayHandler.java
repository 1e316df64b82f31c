/*
 * Handles the delayed and posted messages of one PayManager. For what 0, 1 and 3 it re-queries the
 * order with a different query kind, and for what 2 it handles Alipay output from AlipayThread or
 * a retry from PayManager. Query results return to PayManager as the listener, so this class and
 * its OnNewDataArrived form the confirmation retry loop.
 */
package com.fenneLin.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayResult;
import com.alipay.sdk.app.SignChecker;
import com.fenneLin.bookstore.BookStoreApi;
import com.fenneLin.tools.Logger;

final class PayHandler extends Handler {
	final PayManager owner;
	
	PayHandler(PayManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 0/1/3: 再次查询订单状态；what 2: 处理支付宝返回结果
		if (msg.what == 0)
			BookStoreApi.getInstance().queryOrder(1, owner.orderId, owner.orderKey, owner.payType, owner);
		else if (msg.what == 1)
			BookStoreApi.getInstance().queryOrder(2, owner.orderId, null, 0, owner);
		else if(msg.what == 3)
			BookStoreApi.getInstance().queryOrder(4, owner.orderId, null, 0, owner);
		else if (msg.what == 2) {
			// arg1 1 carries the raw Alipay string. The status codes are matched by substring in
			// this order, so the first one found decides the callback, and an unrecognized status
			// is reported as a failed payment.
			if (msg.arg1 == 1) {
				PayResult alipayResult = new PayResult((String) msg.obj);
				boolean checkSuccess = SignChecker.check(alipayResult.getResult());
				String resultStatus = alipayResult.getResultStatus();
				Logger.log(">>>>>>>>>>>>>>>>>>alipay result status = " + resultStatus + " sign ok = " + checkSuccess);

				if (TextUtils.isEmpty(resultStatus)) {
					if (owner.callback != null)
						owner.callback.onError("支付宝插件调用失败，请检查支付宝，并更新到最新");
				} else if(resultStatus.contains("6002")){
					if (owner.callback != null)
						owner.callback.onError("网络连接错误");
				} else if(resultStatus.contains("6001")){
					if (owner.callback != null)
						owner.callback.onCancel();
				} else if(resultStatus.contains("4000")){
					if (owner.callback != null)
						owner.callback.onError("订单支付失败");
				} else if(resultStatus.contains("8000")){
					if (owner.callback != null)
						owner.callback.onError("正在处理中...");
				} else if(resultStatus.contains("9000")) {
					// 9000 表示支付成功，向服务端确认入账
					BookStoreApi.getInstance().queryOrder(0, owner.orderId, null, 0, owner);
					// showWaitDialog does nothing if a wait dialog already exists or dialogShown
					// is false.
					owner.showWaitDialog("正在入账...");
				} else if (owner.callback != null) {
					owner.callback.onError("订单支付失败");
				}
			} else if (msg.arg1 == 2) {
				// arg1 2 is PayManager's delayed Alipay retry, which repeats the same kind 0 query
				// as after a successful payment.
				BookStoreApi.getInstance().queryOrder(0, owner.orderId, null, 0, owner);
			} else if (msg.arg1 == 3) {
				// arg1 3 comes from AlipayThread when the SDK returned an empty result.
				if (owner.callback != null) {
					owner.callback.onError("支付宝插件调用失败，请检查支付宝，并更新到最新");
				}
			}
		}
	}
}
