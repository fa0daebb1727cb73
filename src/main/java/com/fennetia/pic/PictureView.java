package com.fennetia.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.fennetia.common.Settings;

/**
 * Draws the picture of the imports folder that TestCutImagesActivity cuts, stretched over the
 * whole view.
 */
public class PictureView extends View {

	private Bitmap bitmap;

	public PictureView(Context context) {
		super(context);
		bitmap = BitmapFactory.decodeFile(Settings.IMPORTS_DIR + "/5x5_0615205603.jpg");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}
