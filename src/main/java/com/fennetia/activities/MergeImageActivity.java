/*
 * Shows one image file whose path arrives as the "filePath" extra. The view is titled with the
 * file's name, and the more button shares the file through ShareTo. If the intent also carries a
 * "new" extra, the image is read through Util.decodeBitmap and a 100 by 100 sampled copy is saved
 * beside it as a hidden, dot-prefixed thumbnail. Otherwise the file is decoded directly. After
 * every display MergeImages.filePath is reset to an empty string.
 */
package com.fennetia.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetia.common.BitmapUtils;
import com.fennetia.common.Flurry;
import com.fennetia.common.MergeImages;
import com.fennetia.common.OrientationSettings;
import com.fennetia.common.Settings;
import com.fennetia.common.ShareTo;
import com.fennetia.common.Util;
import com.fennetia.editor.R;

public class MergeImageActivity extends Activity implements OnClickListener {

	private Bitmap bitmap = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		OrientationSettings.setOrientation(this);

		setContentView(R.layout.view_merge_image);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		TextView more = (TextView) findViewById(R.id.more);
		more.setOnClickListener(this);
		
		
		
		String name = getIntent().getStringExtra("filePath");
		// Keeps the part after the last slash, for example "/x/maps/a.png" gives "a.png". A path
		// with no slash is kept whole, because lastIndexOf returns -1 and -1 + 1 is 0.
		name = name.substring(name.lastIndexOf("/") + 1 , name.length());

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(name);
		
		ImageView iv = (ImageView) findViewById(R.id.merge_image);

		// Only pic format 1 paints the view's background with the stored color.
		if (Settings.getPicFormat(this) == 1) {
			iv.setBackgroundColor(Settings.getColor(this));
		}

		String pathName = getIntent().getStringExtra("filePath");
		
		try {
			if (getIntent().getStringExtra("new") != null) {
				bitmap = BitmapFactory.decodeByteArray(Util.decodeBitmap(pathName), 0, 
			    		   Util.decodeBitmap(pathName).length);
				
				// A newly merged image also gets a hidden thumbnail
				Bitmap bm = BitmapUtils.decodeSampledBitmapFromFd(pathName, 100, 100);
				// The thumbnail name "." plus the file name is the same path that
				// ListImagesMapsActivity derives for each image.
				BitmapUtils.saveBitmap(bm , MergeImages.dirPath , "." + name);
				
				Flurry.preview("new");
			} else {
				bitmap = BitmapFactory.decodeFile(pathName);
				
				Flurry.preview("view");
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			
			Toast.makeText(this, getString(R.string.merge_image_not_show), Toast.LENGTH_LONG).show();
		}
		
		iv.setImageBitmap(bitmap);

		MergeImages.filePath = "";
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more:
			ShareTo.shareImage(this, getIntent().getStringExtra("filePath"));
			
			Flurry.preview("share_image");
			
			break;
		}
	}
	
	public void finish() {
		
		super.finish();
	}
}
