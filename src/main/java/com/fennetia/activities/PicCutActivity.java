/*
 * Lets the user pick an image through ACTION_GET_CONTENT, choose 1 to 5 columns and rows, and cut
 * the image into tiles. cut() saves the whole picture and each piece into the imports folder and
 * adds a p_cells row and one cells row per piece. It sets the result that JsonMapsActivity's
 * onActivityResult reads, then opens ViewCellActivity on the new group. The static picCutActivity
 * field lets that screen close this one.
 */
package com.fennetia.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.fennetia.common.BitmapUtils;
import com.fennetia.common.Cell;
import com.fennetia.common.CutImages;
import com.fennetia.common.Flurry;
import com.fennetia.common.FormatTime;
import com.fennetia.common.OrientationSettings;
import com.fennetia.common.Settings;
import com.fennetia.editor.R;
import com.fennetia.sqlite.JsonMaps;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * Cuts a picture the user picks into columns x rows custom tiles (at most 5 x 5), stores them as
 * one p_cells row and its cells, and shows them in ViewCellActivity.
 */
public class PicCutActivity extends Activity implements OnClickListener {

	/**
	 * The live screen, which ViewCellActivity's add button closes.
	 */
	public static PicCutActivity picCutActivity;

	/**
	 * Used only for the image picker request; the 10000 code below is the result code the map
	 * screen checks for.
	 */
	private static final int PICK_REQUEST_CODE = 1;
	private static final int NEW_ICON_REQUEST_CODE = 10000;
	/**
	 * The upper bound of both pickers; the lower bound is 1.
	 */
	private static final int MAX_CELLS = 5;

	private Bitmap picture = null;
	private ImageView pictureView;
	private NumberPicker cols;
	private NumberPicker rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OrientationSettings.setOrientation(this);
		setContentView(R.layout.pic_cut);
		// Set on every create, so the most recently created screen is the one reachable.
		picCutActivity = this;
		findViewById(R.id.cut_back).setOnClickListener(this);
		findViewById(R.id.cut_pick).setOnClickListener(this);
		findViewById(R.id.cut_ok).setOnClickListener(this);
		pictureView = (ImageView) findViewById(R.id.cut_picture);
		cols = picker(R.id.cut_cols);
		rows = picker(R.id.cut_rows);
	}

	private NumberPicker picker(int id) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(1);
		picker.setMaxValue(MAX_CELLS);
		return picker;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cut_back:
			finish();
			break;
		case R.id.cut_pick:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_REQUEST_CODE);
			break;
		case R.id.cut_ok:
			if (picture == null) {
				Toast.makeText(this, getString(R.string.cut_no_picture), Toast.LENGTH_LONG).show();
			} else {
				cut(cols.getValue(), rows.getValue());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data leaves the previous picture. A stream that doesn't
		// decode leaves picture null, so OK then shows cut_no_picture.
		if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				picture = BitmapFactory.decodeStream(in);
				pictureView.setImageBitmap(picture);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each piece is saved in the imports folder under the next cell id. The editor gets the
	 * p_cells id, a temporary copy of the picture and the path where it keeps its thumbnail.
	 */
	private void cut(int x, int y) {
		// For 3 columns and 2 rows the name is "3x2_" plus the formatted time. The target ends in
		// .jpg and the temporary icon starts with a dot and ends in .png, so saveBitmap writes
		// them as JPEG and PNG.
		String name = x + "x" + y + "_" + FormatTime.formatTimestamps2(System.currentTimeMillis());
		String targetPath = Settings.IMPORTS_DIR + "/" + name + ".jpg";
		String iconName = "." + name + ".png";
		BitmapUtils.saveBitmap(picture, Settings.IMPORTS_DIR, iconName);

		JsonMaps db = JsonMaps.getInstance(this);
		Cell p = new Cell();
		p.setName(name);
		p.setPath(targetPath);
		int pId = db.insertPCell(p);
		// Piece file names are predicted from the last cell id: with last id 40 and 6 pieces the
		// files are 41.png to 46.png.
		int lastId = db.getCellLastId();
		List<Bitmap> pieces = CutImages.cutImages(picture, x, y);
		for (Bitmap piece : pieces) {
			lastId = lastId + 1;
			String cellName = lastId + ".png";
			BitmapUtils.saveCellBitmap(piece, Settings.IMPORTS_DIR, cellName);
			Cell cell = new Cell();
			cell.setpId(pId);
			cell.setName(cellName);
			cell.setPath(Settings.IMPORTS_DIR + "/" + cellName);
			cell.setCreatetime(System.currentTimeMillis());
			db.insertCell(cell);
		}

		Intent result = new Intent();
		result.putExtra("pId", pId);
		result.putExtra("iconpath", Settings.IMPORTS_DIR + "/" + iconName);
		result.putExtra("targetpath", targetPath);
		// The result is set before ViewCellActivity starts, and it reaches the caller only when
		// this screen finishes.
		setResult(NEW_ICON_REQUEST_CODE, result);
		Flurry.import_(name);

		Intent intent = new Intent(this, ViewCellActivity.class);
		intent.putExtra("pid", pId);
		startActivity(intent);
	}
}
