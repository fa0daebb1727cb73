/*
 * Builds an editable grid for a new map and keeps a Tiled model for every cell in tiledArray,
 * which every later step reads. onCreate reads the size and look from Settings, then creates one
 * ImageView per cell, tagged with its coordinates. The cell listener writes the current brush
 * (path and rotation) into the matching Tiled and sets isChanged. save, exportJson, preview and
 * mergeImage all serialise or pass on the same array. finish() is overridden, so leaving with
 * unsaved edits goes through a prompt, and only a clean finish records the last brush.
 */
package com.fennetia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetia.common.BitmapUtils;
import com.fennetia.common.CreateJson;
import com.fennetia.common.FileRW;
import com.fennetia.common.Flurry;
import com.fennetia.common.FormatTime;
import com.fennetia.common.MergeImages;
import com.fennetia.common.OrientationSettings;
import com.fennetia.common.Settings;
import com.fennetia.common.ShowDialog;
import com.fennetia.editor.R;
import com.fennetia.sqlite.JsonMaps;
import com.fennetia.sqlite.Maps;
import com.fennetia.sqlite.Tiled;
import com.fennetia.view.PopExportsMenu;
import com.fennetia.view.PopShareMenu;
import com.fennetia.view.TileMenuView;

import java.io.File;
import java.util.ArrayList;

/**
 * The new-map screen: a blank grid of the settings' size. The first save asks a name and stores
 * the map through JsonMaps; later saves update it, as EditJsonMapsActivity does.
 */
public class JsonMapsActivity extends Activity implements OnClickListener {

	/**
	 * Set by every cell tap and cleared only by saved() or by the "no" button in finish(); both
	 * the save button and the exit prompt depend on it.
	 */
	private boolean isChanged = false;
	/**
	 * Checked as both the request code and the result code; PicCutActivity passes this same value,
	 * 10000, to setResult.
	 */
	private static final int NEW_ICON_REQUEST_CODE = 10000;
	/**
	 * Rotation in degrees of the current brush; a cell filled afterwards copies it, and cells
	 * already placed keep their own.
	 */
	private float rotation = 0f;
	/**
	 * These defaults are replaced from Settings in onCreate before the grid is built: row and col
	 * size tiledArray, cell is each cell view's side in pixels, grid is the gap in pixels, and
	 * color is the background of empty cells.
	 */
	private int row = 15, col = 15, cell = 32, grid = 1, color = 0x0;
	/**
	 * Stays null until the first save; save() and mapName() both branch on it.
	 */
	private Maps map = null;
	/**
	 * The brush tile: a name with no slash is read from the assets, and any other string is
	 * decoded as a file path (see tile()).
	 */
	private String path = "a_0.png";
	/**
	 * Indexed [row][col]; each Tiled holds x = row index and y = column index.
	 */
	private Tiled tiledArray[][];
	private ImageView icon;
	private TextView title;
	private LinearLayout tileMenuLinearLayout;
	/**
	 * Created on the first popTileMenu() call, or by onResume when ViewCellActivity.flag is set.
	 */
	private TileMenuView popMenu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		OrientationSettings.setOrientation(this);
		setContentView(R.layout.map_grid);
		// Read before any view is built, because row, col, cell, grid and color decide the whole
		// layout.
		row = Settings.getRow(this);
		col = Settings.getCol(this);
		cell = Settings.getCell(this);
		grid = Settings.getGrid(this);
		color = Settings.getColor(this);
		path = Settings.getLastIcon(this);
		LinearLayout v = (LinearLayout) findViewById(R.id.v_map);
		tileMenuLinearLayout = (LinearLayout) findViewById(R.id.tile_menu);

		findViewById(R.id.map_back).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.rotation).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.save_untitled) + " (" + row + "×" + col + ")");

		// The brush preview is 48 × 48 raw pixels, not dp.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(48, 48);
		icon = (ImageView) findViewById(R.id.icon);
		icon.setImageBitmap(tile(path, 0));
		p.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(p);
		icon.setOnClickListener(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Each cell is cell × cell pixels, with a grid-pixel margin on its left and top; with grid
		// 0 the cells touch.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(cell, cell);
		params2.leftMargin = grid;
		params2.topMargin = grid;

		// For i = 2 and j = 3, the Tiled at [2][3] gets x 2 and y 3, and its view carries tag_x 2
		// and tag_y 3, which the cell listener uses to find it again.
		tiledArray = new Tiled[row][col];
		for (int i = 0; i < row; i++) {
			LinearLayout l = new LinearLayout(this);
			l.setLayoutParams(params);
			l.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < col; j++) {
				Tiled tiled = new Tiled();
				tiled.setX(i);
				tiled.setY(j);
				tiledArray[i][j] = tiled;
				ImageView iv = new ImageView(this);
				iv.setTag(R.id.tag_x, i);
				iv.setTag(R.id.tag_y, j);
				iv.setOnClickListener(onClick);
				iv.setBackgroundColor(color);
				l.addView(iv, params2);
			}
			v.addView(l, params);
		}

		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		bottom.setBackgroundColor(Color.GRAY);
		// Keeps the bottom bar drawn above the grid.
		bottom.bringToFront();

		findViewById(R.id.main_ads).setBackgroundColor(color);

		Flurry.logEvent("new_map");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.map_back:
				finish();
				break;

			case R.id.more:
				new PopExportsMenu(this, v, 0).showPopupWindow();
				break;

			// isChanged means there are unsaved edits; save() clears it once the map is stored.
			case R.id.save:
				if (isChanged) {
					save(false);
				}
				Flurry.mapsItems("new_map", 2);
				break;

			case R.id.rotation:
				// Successive taps give 45, 90 … 315, then 360 (not above 360, so it stays), then
				// 405, which wraps to 0. Only the preview changes.
				rotation = rotation + 45;
				if (rotation > 360) {
					rotation = 0;
				}
				icon.setImageBitmap(tile(path, rotation));
				Flurry.mapsItems("new_map", 1);
				break;

			case R.id.icon:
				popTileMenu();
				Flurry.mapsItems("new_map", 0);
				break;

			case R.id.share:
				new PopShareMenu(this, v, 0).showPopupWindow();
				Flurry.mapsItems("new_map", 3);
				break;
		}
	}

	/**
	 * The tile at path, an asset name or a file, turned by rotation; null if it can't be decoded.
	 */
	private Bitmap tile(String path, float rotation) {
		Bitmap bmp;
		// For example, "a_0.png" has no slash and comes from the assets, while a path under the
		// imports folder is read from disk.
		if (path.indexOf("/") == -1) {
			bmp = BitmapUtils.getImageFromAssetsFile(this, path);
		} else {
			bmp = BitmapFactory.decodeFile(path);
		}
		if (bmp == null) {
			return null;
		}
		// Bitmap.createBitmap with a rotation matrix returns a bitmap the size of the rotated
		// bounds, so at 45 degrees a 32-pixel tile comes out about 45 pixels wide; the cell
		// ImageView scales it to fit.
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);// 根据角度旋转
	}

	/**
	 * Toggles a cell: an empty one takes the brush at the current rotation, a filled one is
	 * cleared.
	 */
	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ImageView i = (ImageView) v;
			// The tags set in onCreate map the tapped view back to its model cell.
			Tiled tiled = tiledArray[(Integer) i.getTag(R.id.tag_x)][(Integer) i.getTag(R.id.tag_y)];
			// Whether the view has a drawable, not what the model holds, decides between filling
			// and clearing.
			if (i.getDrawable() == null) {
				Bitmap rotated = tile(path, rotation);
				if (rotated != null) {
					i.setImageBitmap(rotated);
					tiled.setRotation(rotation);
					tiled.setPath(path);
				}
			} else {
				i.setImageDrawable(null);
				tiled.setPath(null);
				tiled.setRotation(0);
			}
			// Runs on both branches, so a tap on an empty cell whose brush couldn't be decoded
			// still marks the cell updated and the map changed.
			tiled.setUpdated(true);
			isChanged = true;
		}
	};

	/**
	 * A new brush always starts unrotated.
	 */
	public void changeTile(String path) {
		// path is replaced even when it can't be decoded; in that case the preview keeps the old
		// image.
		this.path = path;
		rotation = 0;
		Bitmap bmp = tile(path, rotation);
		if (bmp != null) {
			icon.setImageBitmap(bmp);
		}
	}

	/**
	 * The first call creates the menu and adds it to tile_menu. Every call then flips tile_menu
	 * between GONE and VISIBLE, so the icon button shows and hides it.
	 */
	private void popTileMenu() {
		if (popMenu == null) {
			popMenu = new TileMenuView(this, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tileMenuLinearLayout.addView(popMenu, params);
		}
		if (tileMenuLinearLayout.getVisibility() == View.GONE) {
			tileMenuLinearLayout.setVisibility(View.VISIBLE);
		} else {
			tileMenuLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Gives the untitled label until the first save; the merged picture and the exported JSON file
	 * are named after it.
	 */
	private String mapName() {
		return map == null ? getString(R.string.save_untitled) : map.getName();
	}

	public void mergeImage() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// For example, the picture name is the map name, "_" and the formatted current time.
			final String picName = mapName() + "_" + FormatTime.formatTimestamps2(System.currentTimeMillis());
			// The merge runs off the UI thread. Its outcome is read from the static
			// MergeImages.filePath and tips: an empty filePath counts as failure, and tips becomes
			// the toast text.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					// A picture setting of 0 selects the full-size merge, and any other value
					// selects the thumbnail merge.
					if (Settings.getPicDip(JsonMapsActivity.this) == 0) {
						MergeImages.mergeImage(JsonMapsActivity.this, tiledArray, picName);
					} else {
						MergeImages.mergeImageThumb(JsonMapsActivity.this, tiledArray, picName);
					}
					if (!MergeImages.filePath.equals("")) {
						msg.what = 0;
					} else {
						msg.what = 1;
						msg.obj = MergeImages.tips;
					}
					handler.sendMessage(msg);
				}
			};
			ShowDialog.showProgressDialog(this, getString(R.string.image_creating), null);
			new Thread(runnable).start();
		} else {
			Toast.makeText(this, getString(R.string.no_sdcard), Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ShowDialog.hideProgressDialog();
			if (msg.what == 0) {
				// what 0 means success: MergeImageActivity gets the file path and the "new" extra.
				Intent intent = new Intent(JsonMapsActivity.this, MergeImageActivity.class);
				intent.putExtra("filePath", MergeImages.filePath);
				intent.putExtra("new", "new");
				startActivity(intent);
				Toast.makeText(JsonMapsActivity.this, getString(R.string.image_create_success), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(JsonMapsActivity.this, msg.obj + "", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * The first save asks a name; an empty one only shows a toast. Once stored, close finishes
	 * the screen.
	 */
	private void save(final boolean close) {
		// A stored map is updated in place. saved() runs at once, before the thumbnail is rebuilt
		// on a worker thread.
		if (map != null) {
			map.setContent(CreateJson.sortJson(this, map.getName(), tiledArray));
			JsonMaps.getInstance(this).updateMapContent(map);
			saved(close);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The icon is regenerated under its stored name.
					File f = new File(map.getIcon());
					if (f.exists())
						f.delete();
					EditJsonMapsActivity.updateThumbnail(JsonMapsActivity.this, tiledArray, f.getName());
				}
			}).start();
			return;
		}
		// First save: a dialog asks for the name.
		View saveView = LayoutInflater.from(this).inflate(R.layout.save_map, null);
		final EditText name = (EditText) saveView.findViewById(R.id.save_name);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(getString(R.string.save_title));
		builder.setMessage(getString(R.string.save_new_content));
		builder.setView(saveView);
		builder.setPositiveButton(getString(R.string.save_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String mName = name.getText().toString();
				// The positive button closes the dialog after this returns, so with an empty name
				// the user has to press save again.
				if (mName.equals("")) {
					Toast.makeText(JsonMapsActivity.this, getString(R.string.list_map_input), Toast.LENGTH_LONG).show();
					return;
				}
				// The icon name is a dot, the current millis and .jpg or .png, as the editor
				// names it.
				String iconName = "." + System.currentTimeMillis() + (Settings.getPicFormat(JsonMapsActivity.this) == 0 ? ".jpg" : ".png");
				Maps m = new Maps();
				m.setName(mName);
				// The stored icon path is MergeImages.dirPath, "/" and the name; updateThumbnail
				// is given only the name.
				m.setIcon(MergeImages.dirPath + "/" + iconName);
				m.setContent(CreateJson.sortJson(JsonMapsActivity.this, mName, tiledArray));
				m.setRow(row);
				m.setCol(col);
				// The id returned by insertMaps is kept. Setting map next makes every later save
				// take the update branch.
				m.setId(JsonMaps.getInstance(JsonMapsActivity.this).insertMaps(m));
				map = m;
				title.setText(mName + " (" + row + "×" + col + ")");
				// Unlike the update branch, this thumbnail is written on the UI thread, inside the
				// dialog callback.
				EditJsonMapsActivity.updateThumbnail(JsonMapsActivity.this, tiledArray, iconName);
				saved(close);
			}
		});
		builder.setNegativeButton(getString(R.string.save_cancel), null);
		builder.show();
	}

	private void saved(boolean close) {
		// isChanged must be false before finish() is called; otherwise the overridden finish()
		// would show the prompt again.
		isChanged = false;
		Toast.makeText(this, getString(R.string.save_map_success), Toast.LENGTH_LONG).show();
		if (close) {
			finish();
		}
	}

	public void exportJson() {
		String name = mapName();
		String content = CreateJson.sortJson(this, name, tiledArray);
		// The exports folder is created first. The file is written as EXPORTS_DIR/name_time.json.
		File f = new File(Settings.EXPORTS_DIR);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
		FileRW.writeFileSdcard(Settings.EXPORTS_DIR + "/" + name + "_" + FormatTime.formatTimestamps2(System.currentTimeMillis()) + ".json", content);
	}

	public void preview() {
		Intent intent = new Intent(this, PreviewActivity.class);
		ArrayList<Tiled> ls = new ArrayList<Tiled>();
		// Flattened row by row: cell [i][j] lands at index i × col + j, so with 15 columns [1][2]
		// is at 17.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This is PicCutActivity's result. The picked picture is decoded sampled down to no less
		// than 100 × 100, saved at targetpath, and the temporary copy is deleted only if decoding
		// worked. The menu is then reloaded for the new p_cells id.
		if (requestCode == NEW_ICON_REQUEST_CODE && resultCode == NEW_ICON_REQUEST_CODE) {
			Bundle bundle = data.getExtras();
			String newIcon = bundle.getString("iconpath");
			String targetPath = bundle.getString("targetpath");
			// 新Icon
			Bitmap bm = BitmapUtils.decodeSampledBitmapFromFd(newIcon, 100, 100);
			if (bm != null) {
				File target = new File(targetPath);
				BitmapUtils.saveBitmap(bm, target.getParent(), target.getName());
				new File(newIcon).delete();
			}
			popMenu.refreshDatabase(bundle.getInt("pId"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ViewCellActivity.flag is a static flag. When it is set, the menu is opened if it never
		// was, reloaded with the stored pid, and the flag is cleared so this runs once.
		if (ViewCellActivity.flag) {
			if (popMenu == null) {
				popTileMenu();
				popMenu.select();
			}
			popMenu.refreshDatabase(Settings.getPid(this));
			ViewCellActivity.flag = false;
		}
	}

	@Override
	public void finish() {
		// With unsaved edits the user is asked first; cancel keeps the screen open.
		if (isChanged) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(getString(R.string.save_title));
			builder.setMessage(getString(R.string.save_update_content));
			builder.setPositiveButton(getString(R.string.save_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					save(true);
				}
			});
			builder.setNeutralButton(getString(R.string.save_no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					isChanged = false;
					finish();
				}
			});
			builder.setNegativeButton(getString(R.string.save_cancel), null);
			builder.show();
		} else {
			super.finish();
			// onCreate of the next new map reads this back as its starting brush.
			Settings.setLastIcon(this, path);
			Flurry.endTimedEvent("new_map");
		}
	}
}
