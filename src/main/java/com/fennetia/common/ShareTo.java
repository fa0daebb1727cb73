/*
 * Builds a send intent that carries a file Uri for the image at path, then shows the system
 * chooser, titled with the share_image string, so the user picks the receiving app.
 */
package com.fennetia.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fennetia.editor.R;

import java.io.File;

public class ShareTo {

	/**
	 * Opens the system chooser to send the image at path.
	 */
	public static void shareImage(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_image));
		context.startActivity(chooser);
	}
}
