package com.fennetia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes tiles from the assets or from files, and writes bitmaps to files.
 */
public class BitmapUtils {

	/**
	 * Size of a tile, in pixels, as the full-size export draws it.
	 */
	private static final int CELL_SIZE = 72;

	/**
	 * Returns null if the asset can't be opened or decoded.
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		return getImageFromAssetsFile(context, fileName, 1);
	}

	/**
	 * inSampleSize 2 gives the 36 px thumbnail tile and 4 the 18 px icon tile.
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName, int inSampleSize) {
		Bitmap image = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		try {
			InputStream is = context.getResources().getAssets().open(fileName);
			image = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Decodes a file sampled down by a power of two while it stays at least reqWidth x reqHeight.
	 * Returns null if the file can't be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFd(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * A name ending in ".png" is written as PNG, any other as JPEG. A null bitmap writes nothing.
	 */
	public static void saveBitmap(Bitmap bm, String dir, String name) {
		if (bm == null) {
			return;
		}
		Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		File fileDir = new File(dir);
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(fileDir, name));
			bm.compress(format, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A cut piece becomes a tile: scaled to the tile size, so the exports line it up with the
	 * built-in tiles.
	 */
	public static void saveCellBitmap(Bitmap bm, String dir, String name) {
		saveBitmap(Bitmap.createScaledBitmap(bm, CELL_SIZE, CELL_SIZE, true), dir, name);
	}
}
