/*
 * Applies the stored orientation setting to an Activity: 1 forces landscape, 2 forces portrait,
 * and any other value, including the default 0, changes nothing.
 */
package com.fennetia.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

public class OrientationSettings {
	public static void setOrientation(final Context _this){
		switch (Settings.getOrientation(_this)) {
			case 1:
				((Activity) _this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case 2:
				((Activity) _this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
		}
	}
}
