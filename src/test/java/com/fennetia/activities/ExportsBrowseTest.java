/*
 * Robolectric tests for the list of exported files. setUp fills the export folder with two images,
 * the hidden thumbnail of one of them, a JSON map and a text file, each with a set modification
 * time, then opens the list. The tests check order, opening, thumbnail creation, rename and delete
 * through the adapter, the item listeners and the dialogs that Fresh drives.
 */
package com.fennetia.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetia.Fresh;
import com.fennetia.common.BitmapUtils;
import com.fennetia.common.FileInfo;
import com.fennetia.common.FileRW;
import com.fennetia.common.MergeImages;
import com.fennetia.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportsBrowseTest {

	private Application app;
	private ListImagesMapsActivity activity;
	private ListView list;

	/**
	 * Saves a blank 72 by 72 bitmap into the export folder and backdates the file, so the list
	 * order depends only on the times passed in.
	 */
	private static File image(String name, long time) {
		BitmapUtils.saveBitmap(Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888), MergeImages.dirPath, name);
		File f = new File(MergeImages.dirPath, name);
		f.setLastModified(time);
		return f;
	}

	/** Exports as the editors leave them: two images, one with its hidden thumbnail, and a map. */
	@Before
	public void setUp() throws Exception {
		Fresh.install();
		app = RuntimeEnvironment.getApplication();
		image("a.png", 1000000L);
		// The leading dot marks the thumbnail of a.png; it must not be listed as a map.
		image(".a.png", 1000000L);
		image("b.jpg", 2000000L);
		FileRW.writeFileSdcard(MergeImages.dirPath + "/c.json", "{\"name\":\"c\",\"params\":[{\"x\":0}]}");
		new File(MergeImages.dirPath, "c.json").setLastModified(3000000L);
		// Neither an image nor a map, so the list leaves it out.
		FileRW.writeFileSdcard(MergeImages.dirPath + "/notes.txt", "not a map");
		activity = Robolectric.buildActivity(ListImagesMapsActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.map_listview);
	}

	private String name(int position) {
		return ((FileInfo) list.getAdapter().getItem(position)).getName();
	}

	private void longPress(int position, int item) {
		// Calls the long-click listener directly, with the row position as id; it must return
		// true. The menu dialog then gets item 0 to rename or item 1 to delete.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, position));
		shadowOf(Fresh.dialog()).clickOnItem(item);
	}

	@Test
	public void listsMapsNewestFirstAndOpensEachKind() {
		// Three of the five files are listed: notes.txt and the dot thumbnail are left out, and
		// the rest are sorted newest first by the times set above (3000000, 2000000, 1000000).
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("c.json", name(0));
		assertEquals("b.jpg", name(1));
		assertEquals("a.png", name(2));

		list.performItemClick(null, 0, 0);
		ViewJsonActivity json = Fresh.next(activity, ViewJsonActivity.class);
		assertEquals("c.json", ((TextView) json.findViewById(R.id.title)).getText().toString());
		String shown = ((TextView) json.findViewById(R.id.json_content)).getText().toString();
		// The content is shown pretty-printed, so the name key sits on its own line, indented four
		// spaces.
		assertTrue(shown, shown.contains("\n    \"name\": \"c\""));

		// Position 2 is a.png, the oldest file, and an image opens in MergeImageActivity rather
		// than the JSON viewer.
		list.performItemClick(null, 2, 2);
		MergeImageActivity image = Fresh.next(activity, MergeImageActivity.class);
		assertEquals("a.png", ((TextView) image.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void listedImageWithoutThumbnailGetsOne() {
		// Deleting first makes sure the row starts without a thumbnail, so building it must write
		// a new one.
		new File(MergeImages.dirPath, ".b.jpg").delete();
		View row = list.getAdapter().getView(1, null, list);
		// The label begins with width×height and a space, read from the saved 72 by 72 bitmap.
		assertTrue(((TextView) row.findViewById(R.id.map_size)).getText().toString().startsWith("72×72 "));
		assertNotNull(((ImageView) row.findViewById(R.id.map_thumbnail)).getDrawable());
		assertTrue(new File(MergeImages.dirPath, ".b.jpg").exists());
	}

	@Test
	public void renameKeepsTheExtensionAndMovesTheThumbnail() {
		longPress(2, 0);
		// An empty name is refused with a toast, and the file keeps its name.
		Fresh.answer(R.id.rename_name, "");
		assertEquals(app.getString(R.string.list_image_input), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(MergeImages.dirPath, "a.png").exists());

		longPress(2, 0);
		// Only the base name is typed: the .png of a.png is kept, and the thumbnail is renamed
		// with it.
		Fresh.answer(R.id.rename_name, "tower");
		assertEquals("tower.png", name(2));
		assertTrue(new File(MergeImages.dirPath, "tower.png").exists());
		assertTrue(new File(MergeImages.dirPath, ".tower.png").exists());
		assertFalse(new File(MergeImages.dirPath, "a.png").exists());
		assertFalse(new File(MergeImages.dirPath, ".a.png").exists());
	}

	@Test
	public void deleteRemovesTheFileAndItsThumbnail() {
		longPress(2, 1);
		// Delete asks for confirmation first; OK removes the file, its thumbnail and its row,
		// leaving two rows.
		Fresh.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(new File(MergeImages.dirPath, "a.png").exists());
		assertFalse(new File(MergeImages.dirPath, ".a.png").exists());
	}
}
