/*
 * Robolectric tests of the JSON map editor: creating, saving, listing and reopening a map,
 * refusing an empty name, asking before leaving with edits, and cutting a picture into custom
 * tiles. Each test starts from Fresh.install with the grid set to 3 rows by 4 columns, so a new
 * map has twelve cells. The tests click views and read results back through JsonMaps, the list
 * screens, and the cell list that preview passes on.
 */
package com.fennetia.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.fennetia.Fresh;
import com.fennetia.common.Cell;
import com.fennetia.common.Settings;
import com.fennetia.editor.R;
import com.fennetia.sqlite.JsonMaps;
import com.fennetia.sqlite.Maps;
import com.fennetia.sqlite.Tiled;
import com.fennetia.view.TileMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JsonMapsActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Fresh.install();
		app = RuntimeEnvironment.getApplication();
		// The new editor reads this size: 3 rows give the three row layouts checked below, and 3 ×
		// 4 gives the twelve previewed cells.
		Settings.setRow(app, 3);
		Settings.setCol(app, 4);
	}

	private void saveAs(JsonMapsActivity activity, String name) {
		activity.findViewById(R.id.save).performClick();
		// Save opens a name dialog; answer types the name and presses OK.
		Fresh.answer(R.id.save_name, name);
	}

	@SuppressWarnings("unchecked")
	private List<Tiled> previewed(android.app.Activity editor) {
		// preview starts an activity that carries the cells as a Serializable under key. Reading
		// the intent through the shadow does not start that activity.
		return (List<Tiled>) shadowOf(editor).getNextStartedActivity().getSerializableExtra("key");
	}

	@Test
	public void newMapSavedUnderANameListsAndReopensWithItsTiles() {
		JsonMapsActivity create = Robolectric.buildActivity(JsonMapsActivity.class).setup().get();
		assertEquals(3, ((LinearLayout) create.findViewById(R.id.v_map)).getChildCount());
		Fresh.cell(create, 0, 1).performClick();
		// Switches the brush; the two rotate presses that follow make the next painted cell carry
		// rotation 90.
		create.changeTile("b_3.png");
		create.findViewById(R.id.rotation).performClick();
		create.findViewById(R.id.rotation).performClick();
		// The preview list is row-major: cell 0,1 is index 0 × 4 + 1 = 1 and holds the default
		// a_0.png, and cell 2,3 is index 2 × 4 + 3 = 11 and holds b_3.png.
		Fresh.cell(create, 2, 3).performClick();
		saveAs(create, "castle");

		ListJsonMapsActivity list = Robolectric.buildActivity(ListJsonMapsActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.map_listview);
		assertEquals(1, rows.getAdapter().getCount());
		Maps map = (Maps) rows.getAdapter().getItem(0);
		assertEquals("castle", map.getName());
		// Saving also writes an icon file, and the map row keeps its path.
		assertTrue(new File(map.getIcon()).exists());
		rows.performItemClick(null, 0, 0);
		EditJsonMapsActivity edit = Fresh.next(list, EditJsonMapsActivity.class);
		assertNotNull(Fresh.cell(edit, 0, 1).getDrawable());
		assertNotNull(Fresh.cell(edit, 2, 3).getDrawable());
		// A cell left untouched shows no image after the map is reopened.
		assertNull(Fresh.cell(edit, 1, 1).getDrawable());
		edit.preview();
		List<Tiled> tiles = previewed(edit);
		// One entry for each cell, empty cells included: 3 × 4 = 12.
		assertEquals(12, tiles.size());
		assertEquals("a_0.png", tiles.get(1).getPath());
		assertEquals(0f, tiles.get(1).getRotation(), 0f);
		assertEquals("b_3.png", tiles.get(11).getPath());
		assertEquals(90f, tiles.get(11).getRotation(), 0f);
	}

	@Test
	public void emptyNameIsRefusedAndNothingStored() {
		JsonMapsActivity create = Robolectric.buildActivity(JsonMapsActivity.class).setup().get();
		Fresh.cell(create, 0, 0).performClick();
		saveAs(create, "");
		assertEquals(app.getString(R.string.list_map_input), ShadowToast.getTextOfLatestToast());
		// Although one cell was painted, the refused name leaves queryMap empty.
		assertTrue(JsonMaps.getInstance(app).queryMap().isEmpty());
	}

	@Test
	public void leavingWithUnsavedEditsAsksFirstThenSaves() {
		ActivityController<JsonMapsActivity> controller = Robolectric.buildActivity(JsonMapsActivity.class).setup();
		JsonMapsActivity create = controller.get();
		Fresh.cell(create, 1, 1).performClick();
		create.findViewById(R.id.map_back).performClick();
		// Back with an unsaved edit shows a dialog instead of finishing.
		assertFalse(create.isFinishing());
		Fresh.press(AlertDialog.BUTTON_POSITIVE);
		Fresh.answer(R.id.save_name, "field");
		// OK leads to the name dialog, and the activity finishes only once the map is stored under
		// that name.
		assertTrue(create.isFinishing());
		assertEquals("field", JsonMaps.getInstance(app).queryMap().get(0).getName());
	}

	private File picture() throws Exception {
		// A solid blue 144 by 144 PNG in the cache folder, handed to the cut activity as the
		// picked picture through a file Uri.
		Bitmap bitmap = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		File f = new File(app.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(f);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	@Test
	public void pictureCutTwoByTwoGivesFourCustomTilesForTheBrush() throws Exception {
		ActivityController<JsonMapsActivity> editorController = Robolectric.buildActivity(JsonMapsActivity.class).setup();
		JsonMapsActivity editor = editorController.get();
		editor.findViewById(R.id.icon).performClick();
		TileMenuView tiles = (TileMenuView) ((LinearLayout) editor.findViewById(R.id.tile_menu)).getChildAt(0);
		tiles.findViewById(R.id.text4).performClick();
		// Idling applies the switch to the fourth page before its add button is pressed, which
		// starts the cut activity for a result.
		shadowOf(Looper.getMainLooper()).idle();
		tiles.findViewById(R.id.map_add).performClick();
		Intent cutIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
		PicCutActivity cut = Robolectric.buildActivity(PicCutActivity.class, cutIntent).setup().get();

		cut.findViewById(R.id.cut_ok).performClick();
		// OK with no picture chosen is refused with a toast.
		assertEquals(app.getString(R.string.cut_no_picture), ShadowToast.getTextOfLatestToast());

		cut.findViewById(R.id.cut_pick).performClick();
		Intent pick = shadowOf(cut).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picker result is delivered straight to the cut activity, as if the user had chosen
		// the file.
		shadowOf(cut).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		((NumberPicker) cut.findViewById(R.id.cut_cols)).setValue(2);
		((NumberPicker) cut.findViewById(R.id.cut_rows)).setValue(2);
		cut.findViewById(R.id.cut_ok).performClick();

		// The cells are looked up by the id that getPCellLastId returns; a 2 by 2 cut must give
		// four, each pointing at a file on disk.
		int pId = JsonMaps.getInstance(app).getPCellLastId();
		List<Cell> cells = JsonMaps.getInstance(app).queryCellsByPid(pId);
		assertEquals(4, cells.size());
		for (Cell c : cells) {
			assertTrue(new File(c.getPath()).exists());
		}
		ViewCellActivity view = Fresh.next(cut, ViewCellActivity.class);
		assertEquals(4, ((GridView) view.findViewById(R.id.view_gridview)).getAdapter().getCount());
		view.findViewById(R.id.view_add).performClick();
		assertTrue(view.isFinishing());
		// Adding from the viewer closes both the viewer and the cut activity.
		assertTrue(cut.isFinishing());

		Intent result = shadowOf(cut).getResultIntent();
		// The cut's result is handed back to the editor by hand, as the system would do.
		shadowOf(editor).receiveResult(cutIntent, shadowOf(cut).getResultCode(), result);
		assertTrue(new File(result.getStringExtra("targetpath")).exists());
		assertFalse(new File(result.getStringExtra("iconpath")).exists());
		// Pausing and resuming lets the editor reload its custom tile page, which then lists the
		// four cells.
		editorController.pause().resume();
		GridView custom = (GridView) tiles.findViewById(R.id.gridview_4);
		assertEquals(4, custom.getAdapter().getCount());
		// The third custom tile, painted on cell 0,0, must be the first path in the preview,
		// matching cells.get(2).
		custom.performItemClick(null, 2, 2);
		Fresh.cell(editor, 0, 0).performClick();
		editor.preview();
		assertEquals(cells.get(2).getPath(), previewed(editor).get(0).getPath());
	}
}
