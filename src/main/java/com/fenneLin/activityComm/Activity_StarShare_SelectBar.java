/*
 * Takes a book bar post from the default_intent_key extra and posts it to the server on a worker
 * thread. The screen closes once the answer arrives. The thread reports through a Handler created
 * in onCreate, so ShareManager hears of success or failure on the main thread and finish runs
 * there too. Any exception in the request ends in a failure message.
 */
package com.fenneLin.activityComm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenneLin.activityManager.BaseActivity;
import com.fenneLin.bookshare.BookShareMeta;
import com.fenneLin.config.OnlineParams;
import com.fenneLin.helper.ShareManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Publishes the post in default_intent_key to the server's book bar and reports it to ShareManager. */
public class Activity_StarShare_SelectBar extends BaseActivity implements Handler.Callback {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BookShareMeta.MBookBarPublishArgs args = (BookShareMeta.MBookBarPublishArgs) getIntent().getSerializableExtra("default_intent_key");
		// The Handler is bound to the thread running onCreate, so handleMessage runs there and not
		// on the worker thread.
		new PublishThread(new Handler(this), args).start();
	}

	/** what 0: the server took the post. */
	@Override
	public boolean handleMessage(Message msg) {
		// Any value other than 0 counts as failure; the thread sends only 0 or 1.
		if (msg.what == 0)
			ShareManager.getInstance().onSuccess();
		else
			ShareManager.getInstance().onFailure();
		finish();
		return true;
	}

	/** POSTs the post as JSON to /bookbar/publish; answers what 0 when the server's code is 0. */
	static final class PublishThread extends Thread {
		final Handler handler;
		final BookShareMeta.MBookBarPublishArgs args;

		PublishThread(Handler handler, BookShareMeta.MBookBarPublishArgs args) {
			this.handler = handler;
			this.args = args;
		}

		public void run() {
			// Starts as failure, and only a reply whose code is 0 changes it. A network error, an
			// error status (getInputStream throws) or unreadable JSON all report 1.
			int what = 1;
			try {
				JSONObject post = new JSONObject();
				post.put("title", args.title);
				post.put("desc", args.desc);
				post.put("url", args.url);
				post.put("imageUrl", args.imageUrl);
				HttpURLConnection conn = (HttpURLConnection) new URL(OnlineParams.host + "/bookbar/publish").openConnection();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				// The body is the four-field JSON encoded as UTF-8, which matches the charset in
				// the Content-Type header.
				out.write(post.toString().getBytes("UTF-8"));
				out.close();
				InputStream in = conn.getInputStream();
				if (new JSONObject(new String(in.readAllBytes(), "UTF-8")).getInt("code") == 0)
					what = 0;
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the try/catch, so a message is sent both after success and after any
			// caught exception.
			handler.sendEmptyMessage(what);
		}
	}
}
