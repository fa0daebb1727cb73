/*
 * An Activity that, when created, builds a PictureView in code and shows it as its whole content.
 */
package com.fennetia.pic;

import android.app.Activity;
import android.os.Bundle;

public class PictureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PictureView pictureView = new PictureView(this);
		setContentView(pictureView);
	}
}
