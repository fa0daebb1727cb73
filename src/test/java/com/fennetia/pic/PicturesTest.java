/*
 * Checks the picture-cutting and picture screens against a 250 x 250 green JPEG that setUp saves
 * in the imports folder before each test. Building the cut screen must store 25 cells through
 * JsonMaps, each with a file on disk. The picture screen's content view, laid out at 100 x 100 and
 * drawn into a bitmap, must show green.
 */
package com.fennetia.pic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.fennetia.Fresh;
import com.fennetia.common.BitmapUtils;
import com.fennetia.common.Settings;
import com.fennetia.sqlite.JsonMaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {

	@Before
	public void setUp() throws Exception {
		Fresh.install();
		Bitmap picture = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		BitmapUtils.saveBitmap(picture, Settings.IMPORTS_DIR, "5x5_0615205603.jpg");
	}

	@Test
	public void cutScreenSavesAndStoresTwentyFivePieces() {
		Robolectric.buildActivity(TestCutImagesActivity.class).setup();
		JsonMaps db = JsonMaps.getInstance(RuntimeEnvironment.getApplication());
		// Cells get ids 1 to 25, so the last id is 25 and each of them is checked.
		assertEquals(25, db.getCellLastId());
		for (int id = 1; id <= 25; id++) {
			assertTrue(new File(db.queryCellById(id).getPath()).exists());
		}
	}

	@Test
	public void pictureScreenShowsThatPicture() {
		PictureActivity activity = Robolectric.buildActivity(PictureActivity.class).setup().get();
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The view is measured and laid out by hand at 100 x 100 so that it can be drawn into a
		// bitmap of that size.
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 100);
		Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		int pixel = shown.getPixel(90, 90);
		// JPEG compression shifts colors a little, so the pixel is checked against ranges, not
		// exact green.
		assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 50 && Color.blue(pixel) < 50);
	}
}
