/*
 * Fills the map list: each row inflates map_image_items once and then shows the map's icon file,
 * name, row × col size and formatted createtime.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetia.common.FormatTime;
import com.fennetia.editor.R;
import com.fennetia.sqlite.Maps;

import java.util.List;

/**
 * Rows of stored maps: the icon thumbnail, the name, the size in rows and columns and the time.
 */
public class MapsAdapter extends BaseAdapter {

	private Context mContext;
	private List<Maps> list;

	public MapsAdapter(Context context, List<Maps> list) {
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
		if (convertView == null) {
			// Inflated only when the list has no row to recycle.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.map_image_items, null);
		}
		Maps map = list.get(position);
		ImageView thumbnail = (ImageView) convertView.findViewById(R.id.map_thumbnail);
		// A null icon clears the image. A path whose file can't be decoded also gives null, so an
		// old thumbnail never stays on a recycled row.
		thumbnail.setImageBitmap(map.getIcon() == null ? null : BitmapFactory.decodeFile(map.getIcon()));
		((TextView) convertView.findViewById(R.id.map_name)).setText(map.getName());
		((TextView) convertView.findViewById(R.id.map_size)).setText(map.getRow() + "×" + map.getCol());
		((TextView) convertView.findViewById(R.id.map_time)).setText(FormatTime.formatTimestamps(map.getCreatetime()));
		return convertView;
	}
}
