/*
 * Loads one stored tile map as JSON, shows it as a row×col grid of image cells, and lets the user
 * paint or clear cells with a chosen brush tile at a chosen rotation. Every cell view has a Tiled
 * object in tiledArray, found through the row and column tags on the view. A tap changes both the
 * view and that Tiled, and sets isChanged. Saving turns tiledArray back into JSON in the database
 * and then rebuilds the map thumbnail on a background thread. Image merging and sharing also run
 * on worker threads; the merge result comes back through a Handler on the UI thread.
 */
package com.fennetia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fennetia.common.BitmapUtils;
import com.fennetia.common.CreateJson;
import com.fennetia.common.FileRW;
import com.fennetia.common.Flurry;
import com.fennetia.common.FormatTime;
import com.fennetia.common.MergeImages;
import com.fennetia.common.OrientationSettings;
import com.fennetia.common.ScreenShot;
import com.fennetia.common.Settings;
import com.fennetia.common.ShareTo;
import com.fennetia.common.ShowDialog;
import com.fennetia.editor.R;
import com.fennetia.sqlite.JsonMaps;
import com.fennetia.sqlite.Maps;
import com.fennetia.sqlite.Tiled;
import com.fennetia.view.PopExportsMenu;
import com.fennetia.view.TileMenuView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every toolbar button; grid cells use the separate onClick field
 * instead.
 */
public class EditJsonMapsActivity extends Activity implements OnClickListener{

	private AdView mAdView;
	/**
	 * Set by any cell tap and cleared only by the save button; finish() reads it to decide whether
	 * to ask about saving.
	 */
	private boolean isChanged = false;
	private static final int NEW_ICON_REQUEST_CODE = 10000;
	private int mapId = 0;
	/**
	 * Brush rotation in degrees, changed in steps of 45 by rotation() and reset to 0 by
	 * changeTile().
	 */
	private float rotation = 0f;
	private LinearLayout v;
	/**
	 * These defaults are replaced in onCreate from the intent extras and from Settings.
	 */
	private int row = 15, col = 15, cell = 32, grid = 1, color = 0x0;
	private List<Tiled> ls;
	private Maps map = null;
	/**
	 * The current brush tile. A value with no '/' is an asset file name; any other value is a file
	 * system path. finish() stores it back as the last icon.
	 */
	private String path = "a_0.png";
	/**
	 * Indexed [row][col]. It holds the same Tiled objects as ls, so changing one is seen through
	 * the other.
	 */
	private Tiled tiledArray[][];
	private ImageView icon;
	private TextView title;
	private LinearLayout tileMenuLinearLayout;
	private TileMenuView popMenu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		OrientationSettings.setOrientation(this);
		setContentView(R.layout.map_grid);
		// If an extra is missing, the grid falls back to 1 for that size.
		row = getIntent().getIntExtra("row", 1);
		col = getIntent().getIntExtra("col", 1);
		cell = Settings.getCell(this);
		grid = Settings.getGrid(this);
		color = Settings.getColor(this);
		path = Settings.getLastIcon(this);
		v = (LinearLayout) findViewById(R.id.v_map);
		tileMenuLinearLayout = (LinearLayout) findViewById(R.id.tile_menu);

		ImageView back = (ImageView) findViewById(R.id.map_back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("name")+" ("+row+"×"+col+")");

		ImageView more = (ImageView) findViewById(R.id.more);
		more.setOnClickListener(this);

		ImageView save = (ImageView) findViewById(R.id.save);
		save.setOnClickListener(this);

		ImageView r = (ImageView) findViewById(R.id.rotation);
		r.setOnClickListener(this);

		ImageView share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(this);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(48, 48);
		icon = (ImageView) findViewById(R.id.icon);
		Bitmap bm;
		// This is the same asset-or-file test used wherever a tile path is decoded: no '/' means
		// the bitmap is loaded from assets.
		if(path.indexOf("/") == -1){
			bm = BitmapUtils.getImageFromAssetsFile(EditJsonMapsActivity.this, path);
		}else{
			bm = BitmapFactory.decodeFile(path);
		}
		if(bm != null){
			icon.setImageBitmap(bm);
		}
		p.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(p);
		icon.setOnClickListener(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A single LayoutParams object is shared by every cell, so each cell is cell×cell pixels
		// with the same margins.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(cell, cell);

		mapId = getIntent().getIntExtra("mapId", 0);
		map = JsonMaps.getInstance(EditJsonMapsActivity.this).queryMapsById(mapId);
		// If the JSON cannot be parsed, json() returns only the entries read before the error.
		ls = json(map.getContent());

		tiledArray = new Tiled[row][col];
		int s = 0;
		for(int i=0; i<row; i++){
			LinearLayout l = new LinearLayout(this);
			l.setLayoutParams(params);
			l.setOrientation(LinearLayout.HORIZONTAL);
			for(int j=0; j<col; j++){
				// Takes entries in order, row by row, so ls must hold at least row×col entries.
				// The x and y values from the JSON are not used to place cells.
				Tiled tiled = ls.get(s);
				tiledArray[i][j] = tiled;
				ImageView iv = new ImageView(this);
				iv.setTag(R.id.tag_x, i);
				iv.setTag(R.id.tag_y, j);
				iv.setOnClickListener(onClick);
				// The background color is what an empty cell shows, and it is also the color of
				// the ad strip.
				iv.setBackgroundColor(color);
				String path = tiled.getPath();
				if (path != null && !path.equals("")) {
					Bitmap bmp;
					if(path.indexOf("/") == -1){
						bmp = BitmapUtils.getImageFromAssetsFile(EditJsonMapsActivity.this, path);
					}else{
						bmp = BitmapFactory.decodeFile(path);
					}
					if(bmp != null){
						Matrix matrix = new Matrix();
						matrix.postRotate(tiled.getRotation());
						// When the angle is not a multiple of 90, createBitmap returns the larger
						// bounding box. For example, a 32×32 tile turned 45° becomes about 45×45,
						// and the ImageView then scales it to fit.
						Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);// 根据角度旋转
						iv.setImageBitmap(rotated);
					}
				}
				// Only the left and top margins are set, so a gap of grid pixels separates
				// neighbouring cells and shows the parent's background as grid lines.
				params2.leftMargin = grid;
				params2.topMargin = grid;
				params2.rightMargin = 0;
				params2.bottomMargin = 0;
				l.addView(iv, params2);
				s++;
			}
			v.addView(l, params);
		}

		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		bottom.setBackgroundColor(Color.GRAY);

		// Keeps the bottom toolbar above the grid when the grid grows past the screen.
		bottom.bringToFront();

		LinearLayout ad = (LinearLayout) findViewById(R.id.main_ads);
		ad.setBackgroundColor(color);

		mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdListener(adListener);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		ad.addView(mAdView);

		Flurry.logEvent("edit_map");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.map_back:
				finish();
				break;

			case R.id.more:
				popMoreMenu(v);
				break;

			// isChanged means there are unsaved edits. Saving only happens then, and the flag is
			// cleared afterwards.
			case R.id.save:
				if (isChanged){
					save();
					isChanged = false;
				}
				// The second argument tells the buttons apart: 0 brush icon, 1 rotate, 2 save, 3
				// share.
				Flurry.mapsItems("edit_map", 2);
				break;

			case R.id.rotation:
				rotation();
				Flurry.mapsItems("edit_map", 1);
				break;

			case R.id.icon:
				popTileMenu();
				Flurry.mapsItems("edit_map", 0);
				break;

			case R.id.share:
				popShareMenu(v);
				Flurry.mapsItems("edit_map", 3);
				break;
		}
	}

	/**
	 * A tap toggles the cell. An empty cell (no drawable) gets the brush at the current rotation.
	 * A filled cell is cleared, and its path is set to null and its rotation to 0.
	 */
	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ImageView i = (ImageView) v;
			// The tags hold boxed Integers set in onCreate, one for the row and one for the
			// column.
			Tiled tiled = tiledArray[(Integer) i.getTag(R.id.tag_x)][(Integer) i.getTag(R.id.tag_y)];

			Drawable drawable = i.getDrawable();
			if(drawable == null){

				Bitmap bmp;
				if(path.indexOf("/") == -1){
					bmp = BitmapUtils.getImageFromAssetsFile(EditJsonMapsActivity.this, path);
				}else{
					bmp = BitmapFactory.decodeFile(path);
				}
				// If the brush bitmap fails to decode, the cell stays empty. The Tiled is still
				// marked updated and isChanged is still set below.
				if(bmp != null){
					Matrix matrix = new Matrix();
					matrix.postRotate(rotation);
					Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);// 根据角度旋转
					i.setImageBitmap(rotated);

					tiled.setRotation(rotation);
					tiled.setPath(path);
				}

			}else{

				i.setImageDrawable(null);
				tiled.setPath(null);
				tiled.setRotation(0);

			}
			tiled.setUpdated(true);
			isChanged = true;
		}
	};

	/**
	 * Makes path the new brush, resets rotation to 0 and redraws the preview icon. The rotation by
	 * 0 here leaves the image unchanged.
	 */
	public void changeTile(String path){
		this.path = path;
		rotation = 0;
		Bitmap bmp;
		if(path.indexOf("/") == -1){
			bmp = BitmapUtils.getImageFromAssetsFile(EditJsonMapsActivity.this, path);
		}else{
			bmp = BitmapFactory.decodeFile(path);
		}
		if(bmp != null){
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);// 根据角度旋转
			icon.setImageBitmap(rotated);
		}
	}

	/**
	 * The tile menu is created once, on first use. After that, each call only switches the
	 * container between VISIBLE and GONE.
	 */
	private void popTileMenu(){
		if(popMenu == null){
			popMenu = new TileMenuView(this, 1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tileMenuLinearLayout.addView(popMenu, params);
		}
		if(tileMenuLinearLayout.getVisibility() == View.GONE){
			tileMenuLinearLayout.setVisibility(View.VISIBLE);
		}else{
			tileMenuLinearLayout.setVisibility(View.GONE);
		}
	}

	private void rotation(){

		// The sequence runs 45, 90 … 315, 360. The next step gives 405, which is over 360, so it
		// wraps to 0. Because of this, an unrotated brush shows for two presses in a row (360 and
		// then 0).
		rotation = rotation + 45;
		if(rotation > 360){
			rotation = 0;
		}

		Bitmap bmp;
		if(path.indexOf("/") == -1){
			bmp = BitmapUtils.getImageFromAssetsFile(EditJsonMapsActivity.this, path);
		}else{
			bmp = BitmapFactory.decodeFile(path);
		}

		if(bmp != null){
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);// 根据角度旋转
			icon.setImageBitmap(rotated);
		}
	}

	/**
	 * Needs external storage to be mounted. The merge runs on a new thread while a progress dialog
	 * is shown, and the result is handed to handler.
	 */
	public void mergeImage(){
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			Runnable runnable = new Runnable(){
				@Override
				public void run() {
					Message msg=handler.obtainMessage();
					String picName = getIntent().getStringExtra("name")+"_"+FormatTime.formatTimestamps2(System.currentTimeMillis());
					// A picture setting of 0 gives a full-size merge; any other value gives a
					// thumbnail merge.
					if(Settings.getPicDip(EditJsonMapsActivity.this) == 0){
						MergeImages.mergeImage(EditJsonMapsActivity.this, tiledArray, picName);
					}else{
						MergeImages.mergeImageThumb(EditJsonMapsActivity.this, tiledArray, picName);
					}
					// MergeImages.filePath is a shared static. A non-empty value means the merge
					// wrote a file; when it is empty, MergeImages.tips holds the message shown to
					// the user.
					if(!MergeImages.filePath.equals("")){
						msg.what = 0;
					}else{
						msg.what = 1;
						msg.obj = MergeImages.tips;
					}
					handler.sendMessage(msg);
				}
			};
			//显示进度窗
			ShowDialog.showProgressDialog(this, getString(R.string.image_creating), null);
			//新建并启动子线程
			new Thread(runnable).start();
		} else {
			Toast.makeText(this, getString(R.string.no_sdcard), Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ShowDialog.hideProgressDialog();
			if(msg.what == 0){
				Intent intent = new Intent(EditJsonMapsActivity.this, MergeImageActivity.class);
				intent.putExtra("filePath", MergeImages.filePath);
				intent.putExtra("new", "new");
				startActivity(intent);
				Toast.makeText(EditJsonMapsActivity.this, getString(R.string.image_create_success), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(EditJsonMapsActivity.this, msg.obj+"", Toast.LENGTH_LONG).show();
			}
		}
	};

	// 截图分享
	private void popShareMenu(View view){
		// Empties the screenshot folder before each capture, so it only ever holds the newest
		// image. The folder is created first if it is missing.
		String dir = Settings.ScreenShot;
		File f = new File(dir);
		if(!f.isDirectory()){
			f.mkdirs();
		}
		File ff[] = f.listFiles();
		if(ff != null){
			for(File each : ff){
				if(each.exists())
					each.delete();
			}
		}
		final String imgPath = dir + "/"+System.currentTimeMillis() + ".png";
		// The capture and the share intent run off the UI thread, and the file is named with a
		// millisecond timestamp.
		Thread shareTask = new Thread(new Runnable() {
			@Override
			public void run() {
				ScreenShot.shoot(EditJsonMapsActivity.this, imgPath); // 开始截图
				ShareTo.shareImage(EditJsonMapsActivity.this, imgPath);
			}
		});
		shareTask.start();
	}

	private void popMoreMenu(View view){
		PopExportsMenu menu = new PopExportsMenu(this, view, 1);
		menu.showPopupWindow();
	}

	/**
	 * The JSON content is written to the database right away. The thumbnail is rebuilt later on a
	 * worker thread that reads tiledArray, so it reflects that array as it is when the worker
	 * runs.
	 */
	private void save(){
		if(map != null){
			map.setContent(CreateJson.sortJson(this, map.getName(), tiledArray));
			JsonMaps.getInstance(this).updateMapContent(map);
			Toast.makeText(EditJsonMapsActivity.this, getString(R.string.save_map_success), Toast.LENGTH_LONG).show();
			new Thread(new Runnable(){
				@Override
				public void run() {
					// When an icon already exists, its file is deleted and a new one is written
					// under the same file name in MergeImages.dirPath. The icon column is not
					// updated in this branch.
					if(map.getIcon() != null){
						File f = new File(map.getIcon());
						String name = f.getName();
						if(f.exists())
							f.delete();
						updateThumbnail(EditJsonMapsActivity.this, tiledArray, name);
					}else{
						// A new icon gets a timestamp name with a leading dot, for example
						// ".1700000000000.jpg". The extension is .jpg when the picture format
						// setting is 0 and .png otherwise.
						String name = "" + System.currentTimeMillis();
						if(Settings.getPicFormat(EditJsonMapsActivity.this) == 0){
							name = "."+name+".jpg";
						}else{
							name = "."+name+".png";
						}
						updateThumbnail(EditJsonMapsActivity.this, tiledArray, name);
						map.setIcon(MergeImages.dirPath+"/"+name);
						JsonMaps.getInstance(EditJsonMapsActivity.this).updateMapIcon(map);
					}
				}
			}).start();
		}
	}

	/**
	 * Merges to a temporary file, stores a copy sampled to about 100×100 as name in
	 * MergeImages.dirPath, and deletes the temporary file. filePath is reset to "" so no later
	 * check mistakes this file for a merge result. JsonMapsActivity makes its icons here too.
	 */
	static void updateThumbnail(Context context, Tiled[][] tiledArray, String name){
		// The timestamp name keeps the temporary merge output apart from the stored icon name.
		String tempName = ""+System.currentTimeMillis();
		MergeImages.mergeIconThumb(context, tiledArray, tempName);
		Bitmap bm = BitmapUtils.decodeSampledBitmapFromFd(MergeImages.filePath, 100, 100);
		if(bm != null){
			BitmapUtils.saveBitmap(bm, MergeImages.dirPath, name);
			File ff = new File(MergeImages.filePath);
			if(ff.exists()){
				ff.delete();
			}
		}
		MergeImages.filePath = "";
	}

	public void exportJson(){
		// Falls back to the untitled string when no map was loaded. The export is written as
		// <name>_<time>.json in EXPORTS_DIR, and the directory is created first if needed.
		String name = getString(R.string.save_untitled);
		if(map != null){
			name = map.getName();
		}
		String content = CreateJson.sortJson(this, name, tiledArray);
		File f = new File(Settings.EXPORTS_DIR);
		if(!f.isDirectory()){
			f.mkdirs();
		}
		FileRW.writeFileSdcard(Settings.EXPORTS_DIR+"/"+name+"_"+FormatTime.formatTimestamps2(System.currentTimeMillis())+".json", content);
	}

	public void preview(){

		Intent intent = new Intent(this, PreviewActivity.class);
		// Flattens the grid row by row into the order PreviewActivity receives with the row and
		// col extras. The list goes in as a Serializable extra, so Tiled must be serializable.
		ArrayList<Tiled> ls = new ArrayList<Tiled>();
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				ls.add(tiledArray[i][j]);
			}
		}
		intent.putExtra("row", row);
		intent.putExtra("col", col);
		intent.putExtra("key", ls);
		startActivity(intent);
	}

	/**
	 * Expects an object whose "params" value is an array of {x, y, path, rotation}. type and
	 * status are always set to 0. On any JSONException the list parsed so far is returned, which
	 * can be shorter than row×col.
	 */
	private List<Tiled> json(String jsonStr){
		List<Tiled> ls = new ArrayList<Tiled>();
		try {
			JSONObject obj  = new JSONObject(jsonStr);
			String s = obj.getString("params");
			JSONArray array = new JSONArray(s);
			int size = array.length();
			for(int i=0; i<size; i++){
				int x = array.getJSONObject(i).getInt("x");
				int y = array.getJSONObject(i).getInt("y");
				String path = array.getJSONObject(i).getString("path");
				// Because the value is read with getInt, a fractional rotation such as 45.5 is
				// stored as 45.
				float rotation = array.getJSONObject(i).getInt("rotation");
				Tiled tiled = new Tiled();
				tiled.setX(x);
				tiled.setY(y);
				tiled.setPath(path);
				tiled.setRotation(rotation);
				tiled.setType(0);
				tiled.setStatus(0);
				ls.add(tiled);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ls;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == NEW_ICON_REQUEST_CODE){
			if (resultCode == NEW_ICON_REQUEST_CODE) {
				Bundle bundle = data.getExtras();
				int pId = bundle.getInt("pId");
				String newIcon = bundle.getString("iconpath");
				String targetPath = bundle.getString("targetpath");
				// 新Icon
				Bitmap bm = BitmapUtils.decodeSampledBitmapFromFd(newIcon, 100, 100);
				// Splits the target path at the last '/'. For example, "/a/b/c.png" gives the
				// directory "/a/b" and the file name "c.png".
				String dir = targetPath.substring(0, targetPath.lastIndexOf("/"));
				String thumbnail = targetPath.substring(targetPath.lastIndexOf("/")+1, targetPath.length());
				if(bm != null){
					BitmapUtils.saveBitmap(bm, dir, thumbnail);
					File f = new File(newIcon);
					if(f.exists()){
						f.delete();
					}
				}
				popMenu.refreshDatabase(pId);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ViewCellActivity.flag is a static that signals the tile list changed. If no menu exists
		// yet, popTileMenu creates it and makes it visible before it is refreshed, and the flag is
		// then cleared so the refresh happens once.
		if(ViewCellActivity.flag){
			if(popMenu == null){
				popTileMenu();
				popMenu.select();
			}
			popMenu.refreshDatabase(Settings.getPid(EditJsonMapsActivity.this));
			ViewCellActivity.flag = false;
		}
	}

	@Override
	public void finish() {
		if (isChanged) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(getString(R.string.save_title));
			builder.setMessage(getString(R.string.save_update_content));
			builder.setPositiveButton(getString(R.string.save_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					save();
					EditJsonMapsActivity.super.finish();
					Settings.setLastIcon(EditJsonMapsActivity.this, path);
				}
			});

			builder.setNeutralButton(getString(R.string.save_no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					EditJsonMapsActivity.super.finish();
					Settings.setLastIcon(EditJsonMapsActivity.this, path);
				}
			});
			builder.setNegativeButton(getString(R.string.save_cancel), null);
			builder.show();

		}else{
			super.finish();
			Settings.setLastIcon(EditJsonMapsActivity.this, path);
		}
		Flurry.endTimedEvent("edit_map");
	}

	/**
	 * Only writes each ad event to the log; nothing else in the activity reacts to ad events.
	 */
	AdListener adListener = new AdListener() {

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			Log.i("TAG", "onAdClosed");
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			Log.i("TAG", "onAdFailedToLoad");
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
			Log.i("TAG", "onAdLeftApplication");
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			Log.i("TAG", "onAdLoaded");
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			Log.i("TAG", "onAdOpened");
		}

	};
}
