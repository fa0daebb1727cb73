/*
 * Checks the older editors: the grid map screens, which store through DataMaps, and the
 * free-placement screen, which stores through Records. The first test saves a grid map, reopens it
 * from its list and saves again; stored returns the path of one cell and fails the test when the
 * cell has no row. The second drags and taps tiles on the new-map panel and checks what is stored
 * on leaving. setUp calls Fresh.install before each test.
 */
package com.fennetia.others;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fennetia.Fresh;
import com.fennetia.editor.R;
import com.fennetia.sqlite.DataMaps;
import com.fennetia.sqlite.JsonMaps;
import com.fennetia.sqlite.Maps;
import com.fennetia.sqlite.Records;
import com.fennetia.sqlite.Tile;
import com.fennetia.sqlite.Tiled;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderEditorsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Fresh.install();
		app = RuntimeEnvironment.getApplication();
	}

	private String stored(int mapId, int x, int y) {
		for (Tiled t : DataMaps.getInstance(app).queryTiled(mapId)) {
			if (t.getX() == x && t.getY() == y) {
				return t.getPath();
			}
		}
		throw new AssertionError("no tile " + x + "," + y);
	}

	@Test
	public void gridMapSavedTwiceListsAndReopensBesideAJsonMap() {
		// A map stored through JsonMaps must not show in this list, so it starts with 0 rows.
		Maps json = new Maps();
		json.setName("json");
		json.setIcon("");
		json.setContent("{}");
		JsonMaps.getInstance(app).insertMaps(json);
		ActivityController<ListMapsActivity> listController = Robolectric.buildActivity(ListMapsActivity.class).setup();
		ListView list = (ListView) listController.get().findViewById(R.id.map_listview);
		assertEquals(0, list.getAdapter().getCount());

		MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
		Fresh.cell(maps, 0, 0).performClick();
		Fresh.cell(maps, 1, 1).performClick();
		maps.findViewById(R.id.save).performClick();
		// The negative answer leaves the map unsaved, and finish does not end the screen, so the
		// name prompt is answered next.
		Fresh.press(AlertDialog.BUTTON_NEGATIVE);
		maps.finish();
		assertFalse(maps.isFinishing());
		Fresh.answer(R.id.save_name, "bricks");
		// The second tap on (1,1) empties it, (2,2) gets brick2.png, and saving again updates the
		// same map.
		Fresh.cell(maps, 1, 1).performClick();
		Fresh.cell(maps, 2, 2).performClick();
		maps.findViewById(R.id.save).performClick();

		List<Maps> stored = DataMaps.getInstance(app).queryMap();
		assertEquals(1, stored.size());
		int mapId = stored.get(0).getId();
		// One Tiled row per cell, 200 here, with null paths for empty cells.
		assertEquals(200, DataMaps.getInstance(app).queryTiled(mapId).size());
		assertNull(stored(mapId, 1, 1));
		assertEquals("brick2.png", stored(mapId, 2, 2));
		// With an unsaved tap on (4,4), finish ends the screen and stores the tap.
		Fresh.cell(maps, 4, 4).performClick();
		maps.finish();
		assertTrue(maps.isFinishing());
		assertEquals("brick2.png", stored(mapId, 4, 4));

		// Pausing and resuming makes the list show the new map.
		listController.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		EditMapsActivity edit = Fresh.next(listController.get(), EditMapsActivity.class);
		assertNotNull(Fresh.cell(edit, 0, 0).getDrawable());
		assertNull(Fresh.cell(edit, 1, 1).getDrawable());
		assertNotNull(Fresh.cell(edit, 2, 2).getDrawable());
		// The edit screen adds (3,3) and empties (0,0).
		Fresh.cell(edit, 3, 3).performClick();
		Fresh.cell(edit, 0, 0).performClick();
		edit.findViewById(R.id.save).performClick();
		assertEquals("brick2.png", stored(mapId, 3, 3));
		assertNull(stored(mapId, 0, 0));
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// One event at the current time with no meta state, recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void draggedTilesAreStoredUnderANewMapOnLeaving() {
		NewActivity activity = Robolectric.buildActivity(NewActivity.class).setup().get();
		activity.findViewById(R.id.more).performClick();
		// Running the main looper lets posted work finish before the panel's children are read.
		shadowOf(Looper.getMainLooper()).idle();
		View tile = ((RelativeLayout) activity.findViewById(R.id.new_panel)).getChildAt(0);
		// Dragging from (10,10) to (110,40) moves the tile 100 right and 30 down, so the tile
		// stored first has left 100 and top 30.
		touch(tile, MotionEvent.ACTION_DOWN, 10, 10);
		touch(tile, MotionEvent.ACTION_MOVE, 110, 40);
		touch(tile, MotionEvent.ACTION_UP, 110, 40);
		activity.findViewById(R.id.more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(72, tile.getWidth());
		assertEquals(100, tile.getLeft());
		View tapped = ((RelativeLayout) activity.findViewById(R.id.new_panel)).getChildAt(1);
		// A tap with no move leaves the second tile at left 0.
		touch(tapped, MotionEvent.ACTION_DOWN, 10, 10);
		touch(tapped, MotionEvent.ACTION_UP, 10, 10);
		// Going back asks for a name, and the answer stores the map as free.
		activity.findViewById(R.id.new_back).performClick();
		Fresh.answer(R.id.save_name, "free");

		List<Maps> maps = Records.getInstance(app).queryMap();
		assertEquals("free", maps.get(0).getName());
		List<Tile> tiles = Records.getInstance(app).queryTile(maps.get(0).getId());
		assertEquals(2, tiles.size());
		assertEquals(R.mipmap.ic_launcher, tiles.get(0).getResourceId());
		assertEquals(100, tiles.get(0).getLeft());
		assertEquals(30, tiles.get(0).getTop());
		assertEquals(0, tiles.get(1).getLeft());
	}
}
