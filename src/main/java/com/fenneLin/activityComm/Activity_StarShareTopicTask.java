/*
 * Builds its screen in code: a title naming the resource kind, a text box and a send button. The
 * kind comes from the res_type extra and defaults to 1 when the extra is absent. A tap hands the
 * typed text to the system share chooser, using the kind's name as both the subject and the
 * chooser title.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Writes a topic about the skins, fonts or reading themes (extra res_type 1, 2, 3) and shares it
 * through the system share.
 */
public class Activity_StarShareTopicTask extends Activity implements View.OnClickListener {
	/**
	 * Indexed directly by res_type, so slot 0 stays empty and 1, 2 and 3 select the three kinds;
	 * for example, res_type 3 gives 阅读主题.
	 */
	private static final String[] TYPE_NAMES = { "", "个性皮肤", "阅读字体", "阅读主题" };
	EditText topicText;
	String typeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int resType = getIntent().getIntExtra("res_type", 1);
		// Kept in a field because onClick reuses it for the share subject and the chooser title.
		typeName = TYPE_NAMES[resType];
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("分享" + typeName);
		layout.addView(title);
		topicText = new EditText(this);
		layout.addView(topicText);
		Button send = new Button(this);
		send.setText("发表");
		send.setOnClickListener(this);
		layout.addView(send);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, typeName);
		// The text is read at tap time, so it is whatever the box holds then; an empty box shares
		// an empty text.
		intent.putExtra(Intent.EXTRA_TEXT, topicText.getText().toString());
		startActivity(Intent.createChooser(intent, "分享" + typeName));
	}
}
