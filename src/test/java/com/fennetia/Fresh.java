package com.fennetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennetia.activities.ViewCellActivity;
import com.fennetia.common.MergeImages;
import com.fennetia.common.Settings;
import com.fennetia.editor.R;
import com.fennetia.others.ListMapsActivity;
import com.fennetia.sqlite.DataMaps;
import com.fennetia.sqlite.JsonMaps;
import com.fennetia.sqlite.Records;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's singletons and folders as a new install has them, and the
 * steps a user takes on the grids and dialogs.
 */
public class Fresh {

	/**
	 * Each test gets a new database file, so the database singletons open it again; the export
	 * and import folders start empty. The device has its storage mounted.
	 */
	public static void install() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (Class<?> c : new Class<?>[] { JsonMaps.class, DataMaps.class, Records.class }) {
			Field f = c.getDeclaredField("_instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		ViewCellActivity.flag = false;
		ListMapsActivity.flag = false;
		MergeImages.filePath = "";
		for (String dir : new String[] { MergeImages.dirPath, Settings.IMPORTS_DIR, Settings.ScreenShot }) {
			File[] files = new File(dir).listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}

	/** The cell at row i, column j of a map grid. */
	public static ImageView cell(Activity activity, int i, int j) {
		LinearLayout grid = (LinearLayout) activity.findViewById(R.id.v_map);
		return (ImageView) ((LinearLayout) grid.getChildAt(i)).getChildAt(j);
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog and lets its handler run. */
	public static void press(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types text into the field of the latest dialog and presses OK. */
	public static void answer(int field, String text) {
		((EditText) dialog().findViewById(field)).setText(text);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** Starts the activity that the given one started last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
