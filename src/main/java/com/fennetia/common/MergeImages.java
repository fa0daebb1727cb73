/*
 * Draws a grid of Tiled cells onto one bitmap, cell by cell, and saves it as JPEG or PNG according
 * to the picture-format setting. The three public methods differ in cell size (72, 36 or 18
 * pixels), in how tiles are decoded and in pixel format, and each hands the finished bitmap to
 * saveImage. A cell's image comes from the app's assets when its path has no slash and from a file
 * otherwise. Cells with no path or an undecodable image are filled with the color setting.
 */
package com.fennetia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;

import com.fennetia.editor.R;
import com.fennetia.sqlite.Tiled;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders a tile grid into one bitmap and writes it to the exports folder. Results come back
 * through the static fields: filePath holds the last file written (empty when writing failed),
 * and tips is cleared after a successful write and set to a message when memory runs out or the
 * file can't be written. All calls share these fields.
 */
public class MergeImages {
	private static String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * ImagesAdapter also caches its row thumbnails here, as files whose names begin with a dot.
	 */
	public final static String dirPath = sdcard + "/iMaps/exports";
	/**
	 * 文件路径
	 */
	public static String filePath = "";
	/**
	 * 提示
	 */
	public static String tips = "";
	/** 
	 * 保存bitmap图片 
	 * @param bmp 
	 * @param name 
	 */
	private static void saveImage(Context mContext, Bitmap bmp, String name) {
		// Missing folders are created first. If that fails, opening the stream throws
		// FileNotFoundException and the error branch runs.
		File fileDir = new File(dirPath);
		if (!fileDir.isDirectory()){
			fileDir.mkdirs();
		}
		try {
			Bitmap.CompressFormat f;
			// Setting 0 means JPEG and any other value means PNG, and the extension in filePath
			// follows the same choice. Quality 100 only matters for JPEG, since PNG is lossless.
			if (Settings.getPicFormat(mContext) == 0) {
				filePath = dirPath + "/" + name + ".jpg";
				f = Bitmap.CompressFormat.JPEG;
			} else {
				filePath = dirPath + "/" + name + ".png";
				f = Bitmap.CompressFormat.PNG;
			}
			FileOutputStream fop = new FileOutputStream(filePath);
			bmp.compress(f, 100, fop);
			fop.close();
			tips = "";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			filePath = "";
			tips = mContext.getString(R.string.image_save_failed);
		} catch (IOException e) {
			e.printStackTrace();
			filePath = "";
			tips = mContext.getString(R.string.image_save_failed);
		}
	}
	/**
	 * The canvas measures the column count times 72 by the row count times 72, so 10 rows of 15
	 * columns become 1080 by 720 pixels. The grid must be non-empty and rectangular, since the
	 * column count is taken from the first row.
	 */
	public static void mergeImage(Context mContext, Tiled[][] tiledArray,String picName) {
		int row = tiledArray.length;
		int col = tiledArray[0].length;
		int cellWidth = 72;
		int cellHeight = 72;
		Bitmap newmap = null;
		try {
			newmap = Bitmap.createBitmap(cellWidth * col, cellHeight * row, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newmap);
			Paint mPaint = new Paint();
			mPaint.setColor(Settings.getColor(mContext));
			// JPEG has no alpha channel, so the whole canvas is first filled with the color
			// setting; for PNG the background stays transparent except where empty cells are
			// painted.
			if (Settings.getPicFormat(mContext) == 0) {
				canvas.drawColor(Settings.getColor(mContext));
			}
			for( int i = 0; i < row; i++ ){
				for (int j = 0; j < col; j++) {
					String path = tiledArray[i][j].getPath();
					float rotation = tiledArray[i][j].getRotation();
					if (path != null && !path.equals("")){
						Bitmap bm;
						// A bare name is loaded from assets; a path containing a slash is decoded
						// from the file system at full size.
						if(path.indexOf("/")==-1){
							bm = BitmapUtils.getImageFromAssetsFile(mContext, path);
						}else{
							bm = BitmapFactory.decodeFile(path); 
						}
						if (bm != null) {
							if (rotation == 0) {
								// Tiles are drawn at their decoded size from the cell's top-left
								// corner and are not scaled to the cell.
								canvas.drawBitmap(bm, j*cellWidth, i*cellHeight, null);
							} else {
								Matrix mat = new Matrix();
								mat.postRotate(rotation);
								// The matrix produces a new rotated bitmap, whose bounds grow to
								// hold the corners for angles that aren't multiples of 90.
								Bitmap bmpRotate =  Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(),mat,true);
								canvas.drawBitmap(bmpRotate, j*cellWidth, i*cellHeight, null);
								bmpRotate.recycle();
							}			
							// Each tile is recycled as soon as it is drawn, so only one decoded
							// tile is held at a time.
							bm.recycle();
							System.gc();
						} else {
							canvas.drawRect(j*cellWidth, i*cellHeight, j * cellWidth + cellWidth, i * cellHeight + cellHeight, mPaint);
						}
					} else {
						canvas.drawRect(j*cellWidth, i*cellHeight, j * cellWidth + cellWidth, i * cellHeight + cellHeight, mPaint);
					}
				}
			}
			canvas.save( Canvas.ALL_SAVE_FLAG );
			canvas.restore();
			saveImage(mContext,newmap, picName);
		}catch (OutOfMemoryError e) {
			tips = mContext.getString(R.string.create_image_save_failed);
			if (newmap != null) {
				if (!newmap.isRecycled()) {
					newmap.recycle();
					System.gc();
				}
			}
		}	
	}
	public static void mergeImageThumb(Context mContext, Tiled[][] tiledArray,String picName) {
		int row = tiledArray.length;
		int col = tiledArray[0].length;
		// Half-size variant: files are decoded sampled toward 36 by 36, and assets go through the
		// overload taking 2.
		int cellWidth = 36;
		int cellHeight = 36;
		Bitmap newmap = null;
		try {
			newmap = Bitmap.createBitmap(cellWidth * col, cellHeight * row, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newmap);
			Paint mPaint = new Paint();
			mPaint.setColor(Settings.getColor(mContext));
			if (Settings.getPicFormat(mContext) == 0) {
				canvas.drawColor(Settings.getColor(mContext));
			}
			for( int i = 0; i < row; i++ ){
				for (int j = 0; j < col; j++) {
					String path = tiledArray[i][j].getPath();
					float rotation = tiledArray[i][j].getRotation();
					if (path != null && !path.equals("")){
						Bitmap bm;
						if(path.indexOf("/")==-1){
							bm = BitmapUtils.getImageFromAssetsFile(mContext, path,2);
						}else{
							bm = BitmapUtils.decodeSampledBitmapFromFd(path, 36, 36); 
						} 
						if (bm != null){
							if (rotation == 0) {
								canvas.drawBitmap(bm, j*cellWidth, i*cellHeight, null);
							} else {
								Matrix mat = new Matrix();
								mat.postRotate(rotation);
								Bitmap bmpRotate =  Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(),mat,true);
								canvas.drawBitmap(bmpRotate, j*cellWidth, i*cellHeight, null);
								bmpRotate.recycle();
							}			
							bm.recycle();
							System.gc();
						} else {
							canvas.drawRect(j*cellWidth, i*cellHeight, j * cellWidth + cellWidth, i * cellHeight + cellHeight, mPaint);
						}	
					} else {
						canvas.drawRect(j*cellWidth, i*cellHeight, j * cellWidth + cellWidth, i * cellHeight + cellHeight, mPaint);
					}
				}
			}
			canvas.save( Canvas.ALL_SAVE_FLAG );
			canvas.restore();
			saveImage(mContext,newmap, picName);
		} catch (OutOfMemoryError e) {
			// This uses a different failure message from the full-size merge.
			tips = mContext.getString(R.string.create_image_save_failed2);
			if (newmap != null) {
				if (!newmap.isRecycled()) {
					newmap.recycle();
					System.gc();
				}
			}
		}	
	}
	public static void mergeIconThumb(Context mContext, Tiled[][] tiledArray,String picName) {
		int row = tiledArray.length;
		int col = tiledArray[0].length;
		// Icon variant: files are sampled toward 18 by 18, and assets go through the overload
		// taking 4.
		int cellWidth = 18;
		int cellHeight = 18;
		Bitmap newmap = null;
		try {
			// ARGB_4444 uses two bytes per pixel, half as much as ARGB_8888, at the cost of color
			// depth.
			newmap = Bitmap.createBitmap(cellWidth * col, cellHeight * row, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(newmap);
			Paint mPaint = new Paint();
			mPaint.setColor(Settings.getColor(mContext));
			if (Settings.getPicFormat(mContext) == 0) {
				canvas.drawColor(Settings.getColor(mContext));
			}
			for( int i = 0; i < row; i++ ){
				for (int j = 0; j < col; j++) {
					String path = tiledArray[i][j].getPath();
					float rotation = tiledArray[i][j].getRotation();
					if (path != null && !path.equals("")) {
						Bitmap bm;
						if(path.indexOf("/")==-1){
							bm = BitmapUtils.getImageFromAssetsFile(mContext, path,4);
						}else{
							bm =  BitmapUtils.decodeSampledBitmapFromFd(path, 18, 18); 
						}
						if (bm != null) {
							if (rotation == 0) {
								canvas.drawBitmap(bm, j*cellWidth, i*cellHeight, null);
							} else {
								Matrix mat = new Matrix();
								mat.postRotate(rotation);
								Bitmap bmpRotate =  Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(),mat,true);
								canvas.drawBitmap(bmpRotate, j*cellWidth, i*cellHeight, null);
								bmpRotate.recycle();
							}			
							bm.recycle();
							System.gc();
						} else {
							canvas.drawRect(j*cellWidth, i*cellHeight, j * cellWidth + cellWidth, i * cellHeight + cellHeight, mPaint);
						}
					} else {
						canvas.drawRect(j*cellWidth, i*cellHeight, j * cellWidth + cellWidth, i * cellHeight + cellHeight, mPaint);
					}
				}
			}
			canvas.save( Canvas.ALL_SAVE_FLAG );
			canvas.restore();
			saveImage(mContext,newmap, picName);
		} catch (OutOfMemoryError  e) {
			tips = mContext.getString(R.string.create_image_save_failed2);
			if (newmap != null) {
				if (!newmap.isRecycled()) {
					newmap.recycle();
					System.gc();
				}

			}
		}
	}
}
