/*
 * Lists the .png, .jpg and .json files in MergeImages.dirPath and lets the user open, rename or
 * delete them. onCreate scans the directory once, builds a FileInfo for each file with a hidden
 * thumbnail path, sorts the entries with FileComparator and gives the list to ImagesAdapter. A tap
 * opens MergeImageActivity, or ViewJsonActivity for .json files, and passes the path as the
 * "filePath" extra. A long press shows a two-item menu that calls rename or delete. Each of these
 * changes the files on disk, then edits the shared list ls in place and notifies the adapter, so
 * the directory is never rescanned.
 */
package com.fennetia.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fennetia.adapter.ImagesAdapter;
import com.fennetia.common.FileComparator;
import com.fennetia.common.FileInfo;
import com.fennetia.common.Flurry;
import com.fennetia.common.MergeImages;
import com.fennetia.common.OrientationSettings;
import com.fennetia.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListImagesMapsActivity extends Activity implements OnClickListener {

	private ListView listView;

	private ImagesAdapter adapter;
	/**
	 * The same list object backs the adapter. rename changes its entries and delete removes them,
	 * so each must call notifyDataSetChanged afterwards.
	 */
	private List<FileInfo> ls;

	private OnItemClickListener listener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The item is read from the adapter, so position indexes the sorted list ls.
			FileInfo f = (FileInfo) parent.getAdapter().getItem(position);

			Intent intent = new Intent(ListImagesMapsActivity.this, MergeImageActivity.class);

			// Only names ending in ".json" change the target; .png and .jpg entries keep
			// MergeImageActivity.
			if (f.getName().endsWith(".json")) {
				intent = new Intent(ListImagesMapsActivity.this, ViewJsonActivity.class);
			}

			intent.putExtra("filePath", f.getPath());
			startActivity(intent);
		}
	};

	private OnItemLongClickListener onLongClick = new OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {

			final FileInfo f = (FileInfo) adapter.getAdapter().getItem(position);

			Builder builder = new AlertDialog.Builder(ListImagesMapsActivity.this);

			builder.setItems(getResources().getStringArray(R.array.map_list_menu),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int index) {
							// The indexes must match the order of R.array.map_list_menu: 0 renames
							// and 1 deletes. Any other index only dismisses the dialog.
							switch (index) {
							case 0:
								rename(f);
								break;
							case 1:
								delete(f);
								break;
							}

							dialog.dismiss();
						}
					});

			builder.show();
			// Returning true consumes the long press, so the item click listener does not also
			// open the file.
			return true;
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		OrientationSettings.setOrientation(this);

		setContentView(R.layout.list_images);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.map_listview);

		ls = new ArrayList<FileInfo>();

		File dir = new File(MergeImages.dirPath);
		// listFiles returns null when the directory is missing or cannot be read, and the list
		// then stays empty.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {

				String name = f.getName();
				String filePath = f.getAbsolutePath();

				// Hidden files are thumbnails; only images and json maps are listed
				if (name.startsWith(".")) {
					continue;
				} else if (!name.endsWith(".png") && !name.endsWith(".jpg") && !name.endsWith(".json")) {
					continue;
				}

				FileInfo fileInfo = new FileInfo();
				fileInfo.setName(name);
				fileInfo.setPath(filePath);
				// Prefixing the name with a dot gives the thumbnail path, for example
				// dirPath/map.png becomes dirPath/.map.png. This matches the name that
				// MergeImageActivity saves thumbnails under.
				fileInfo.setThumbnailPath(filePath.replace(name, "." + name));
				fileInfo.setLastModified(f.lastModified());
				fileInfo.setSize(f.length());

				ls.add(fileInfo);
			}
		}

		Collections.sort(ls, new FileComparator());

		adapter = new ImagesAdapter(this, ls);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(listener);
		listView.setOnItemLongClickListener(onLongClick);

		Flurry.preview("listData");
	}

	private void rename(final FileInfo f) {

		LayoutInflater factory = LayoutInflater.from(this);
		View renameView = factory.inflate(R.layout.rename_map, null);

		final EditText name = (EditText) renameView.findViewById(R.id.rename_name);

		final String fileName = f.getName();
		// The onCreate filter guarantees an extension, so lastIndexOf never returns -1 here. For
		// "map.png", extension is ".png" (dot included) and baseName is "map".
		final String extension = fileName.substring(fileName.lastIndexOf("."));
		String baseName = fileName.substring(0, fileName.lastIndexOf("."));
		name.setText(baseName);

		name.setSelectAllOnFocus(true);

		Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);

		builder.setTitle(getString(R.string.image_rename_title));
		builder.setView(renameView);

		builder.setPositiveButton(getString(R.string.save_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				String mName = name.getText().toString();

				// Only an exactly empty name is refused. The toast explains this, and nothing is
				// renamed.
				if (mName.equals("")) {
					Toast.makeText(ListImagesMapsActivity.this, getString(R.string.list_image_input),
							Toast.LENGTH_LONG).show();

				} else {
					// The old extension is appended again, so typing "trip" for "map.png" produces
					// dirPath/trip.png.
					File newPath = new File(MergeImages.dirPath + "/" + mName + extension);
					File oldFile = new File(f.getPath());
					// A failed rename leaves the file and its entry as they were.
					if (!oldFile.renameTo(newPath)) {
						return;
					}

					// Images also have a hidden thumbnail that follows the new name
					if (extension.endsWith(".jpg") || extension.endsWith(".png")) {
						File newThumbnail = new File(MergeImages.dirPath + "/." + mName + extension);
						File oldThumbnail = new File(f.getThumbnailPath());
						oldThumbnail.renameTo(newThumbnail);
						f.setThumbnailPath(MergeImages.dirPath + "/." + mName + extension);
					}

					// The entry is updated in place rather than re-read, so it keeps its position
					// and the list is not re-sorted.
					f.setPath(MergeImages.dirPath + "/" + mName + extension);
					f.setName(mName + extension);

					adapter.notifyDataSetChanged();
				}
			}
		});

		builder.setNegativeButton(getString(R.string.save_cancel), null);
		builder.show();
	}

	private void delete(final FileInfo f) {
		Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);

		builder.setTitle(getString(R.string.image_delete_title));
		builder.setMessage(String.format(getString(R.string.image_delete_content), f.getName()));

		builder.setPositiveButton(getString(R.string.map_delete), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				File oldFile = new File(f.getPath());
				// The entry is removed from ls whatever the file deletions return.
				oldFile.delete();

				File oldThumbnail = new File(f.getThumbnailPath());
				// The derived thumbnail path may not exist, for example for .json entries, so it
				// is checked first.
				if (oldThumbnail.exists()) {
					oldThumbnail.delete();
				}

				// f is the same object the adapter returned, so remove finds it in ls.
				ls.remove(f);
				adapter.notifyDataSetChanged();
			}

		});

		builder.setNegativeButton(getString(R.string.save_cancel), null);
		builder.show();
	}

	public void onClick(View v) {
		// The back button is the only view registered with this listener.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
