/*
 * Tests the PayManager singleton against a local ReaderServer whose URL is placed in
 * OnlineParams.host. Each PayCallback call is appended to events as a string, and each test
 * compares the whole ordered list. Order results and pay results arrive through OnNewDataArrived,
 * onPayResult and messages sent to the manager's handler. Some answers come from background work,
 * so waitFor advances the main looper until enough events exist. setUp clears the static instance
 * and calls init on a fresh activity before every test. tearDown stops the server and resets the
 * static paid flag.
 */
package com.fenneLin.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.config.OnlineParams;
import com.fenneLin.json.JsonWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import readerserver.ReaderServer;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
	/**
	 * Root of the server's data. The order-status test writes order/P1.json here.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	ReaderServer server;
	PayManager pm;
	List<String> events = new ArrayList<String>();
	/**
	 * Expected failure strings already carry the "error " prefix that Recorder adds.
	 */
	static final String WX_ERR = "error 微信充值失败", PLUGIN = "error 支付宝插件调用失败，请检查支付宝，并更新到最新";
	/**
	 * Order payload in single-quoted JSON. Its prepayid "pp" is checked on the intent the manager
	 * starts.
	 */
	static final String WX = "{'appid':'wx1','partnerid':'p','prepayid':'pp','noncestr':'n','timestamp':'1','package':'Sign=WXPay','sign':'s'}";

	class Recorder implements PayCallback {
		public void onError(String msg) { events.add("error " + msg); }
		public void onPayRecord(String a, String b, String c) { events.add("record " + a + " " + b + " " + c); }
		public void onCancel() { events.add("cancel"); }
		public void onSuccess(double money, List<BookMeta.MBookStoreStyle> styles) {
			// With no styles this records "null"; otherwise it records the first style's name,
			// e.g. "success 6.5 包月" for P1.json.
			events.add("success " + money + " " + (styles == null ? null : styles.get(0).name));
		}
	}

	@Before public void setUp() throws Exception {
		server = new ReaderServer(tmp.getRoot());
		OnlineParams.host = server.url();
		// Cleared before getInstance so that each test starts with no stored instance.
		PayManager.instance = null;
		pm = PayManager.getInstance();
		pm.init(Robolectric.buildActivity(Activity.class).setup().get(), new Recorder());
	}

	@After public void tearDown() {
		server.stop();
		// paid is static on ReaderServer, so it is reset here or a test that set it would leave
		// later orders paid.
		ReaderServer.paid = false;
	}

	/**
	 * Up to 500 rounds, each moving the main looper clock 100 ms (50 s in all) and sleeping 5 ms
	 * for background threads. It returns quietly if events never reach n, so the caller's
	 * assertEquals reports the shortfall.
	 */
	void waitFor(int n) throws Exception {
		for (int i = 0; i < 500 && events.size() < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}
	}

	/**
	 * Only two events are expected in all: the failure of the first order and one cancel from the
	 * wait dialog's negative button. Order A2, arriving after the cancel, neither replaces orderId
	 * "A1" nor adds an event.
	 */
	@Test public void alipayOrderEndsUnpaidAndLateOrderIsDropped() throws Exception {
		pm.OnNewDataArrived(100020, 1, null);
		pm.OnNewDataArrived(100020, 0, "A1", 0, "info");
		waitFor(2);
		pm.showWaitDialog();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pm.OnNewDataArrived(100020, 0, "A2", 0, "info");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A1", pm.orderId);
		assertEquals(Arrays.asList("error 订单生成失败", "cancel"), events);
	}

	@Test public void wechatOrderAndPayResult() throws Exception {
		// The five events map in order. First comes WX_ERR for W1 before the package is installed;
		// the installed retry starts an activity and adds no event. Next come WX_ERR for the empty
		// JSON, cancel for result -2 and WX_ERR for -1. Result 0 gives the "正在入账..." progress and
		// then success with money -1.0.
		pm.OnNewDataArrived(100020, 0, "W1", 4, new JsonWrapper(WX));
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		pm.OnNewDataArrived(100020, 0, "W1", 4, new JsonWrapper(WX));
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		assertEquals("pp", sent.getStringExtra("_wxapi_payreq_prepayid"));
		pm.OnNewDataArrived(100020, 0, "W1", 4, new JsonWrapper("{}"));
		pm.onPayResult(-2);
		pm.onPayResult(-1);
		pm.onPayResult(0);
		assertEquals("正在入账...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		waitFor(5);
		assertEquals(Arrays.asList(WX_ERR, WX_ERR, "cancel", WX_ERR, "success -1.0 null"), events);
	}

	@Test public void orderStatusPollsUntilPaidAnswer() throws Exception {
		// The server answers order P1 with this file, which is where 6.5 and "包月" in the expected
		// list come from.
		Files.write(new File(tmp.newFolder("order"), "P1.json").toPath(),
				"{\"money\":6.5,\"styles\":[{\"name\":\"包月\"}]}".getBytes("UTF-8"));
		pm.OnNewDataArrived(100020, 0, "P1", 0, "info");
		waitFor(1);
		long start = SystemClock.uptimeMillis();
		// While the server is unpaid, the next answer takes at least 9 s of main-looper time,
		// which waitFor covers at 100 ms a round.
		pm.onPayResult(0);
		waitFor(2);
		assertTrue(SystemClock.uptimeMillis() - start >= 9 * 1000);
		ReaderServer.paid = true;
		pm.onPayResult(0);
		waitFor(3);
		pm.onPayResult(0);
		pm.unregister();
		waitFor(4);
		// Code 100018 records its three string arguments in order, giving "record 月卡 b1 ok".
		pm.OnNewDataArrived(100018, 0, "月卡", "b1", "ok");
		assertEquals(Arrays.asList("cancel", "success -1.0 null", "success 6.5 包月", "record 月卡 b1 ok"), events);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("vip", 0).getBoolean("vip", false));
	}

	@Test public void alipayStatusRules() throws Exception {
		// what 2 with arg1 3 reports the plugin error without any status string.
		pm.handler.obtainMessage(2, 3, 0, null).sendToTarget();
		// Each status sent with arg1 1 maps to one event. 6002 gives the network error and 6001
		// gives cancel. 4000 and 1234 both give pay failed, and 8000 gives processing. An empty
		// status gives the plugin error. 9000 alone shows the progress dialog and then success.
		for (String s : new String[] {"6002", "6001", "4000", "8000", "1234", "", "9000"}) {
			pm.handler.obtainMessage(2, 1, 0, "resultStatus={" + s + "};memo={};result={}").sendToTarget();
			// Idling after each message keeps the events in the order the statuses were sent.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("正在入账...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		waitFor(8);
		assertEquals(Arrays.asList(PLUGIN, "error 网络连接错误", "cancel", "error 订单支付失败",
				"error 正在处理中...", "error 订单支付失败", PLUGIN, "success -1.0 null"), events);
	}
}
