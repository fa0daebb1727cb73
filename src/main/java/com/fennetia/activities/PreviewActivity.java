/*
 * Draws a grid of tiles received as a serialized List<Tiled> under the "key" extra, with "row" and
 * "col" giving the grid's shape. Each cell is a square ImageView whose side is the screen width
 * divided by col. Every cell is filled with the stored color, and a cell whose tile has a path
 * also shows that bitmap, rotated by the tile's rotation. Each row is a horizontal LinearLayout,
 * and the rows are stacked in a vertical one that is added to the preview container.
 */
package com.fennetia.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.fennetia.common.BitmapUtils;
import com.fennetia.common.Flurry;
import com.fennetia.common.OrientationSettings;
import com.fennetia.common.Settings;
import com.fennetia.editor.R;
import com.fennetia.sqlite.Tiled;

import java.util.List;

public class PreviewActivity extends Activity implements OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		OrientationSettings.setOrientation(this);
		
		setContentView(R.layout.preview);

		LinearLayout view = (LinearLayout) findViewById(R.id.preview);

		ImageView back = (ImageView) findViewById(R.id.pre_icon_back);
		back.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		@SuppressWarnings("unchecked")
		List<Tiled> ls = (List<Tiled>) getIntent().getSerializableExtra("key");
		int row = getIntent().getIntExtra("row", 0);
		// col must be at least 1. A missing extra gives 0, and the division below then throws.
		int col = getIntent().getIntExtra("col", 0);

		// Integer division sets the cell size. For example, 1080 px and 7 columns give 154 px
		// cells and leave 2 px unused.
		int cell = screenWidth / col;
		LayoutParams para1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This one params object is shared by every cell, and its margins are reset to 0 before
		// each addView.
		LayoutParams para2 = new LayoutParams(cell, cell);

		// s walks the list in row-major order, so the cell at row i, column j uses index i * col +
		// j. The list must hold at least row * col tiles.
		int s = 0;
		int color = Settings.getColor(this);

		LinearLayout v = new LinearLayout(this);
		v.setLayoutParams(para1);
		v.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < row; i++) {
			LinearLayout h = new LinearLayout(this);
			h.setLayoutParams(para1);
			h.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < col; j++) {
				Tiled tiled = ls.get(s);

				ImageView iv = new ImageView(this);
				// The cell's row and column are stored as view tags.
				iv.setTag(R.id.tag_x, i);
				iv.setTag(R.id.tag_y, j);

				iv.setBackgroundColor(color);

				String path = tiled.getPath();

				if (path != null && !path.equals("")) {
					Bitmap bmp = null;
					
					// A bare file name refers to a bundled asset
					if (path.indexOf("/") == -1) {
						bmp = BitmapUtils.getImageFromAssetsFile(this, path);
					} else {
						// A path that fails to decode gives null, and the cell then shows only its
						// background color.
						bmp = BitmapFactory.decodeFile(path);
					}

					if (bmp != null) {
						Matrix matrix = new Matrix();

						// postRotate takes degrees. The filtered copy made below is what the cell
						// displays.
						matrix.postRotate(tiled.getRotation());

						Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix,
								true);

						iv.setImageBitmap(rotaBitmap);
					}
				}

				para2.leftMargin = 0;
				para2.topMargin = 0;
				para2.rightMargin = 0;
				para2.bottomMargin = 0;

				h.addView(iv, para2);

				s++;
			}

			v.addView(h, para1);
		}

		view.addView(v);

		Flurry.preview("map");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre_icon_back:
			finish();
			break;
		}
	}
}
