/*
 * Binds a list of FileInfo entries to rows of the map_image_items layout, showing each entry's
 * name, modification time and size. Entries whose names end in .jpg or .png also show pixel
 * dimensions and a thumbnail. The thumbnail is read from the entry's thumbnail path or, failing
 * that, decoded from the image itself and cached under MergeImages.dirPath. Any other entry shows
 * the json icon. The list passed in is held by reference, not copied, so later changes to it show
 * up on the next redraw.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetia.common.BitmapUtils;
import com.fennetia.common.FileInfo;
import com.fennetia.common.FormatTime;
import com.fennetia.common.MergeImages;
import com.fennetia.editor.R;

import java.text.DecimalFormat;
import java.util.List;

public class ImagesAdapter extends BaseAdapter {

	private Context mContext;
	private List<FileInfo> list;
	/**
	 * Shared by every getView call and overwritten each time, so it only points at the holder of
	 * the row being bound right now.
	 */
	ViewHolder holder = null;
	
	public  ImagesAdapter(Context context, List<FileInfo> list){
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


	/**
	 * A recycled convertView gets its views from the tag set when it was inflated, so findViewById
	 * runs once per inflated row rather than once per bind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.map_image_items, null);

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.map_thumbnail);
			holder.name = (TextView)convertView.findViewById(R.id.map_name);
			holder.size = (TextView)convertView.findViewById(R.id.map_size);
			holder.time = (TextView)convertView.findViewById(R.id.map_time);
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder)convertView.getTag();
		}

		holder.name.setText(list.get(position).getName());
		holder.time.setText(FormatTime.formatTimestamps(list.get(position).getLastModified()));

		// The suffix check is case-sensitive, so a name ending in .JPG or .PNG takes the icon
		// branch instead.
		if ( list.get(position).getName().endsWith(".jpg") || list.get(position).getName().endsWith(".png")) {
			holder.size.setText(getImageSize(list.get(position).getPath()) + " " + formatFileSize(list.get(position).getSize()));
			// A null result means the thumbnail file is missing or unreadable. The source is then
			// decoded sampled toward 72x72, shown, and saved to the exports folder, under the file
			// name with a leading dot.
			Bitmap bmp = BitmapFactory.decodeFile(list.get(position).getThumbnailPath());
			if (bmp != null) {
				holder.thumbnail.setImageBitmap(bmp);
			} else {
				Bitmap bm = BitmapUtils.decodeSampledBitmapFromFd(list.get(position).getPath(),72,72);
				holder.thumbnail.setImageBitmap(bm);
				BitmapUtils.saveBitmap(bm, MergeImages.dirPath, "." + list.get(position).getName());
			}
		} else {
			holder.thumbnail.setImageResource(R.mipmap.json);
			holder.size.setText(formatFileSize(list.get(position).getSize()));
		}

		return convertView;
	}

	class ViewHolder {
		ImageView	thumbnail;
		TextView	name;
		TextView	size;
		TextView	time;
	}

	/**
	 * Picks the largest unit the size reaches and keeps two decimals: 1536 bytes gives 1.50KB, 500
	 * gives 500.00B, and zero returns 0B.
	 */
	private String formatFileSize(long fileSize) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		String wrongSize = "0B";
		if (fileSize == 0) {
			return wrongSize;
		}
		if (fileSize < 1024) {
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "KB";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
		}
		return fileSizeString;
	}
	private String getImageSize(String path){
		// 读取图片的尺寸  
        BitmapFactory.Options options = new BitmapFactory.Options();  
        // Only the image header is read, which fills outWidth and outHeight without allocating
        // pixels, so a 1920 by 1080 file yields 1920×1080.
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(path, options);  
  		return options.outWidth+ "×"+ options.outHeight;
	}
}
