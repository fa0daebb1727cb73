/*
 * Checks that CutImages.cutImages splits a picture into equal pieces and returns them row by row.
 */
package com.fennetia.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutImagesTest {

	/** Three columns by two rows come back row by row, each piece a third wide and half high. */
	@Test
	public void picturesCutIntoMoreColumnsThanRowsComeBackRowByRow() {
		Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		Paint paint = new Paint();
		for (int i = 0; i < 6; i++) {
			// Each square gets its own red level, i * 40, from 0 to 200, so each piece can be
			// matched to its place.
			paint.setColor(0xFF000000 | (i * 40) << 16);
			// Square i sits at column i % 3 and row i / 3; for i = 4 that is x 100 to 200, y 100
			// to 200.
			canvas.drawRect(i % 3 * 100, i / 3 * 100, i % 3 * 100 + 100, i / 3 * 100 + 100, paint);
		}
		// Three columns then two rows of the 300 x 200 picture give 100 x 100 pieces.
		List<Bitmap> pieces = CutImages.cutImages(picture, 3, 2);
		assertEquals(6, pieces.size());
		for (int i = 0; i < 6; i++) {
			assertEquals(100, pieces.get(i).getWidth());
			assertEquals(100, pieces.get(i).getHeight());
			// The center of piece i must carry square i's color, which proves the order.
			assertEquals(0xFF000000 | (i * 40) << 16, pieces.get(i).getPixel(50, 50));
		}
	}
}
