/*
 * Drives the tile-map create, list, edit, export, preview and share screens under Robolectric, and
 * checks what they store and show. Each test first builds a 2 x 3 map through create, which taps
 * cells, picks a_5.png, rotates it and saves it under a name. The edit helper then opens the first
 * listed map, menu reaches items of the popup that the more button shows, and startedBy waits for
 * the next started activity. Assertions read back the database through JsonMaps, exported files,
 * toasts and intents.
 */
package com.fennetia.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetia.Fresh;
import com.fennetia.Wait;
import com.fennetia.common.FileRW;
import com.fennetia.common.MergeImages;
import com.fennetia.common.Settings;
import com.fennetia.editor.R;
import com.fennetia.sqlite.JsonMaps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics are needed because the export tests decode saved bitmaps and check their real
 * pixel sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsListEditExportTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Fresh.install();
		app = RuntimeEnvironment.getApplication();
		// Two rows and three columns give six cells, stored row by row in the params array: (r, c)
		// sits at index r * 3 + c, so (0,1) is 1, (1,0) is 3 and (1,2) is 5.
		Settings.setRow(app, 2);
		Settings.setCol(app, 3);
	}

	/** A 2 x 3 map made on the create screen: a_0 at (0,0), a_5 turned 90 degrees at (1,2). */
	private JsonMapsActivity create(String name) {
		JsonMapsActivity create = Robolectric.buildActivity(JsonMapsActivity.class).setup().get();
		Fresh.cell(create, 0, 0).performClick();
		create.changeTile("a_5.png");
		// Two presses of rotation store 90 degrees, as the JSON export test reads back; the edit
		// test shows that one press stores 45.
		create.findViewById(R.id.rotation).performClick();
		create.findViewById(R.id.rotation).performClick();
		Fresh.cell(create, 1, 2).performClick();
		create.findViewById(R.id.save).performClick();
		// Answering the name prompt is what stores the map.
		Fresh.answer(R.id.save_name, name);
		return create;
	}

	private ListView list(ListJsonMapsActivity activity) {
		return (ListView) activity.findViewById(R.id.map_listview);
	}

	private EditJsonMapsActivity edit() {
		ListJsonMapsActivity list = Robolectric.buildActivity(ListJsonMapsActivity.class).setup().get();
		// Opens the first row of the list, which is the only map in most of these tests.
		list(list).performItemClick(null, 0, 0);
		return Fresh.next(list, EditJsonMapsActivity.class);
	}

	private static void longPress(ListView list, int position) {
		// The listener must return true, meaning the long press was consumed; the position doubles
		// as the row id.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, position));
	}

	private static void menu(Activity activity, int item) {
		// Popup items are not in the activity's view tree, so they are found on the application's
		// latest popup window.
		View menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(item).performClick();
	}

	private static Intent startedBy(final Activity activity) throws Exception {
		// The next screen can be started after background work, so wait until an intent is queued;
		// getNextStartedActivity then removes it, so a later call sees only a newer one.
		Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listShowsTheMapAndLongPressRenamesOrDeletes() {
		create("castle");
		ListJsonMapsActivity activity = Robolectric.buildActivity(ListJsonMapsActivity.class).setup().get();
		ListView list = list(activity);
		// The row is built straight from the adapter, and its size label reads rows × columns.
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(((ImageView) row.findViewById(R.id.map_thumbnail)).getDrawable());
		assertEquals("castle", ((TextView) row.findViewById(R.id.map_name)).getText().toString());
		assertEquals("2×3", ((TextView) row.findViewById(R.id.map_size)).getText().toString());
		assertFalse(((TextView) row.findViewById(R.id.map_time)).getText().toString().isEmpty());

		longPress(list, 0);
		shadowOf(Fresh.dialog()).clickOnItem(0);
		// Item 0 is rename; an empty name only shows the list_map_input toast, so the second try
		// is needed to rename.
		Fresh.answer(R.id.rename_name, "");
		assertEquals(app.getString(R.string.list_map_input), ShadowToast.getTextOfLatestToast());
		longPress(list, 0);
		shadowOf(Fresh.dialog()).clickOnItem(0);
		Fresh.answer(R.id.rename_name, "keep");
		assertEquals("keep", JsonMaps.getInstance(app).queryMap().get(0).getName());

		// The icon path is read before deleting, so the test can check that its file goes too.
		File icon = new File(JsonMaps.getInstance(app).queryMap().get(0).getIcon());
		longPress(list, 0);
		// Item 1 is delete; the positive button confirms it.
		shadowOf(Fresh.dialog()).clickOnItem(1);
		Fresh.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(JsonMaps.getInstance(app).queryMap().isEmpty());
		assertFalse(icon.exists());
	}

	@Test
	public void editShowsStoredTilesSavesEditsAndAsksBeforeLeaving() throws Exception {
		create("castle");
		EditJsonMapsActivity edit = edit();
		assertNotNull(Fresh.cell(edit, 0, 0).getDrawable());
		int[] at = new int[2];
		Fresh.cell(edit, 0, 0).getLocationInWindow(at);
		int height = Fresh.cell(edit, 0, 0).getHeight();
		// The cell must have a height and end within the window, so the whole grid fits on screen.
		assertTrue(height > 0 && at[1] + height <= edit.getWindow().getDecorView().getHeight());
		assertNotNull(Fresh.cell(edit, 1, 2).getDrawable());
		// Tapping the filled (0,0) empties its path; one rotation then stores 45 degrees at (0,1).
		Fresh.cell(edit, 0, 0).performClick();
		edit.findViewById(R.id.rotation).performClick();
		Fresh.cell(edit, 0, 1).performClick();
		edit.findViewById(R.id.save).performClick();
		JSONArray params = new JSONObject(JsonMaps.getInstance(app).queryMap().get(0).getContent()).getJSONArray("params");
		assertEquals("", params.getJSONObject(0).getString("path"));
		assertEquals(45, params.getJSONObject(1).getInt("rotation"));
		assertEquals(90, params.getJSONObject(5).getInt("rotation"));

		// The tap on (1,0) is left unsaved: the negative button keeps the screen open, and the
		// neutral button leaves without saving, so index 3 stays empty.
		Fresh.cell(edit, 1, 0).performClick();
		edit.findViewById(R.id.map_back).performClick();
		Fresh.press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(edit.isFinishing());
		edit.findViewById(R.id.map_back).performClick();
		Fresh.press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(edit.isFinishing());
		params = new JSONObject(JsonMaps.getInstance(app).queryMap().get(0).getContent()).getJSONArray("params");
		assertEquals("", params.getJSONObject(3).getString("path"));
	}

	@Test
	public void imageExportFollowsFormatAndSizeSettingsFromBothEditors() throws Exception {
		// PNG with size setting 0 gives 72 px per cell: 3 * 72 = 216 wide and 2 * 72 = 144 high.
		Settings.setPicFormat(app, 1);
		Settings.setPicDip(app, 0);
		create("castle");
		EditJsonMapsActivity edit = edit();
		edit.findViewById(R.id.more).performClick();
		menu(edit, R.id.export_image);
		Intent shown = startedBy(edit);
		String path = shown.getStringExtra("filePath");
		// The file name starts with the map name and an underscore.
		assertTrue(path, path.startsWith(MergeImages.dirPath + "/castle_") && path.endsWith(".png"));
		Bitmap full = BitmapFactory.decodeFile(path);
		assertEquals(3 * 72, full.getWidth());
		assertEquals(2 * 72, full.getHeight());

		MergeImageActivity image = Robolectric.buildActivity(MergeImageActivity.class, shown).setup().get();
		assertNotNull(((ImageView) image.findViewById(R.id.merge_image)).getDrawable());
		String name = new File(path).getName();
		// Opening the image screen leaves a dot-prefixed file of the same name beside the export.
		assertTrue(new File(MergeImages.dirPath, "." + name).exists());
		image.findViewById(R.id.more).performClick();
		// The more button of the image screen opens a chooser around a send intent whose stream is
		// the exported file.
		Intent chooser = shadowOf(image).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// With storage removed, mergeImage stops with the no_sdcard toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		edit.mergeImage();
		assertEquals(app.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File exports = new File(MergeImages.dirPath), away = new File(MergeImages.dirPath + "_away");
		// A plain file takes the place of the exports directory so that writing fails; the
		// directory is restored before the assertions, so it is back in place even if one fails.
		assertTrue(exports.renameTo(away) && exports.createNewFile());
		edit.mergeImage();
		// The failure toast comes after background work, so wait until the latest toast is no
		// longer no_sdcard.
		Wait.until(() -> !app.getString(R.string.no_sdcard).equals(ShadowToast.getTextOfLatestToast()));
		String failed = ShadowToast.getTextOfLatestToast();
		assertTrue(exports.delete() && away.renameTo(exports));
		assertEquals(app.getString(R.string.image_save_failed), failed);
		assertNull(shadowOf(edit).getNextStartedActivity());

		// JPEG with size setting 1 gives 36 px per cell, so the width is 3 * 36 = 108.
		Settings.setPicFormat(app, 0);
		Settings.setPicDip(app, 1);
		JsonMapsActivity create = create("other");
		create.findViewById(R.id.share).performClick();
		// The share popup's content view itself is clicked, not an item inside it.
		shadowOf(app).getLatestPopupWindow().getContentView().performClick();
		path = startedBy(create).getStringExtra("filePath");
		assertTrue(path, path.startsWith(MergeImages.dirPath + "/other_") && path.endsWith(".jpg"));
		assertEquals(3 * 36, BitmapFactory.decodeFile(path).getWidth());
	}

	@Test
	public void jsonExportReadsBackAsTheMap() throws Exception {
		create("castle");
		EditJsonMapsActivity edit = edit();
		edit.findViewById(R.id.more).performClick();
		menu(edit, R.id.export_json);
		assertEquals(app.getString(R.string.json_export_success), ShadowToast.getTextOfLatestToast());
		// Only one JSON file may exist, named after the map, then ten digits.
		File[] files = new File(Settings.EXPORTS_DIR).listFiles((dir, name) -> name.endsWith(".json"));
		assertEquals(1, files.length);
		assertTrue(files[0].getName(), files[0].getName().matches("castle_\\d{10}\\.json"));
		JSONObject json = new JSONObject(FileRW.readFileSdcard(files[0].getPath()));
		assertEquals("castle", json.getString("name"));
		assertEquals(2, json.getInt("row"));
		assertEquals(3, json.getInt("col"));
		// Index 5 is cell (1,2), which create filled with a_5.png turned twice.
		JSONObject last = json.getJSONArray("params").getJSONObject(5);
		assertEquals("a_5.png", last.getString("path"));
		assertEquals(90, last.getInt("rotation"));
	}

	@Test
	public void previewShowsTheGridRowByRow() {
		create("castle");
		EditJsonMapsActivity edit = edit();
		edit.findViewById(R.id.more).performClick();
		menu(edit, R.id.export_preview);
		PreviewActivity preview = Fresh.next(edit, PreviewActivity.class);
		// The first child of the preview holds one LinearLayout per row, each with one ImageView
		// per cell.
		LinearLayout grid = (LinearLayout) ((LinearLayout) preview.findViewById(R.id.preview)).getChildAt(0);
		assertEquals(2, grid.getChildCount());
		LinearLayout second = (LinearLayout) grid.getChildAt(1);
		assertEquals(3, second.getChildCount());
		assertNotNull(((ImageView) ((LinearLayout) grid.getChildAt(0)).getChildAt(0)).getDrawable());
		// (1,0) was never filled, so it has no drawable; (1,2) holds a_5.png.
		assertNull(((ImageView) second.getChildAt(0)).getDrawable());
		assertNotNull(((ImageView) second.getChildAt(2)).getDrawable());
	}

	@Test
	public void shareFromTheEditorSendsAScreenshot() throws Exception {
		create("castle");
		EditJsonMapsActivity edit = edit();
		edit.findViewById(R.id.share).performClick();
		Intent chooser = startedBy(edit);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The stream is a file URI, so its path names the screenshot file.
		File shot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(Settings.ScreenShot, shot.getParent());
		assertTrue(shot.exists());
		assertNotNull(BitmapFactory.decodeFile(shot.getPath()));
	}
}
