/*
 * Shows long toasts and a spinner progress dialog. A single static field holds the most recent
 * dialog, so hideProgressDialog cancels only the dialog from the latest show call.
 */
package com.fennetia.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 简述：弹窗工具
 */
public class ShowDialog{
	
	private static ProgressDialog mProgressDialog = null;
	
	public static void showProgressDialog(Context context, String message, DialogInterface.OnKeyListener onKeyListener) {
		// Any earlier dialog reference is overwritten without being cancelled.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(message);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setOnKeyListener(onKeyListener);
		mProgressDialog.show();
	}

	public static void showToast(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			// Clearing the field makes a second hide call a no-op.
			mProgressDialog = null;
		}
	}
	
}
