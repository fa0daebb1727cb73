package com.fennetia.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;

public class ScreenShot {

	/**
	 * Draws the activity's window into a bitmap and writes it to path as PNG.
	 */
	public static void shoot(Activity activity, String path) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File f = new File(path);
		BitmapUtils.saveBitmap(bitmap, f.getParent(), f.getName());
	}
}
