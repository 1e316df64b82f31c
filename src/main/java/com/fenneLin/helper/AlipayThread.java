/*
 * Runs the Alipay SDK pay call off the main thread and hands the raw result string to the owning
 * PayManager's handler as a what 2 message.
 */
package com.fenneLin.helper;

import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

final class AlipayThread extends Thread {
	AlipayThread(PayManager owner) {
		this.owner = owner;
	}

	final PayManager owner;
		
	public void run() 
	{
		// 构造PayTask 对象
		PayTask alipay = new PayTask(owner.activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(owner.payInfo);
		// An empty result goes out with arg1 3, which PayHandler reports as a plugin failure, and
		// any other string goes out with arg1 1 to be parsed.
		if (TextUtils.isEmpty(result)) {
			Message msg = owner.handler.obtainMessage();
			msg.what = 2;
			msg.arg1 = 3;
			msg.obj = result;
			owner.handler.sendMessage(msg);
		} else {
			Message msg = owner.handler.obtainMessage();
			msg.what = 2;
			msg.arg1 = 1;
			msg.obj = result;
			owner.handler.sendMessage(msg);
		}
	}
}
