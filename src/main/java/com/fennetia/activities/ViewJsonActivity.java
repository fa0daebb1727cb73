/*
 * Displays a JSON file from the path in the "filePath" extra: the title shows the file name, and
 * the body shows the file text read by FileRW and reformatted by JsonFormat.
 */
package com.fennetia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetia.common.FileRW;
import com.fennetia.common.Flurry;
import com.fennetia.common.JsonFormat;
import com.fennetia.common.OrientationSettings;
import com.fennetia.editor.R;

public class ViewJsonActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OrientationSettings.setOrientation(this);
		setContentView(R.layout.view_json);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView content = (TextView) findViewById(R.id.json_content);
		String fileName = getIntent().getStringExtra("filePath");
		// Keeps everything after the last slash, so "/sdcard/a/b.json" gives "b.json"; with no
		// slash, lastIndexOf returns -1 and adding 1 keeps the whole string.
		String name = fileName.substring(fileName.lastIndexOf("/") + 1);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(name);
		String json = FileRW.readFileSdcard(fileName);
		content.setText(JsonFormat.format(json));
		Flurry.preview("json");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
