package com.fenneLin.activityComm;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenneLin.activityManager.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The reader: shows the text of the book file the intent's data names.
 */
public class TextReader extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		ScrollView page = new ScrollView(this);
		page.addView(text);
		setContentView(page);
		try {
			FileInputStream in = new FileInputStream(getIntent().getData().getPath());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			text.setText(out.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
