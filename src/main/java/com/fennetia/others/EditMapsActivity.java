package com.fennetia.others;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.common.BitmapUtils;
import com.fennetia.editor.R;
import com.fennetia.sqlite.DataMaps;
import com.fennetia.sqlite.Tiled;

/**
 * Grid editor for a map stored through DataMaps: its tiles are shown as MapsActivity draws them
 * (the brick asset, never turned), a click toggles a brick on a cell, and saving writes the
 * changed tiles back.
 */
public class EditMapsActivity extends Activity implements View.OnClickListener
{

	private boolean isChanged = false;
	private Tiled[][] tiledArray;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_grid);
		LinearLayout v = (LinearLayout) this.findViewById(R.id.v_map);
		((TextView) this.findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));

		ImageView save = (ImageView) this.findViewById(R.id.save);
		save.setOnClickListener(this);

		int row = getIntent().getIntExtra("row", 0);
		int col = getIntent().getIntExtra("col", 0);
		// Each tile goes back to the cell of its stored x (row) and y (column).
		tiledArray = new Tiled[row][col];
		for (Tiled tiled : DataMaps.getInstance(this).queryTiled(getIntent().getIntExtra("mapId", 0)))
		{
			tiledArray[tiled.getX()][tiled.getY()] = tiled;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(32, 32);
		params2.leftMargin = 1;
		params2.topMargin = 1;
		for (int i = 0; i < row; i++)
		{
			LinearLayout l = new LinearLayout(this);
			l.setLayoutParams(params);
			l.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < col; j++)
			{
				ImageView iv = new ImageView(this);
				iv.setTag(R.id.tag_x, i);
				iv.setTag(R.id.tag_y, j);
				iv.setOnClickListener(onClick);
				iv.setBackgroundColor(Color.GRAY);
				Tiled tiled = tiledArray[i][j];
				if (tiled.getPath() != null)
				{
					iv.setImageBitmap(BitmapUtils.getImageFromAssetsFile(this, tiled.getPath()));
				}
				l.addView(iv, params2);
			}
			v.addView(l, params);
		}
		LinearLayout bottom = (LinearLayout) this.findViewById(R.id.bottom);
		bottom.setBackgroundColor(Color.GRAY);
		bottom.bringToFront();
	}

	private View.OnClickListener onClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			ImageView i = (ImageView) v;
			Tiled tiled = tiledArray[(Integer) i.getTag(R.id.tag_x)][(Integer) i.getTag(R.id.tag_y)];
			if (i.getDrawable() == null)
			{
				i.setImageBitmap(BitmapUtils.getImageFromAssetsFile(EditMapsActivity.this, "brick2.png"));
				tiled.setPath("brick2.png");
			}
			else
			{
				i.setImageDrawable(null);
				tiled.setPath(null);
			}
			tiled.setRotation(0);
			tiled.setUpdated(true);
			isChanged = true;
		}
	};

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.save && isChanged)
		{
			save();
		}
	}

	/**
	 * Writes back only the tiles changed since they were loaded.
	 */
	private void save()
	{
		for (Tiled[] t : tiledArray)
		{
			for (Tiled tiled : t)
			{
				if (tiled.isUpdated())
				{
					DataMaps.getInstance(this).updateTile(tiled);
					tiled.setUpdated(false);
				}
			}
		}
		isChanged = false;
		ListMapsActivity.flag = true;
	}

	@Override
	public void finish()
	{
		// Pending edits are saved on the way out.
		if (isChanged)
		{
			save();
		}
		super.finish();
	}
}
