/*
 * Adapts a list of Cell tiles to a grid of square image views. Each view is decoded straight from
 * the cell's file whenever it is shown. tileView builds or reuses the cell view, and IconAdapter
 * also uses it.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennetia.common.Cell;

import java.util.List;

/**
 * Grid of custom tiles, each shown from its file.
 */
public class CellAdapter extends BaseAdapter {

	private Context mContext;
	private List<Cell> list;

	public CellAdapter(Context context, List<Cell> list) {
		this.mContext = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = tileView(mContext, convertView);
		// Decodes on every bind, on the UI thread; a missing file gives null and an empty cell.
		iv.setImageBitmap(BitmapFactory.decodeFile(list.get(position).getPath()));
		return iv;
	}

	/**
	 * A square 48 dp cell of a tile grid, reused when the grid hands one back.
	 */
	static ImageView tileView(Context context, View convertView) {
		// A recycled view is cast back to ImageView, which holds as long as the grid only gets
		// views from this method.
		if (convertView != null) {
			return (ImageView) convertView;
		}
		// 48 dp in pixels: at density 2 that is 96 × 96.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return iv;
	}
}
