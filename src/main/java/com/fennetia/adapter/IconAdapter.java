/*
 * Adapts Icon entries to the same square cells as CellAdapter. A non-null path is decoded from the
 * assets at full size; otherwise the int in x is passed to setImageResource.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennetia.common.BitmapUtils;
import com.fennetia.common.Icon;

import java.util.List;

/**
 * Grid of menu tiles. An Icon with a path shows that asset; one without shows the drawable id in x.
 */
public class IconAdapter extends BaseAdapter {

	private Context mContext;
	private List<Icon> list;

	public IconAdapter(Context context, List<Icon> list) {
		this.mContext = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = CellAdapter.tileView(mContext, convertView);
		Icon icon = list.get(position);
		if (icon.getPath() != null) {
			iv.setImageBitmap(BitmapUtils.getImageFromAssetsFile(mContext, icon.getPath()));
		} else {
			// x must be a valid drawable id whenever path is null.
			iv.setImageResource(icon.getX());
		}
		return iv;
	}
}
