/*
 * Slices a bitmap into x columns by y rows of equal pieces and returns them in row order.
 */
package com.fennetia.common;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class CutImages {

	public static List<Bitmap> cutImages(Bitmap bitmap, int x, int y) {
		List<Bitmap> ls = new ArrayList<Bitmap>();

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// Integer division drops leftover pixels: a bitmap 100 pixels wide cut into 3 columns
		// gives 33-pixel pieces, and its last pixel column is never copied.
		int pieceWidth = width / x;
		int pieceHeight = height / y;

		// x columns across, y rows down: row by row, each left to right.
		for (int i = 0; i < y; i++) {
			for (int j = 0; j < x; j++) {
				int xValue = j * pieceWidth;
				int yValue = i * pieceHeight;

				Bitmap bm = Bitmap.createBitmap(bitmap, xValue, yValue,
						pieceWidth, pieceHeight);
				ls.add(bm);
			}
		}
		
		return ls;
	}
}
