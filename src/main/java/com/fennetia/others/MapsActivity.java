/*
 * Edits a fixed 20-by-10 tile grid and stores it through DataMaps. onCreate builds one horizontal
 * LinearLayout per row of 32-pixel ImageViews and a parallel Tiled array; the tag_x and tag_y tags
 * on each view link the two. Tapping a cell toggles its brick image and marks its Tiled as
 * updated, and both the save button and finish pass pending edits to save(). The first save asks
 * for a name, inserts the Maps row and then every tile under its id, and raises
 * ListMapsActivity.flag. Later saves update only flagged tiles under that same id.
 */
package com.fennetia.others;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.fennetia.editor.R;
import com.fennetia.sqlite.DataMaps;
import com.fennetia.sqlite.Maps;
import com.fennetia.sqlite.Tiled;

import java.io.IOException;
import java.io.InputStream;

public class MapsActivity extends Activity implements View.OnClickListener
{

	private LinearLayout v;
	private ScrollView s;
	/**
	 * isExist turns true once the map row has been inserted. From then on save() updates tiles
	 * under lastId instead of asking for a name.
	 */
	private boolean isExist = false;
	private boolean isInsert = false;
	private boolean isChanged = false;
	private int lastId = 0;
	/**
	 * Angle in degrees applied to the brick bitmap when it is placed; nothing in this class
	 * changes it from 0.
	 */
	private float rotation = 0;
	/**
	 * Grid size in cells: row is the number of horizontal strips and col the cells per strip. Both
	 * are stored on a new Maps record.
	 */
	private int row = 20;
	private int col = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_grid);
		v = (LinearLayout) this.findViewById(R.id.v_map);
		s = (ScrollView) this.findViewById(R.id.s_view);

		ImageView save = (ImageView) this.findViewById(R.id.save);
		save.setOnClickListener(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each cell is 32 by 32 pixels with a 1-pixel gap on its left and top, so a strip of 10
		// cells is 330 pixels wide.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(32, 32);
		tiledArray = new Tiled[row][col];
		for (int i = 0; i < row; i++)
		{
			LinearLayout l = new LinearLayout(this);
			l.setLayoutParams(params);
			l.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < col; j++)
			{
				Tiled tiled = new Tiled();
				tiled.setName("");
				// x is the row index and y the column index, matching the tag_x and tag_y tags
				// that lead a click back to this entry.
				tiled.setX(i);
				tiled.setY(j);
				tiled.setRotation(0);
				tiled.setType(0);
				tiledArray[i][j] = tiled;

				ImageView iv = new ImageView(this);
				iv.setTag(R.id.tag_x, i);
				iv.setTag(R.id.tag_y, j);
				iv.setOnClickListener(onClick);
				iv.setBackgroundColor(Color.GRAY);
				params2.leftMargin = 1;
				params2.topMargin = 1;
				params2.rightMargin = 0;
				params2.bottomMargin = 0;
				l.addView(iv, params2);
			}
			v.addView(l, params);
		}
		LinearLayout bottom = (LinearLayout) this.findViewById(R.id.bottom);
		bottom.setBackgroundColor(Color.GRAY);
		// Brought in front so the bar is drawn over the grid.
		bottom.bringToFront();
	}

	private Tiled[][] tiledArray;
	private View.OnClickListener onClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			ImageView i = (ImageView) v;
			// The tags set in onCreate give the cell's row and column, e.g. a tap on the third
			// cell of the first strip reads tiledArray[0][2].
			Tiled tiled = tiledArray[(Integer) i.getTag(R.id.tag_x)][(Integer) i.getTag(R.id.tag_y)];
			String path = "brick2.png";
			Drawable drawable = i.getDrawable();
			// An empty cell gets the brick image. A filled one is cleared and its path and
			// rotation reset, so each tap toggles the cell.
			if (drawable == null)
			{
				Bitmap bmp = getImageFromAssetsFile(path);
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				i.setImageBitmap(bmp);
				tiled.setPath(path);
			}
			else
			{
				i.setImageDrawable(null);
				tiled.setPath(null);
				tiled.setRotation(0);
			}
			// Marks this tile for the update pass in save(). isChanged being true means there are
			// edits not yet written.
			tiled.setUpdated(true);
			isChanged = true;
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.save:
			if (isChanged)
			{
				save();
				// A new map is stored only once its name is given, in the dialog.
				isChanged = !isExist;
			}
			break;

		default:
			break;
		}
	}

	private void save()
	{
		if (!isExist)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View saveView = layoutInflater.inflate(R.layout.save_map, null);
			final EditText name = (EditText) saveView.findViewById(R.id.save_name);
			name.setText(getIntent().getStringExtra("name"));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(getString(R.string.save_title));
			builder.setMessage(getString(R.string.save_new_content));
			builder.setView(saveView);
			builder.setPositiveButton(getString(R.string.save_ok), new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					String mName = name.getText().toString();
					if (mName.equals(""))
					{
						Toast.makeText(MapsActivity.this, "输入地图名称", Toast.LENGTH_LONG).show();
					}
					else
					{
						Maps map = new Maps();
						map.setName(mName);
						map.setStatus(0);
						map.setType(0);
						map.setRow(row);
						map.setCol(col);
						lastId = DataMaps.getInstance(MapsActivity.this).insertMap(map);
						isExist = true;
						isInsert = true;
						// Every cell is inserted, empty ones included, each carrying the new map's
						// id as pid.
						for (Tiled[] t : tiledArray)
						{
							for (Tiled tiled : t)
							{
								tiled.setPid(lastId);
								DataMaps.getInstance(MapsActivity.this).insertTile(tiled);
								System.out.println("插入新数据=========");
							}
						}
						isInsert = false;
						isChanged = false;
						ListMapsActivity.flag = true;
					}
				}
			});
			builder.setNeutralButton(getString(R.string.save_no), new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					MapsActivity.super.finish();
				}
			});
			builder.setNegativeButton(getString(R.string.save_cancel), null);
			builder.show();
		}
		else
		{
			// The loop-local row and col shadow the fields and are taken from the array itself.
			// Only tiles flagged by a tap are written, each under lastId.
			for (int i = 0, row = tiledArray.length; i < row; i++)
			{
				Tiled[] t = tiledArray[i];
				for (int j = 0, col = t.length; j < col; j++)
				{
					Tiled tiled = t[j];
					tiled.setPid(lastId);
					if (tiled.isUpdated())
					{
						DataMaps.getInstance(MapsActivity.this).updateTile(tiled);
						System.out.println(tiled.getPath());
						System.out.println((tiled.getPath() == null ? "" : "更新已修改数据===[" + i + "][" + j + "]==" + tiled.getPath()));
					}
				}
			}
			isInsert = false;
		}
	}

	@Override
	public void finish()
	{
		// With pending edits, finish hands over to save(). A stored map is updated at once and
		// closes; a new one stays open behind the name dialog.
		if (isChanged)
		{
			save();
			if (isExist)
			{
				super.finish();
			}
		}
		else
		{
			super.finish();
		}
	}

	private Bitmap getImageFromAssetsFile(String fileName)
	{
		// Returns null when the asset cannot be opened, after printing the stack trace.
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try
		{
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return image;
	}
}
