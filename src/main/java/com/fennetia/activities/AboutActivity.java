/*
 * Shows an untitled about screen whose text is the app name as an HTML heading followed by the
 * about string, both rendered through Html.fromHtml. A single click handler serves both buttons:
 * one opens ContactActivity and the other closes this screen.
 */
package com.fennetia.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.fennetia.common.OrientationSettings;
import com.fennetia.editor.R;

public class AboutActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OrientationSettings.setOrientation(this);

		// set layout
		setContentView(R.layout.about);
		findViewById(R.id.about_back).setOnClickListener(this);
		findViewById(R.id.about_more).setOnClickListener(this);
		TextView content = (TextView) findViewById(R.id.about_content);
		content.setText(Html.fromHtml("<h3>" + getString(R.string.app_name) + "</h3>"
		        + getString(R.string.about_content)));
	}

	@Override
    public void onClick(View v) {
		// Ids other than the two registered buttons fall through and are ignored.
		switch (v.getId()) {
			case R.id.about_more:
				Intent intent = new Intent(this, ContactActivity.class);
				startActivity(intent);
				break;
			case R.id.about_back:
				finish();
				break;
			default:
				break;
		}
    }
}
