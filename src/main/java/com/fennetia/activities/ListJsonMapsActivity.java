/*
 * Shows the maps stored through the JsonMaps database helper and lets the user open, rename or
 * delete them. onCreate loads the list once with queryMap and hands it to MapsAdapter. A tap opens
 * EditJsonMapsActivity and passes the map's id, name, row count and column count as extras. A long
 * press offers the same two-item menu as the image list. rename and delete write through JsonMaps,
 * then change the shared list in place and notify the adapter. onResume does not reload the list,
 * so changes made elsewhere appear only when this activity is created again.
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

import com.fennetia.adapter.MapsAdapter;
import com.fennetia.common.Flurry;
import com.fennetia.common.OrientationSettings;
import com.fennetia.editor.R;
import com.fennetia.sqlite.JsonMaps;
import com.fennetia.sqlite.Maps;

import java.io.File;
import java.util.List;

public class ListJsonMapsActivity extends Activity implements OnClickListener {

	private ListView listView;

	private MapsAdapter adapter;
	/**
	 * The adapter and both dialogs share this one list. Edits to it show only after
	 * notifyDataSetChanged.
	 */
	private List<Maps> list;

	private OnItemClickListener listener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Maps maps = (Maps) parent.getAdapter().getItem(position);

			Intent intent = new Intent(ListJsonMapsActivity.this, EditJsonMapsActivity.class);

			// The keys mapId, name, row and col must match the keys EditJsonMapsActivity reads.
			intent.putExtra("mapId", maps.getId());
			intent.putExtra("name", maps.getName());
			intent.putExtra("row", maps.getRow());
			intent.putExtra("col", maps.getCol());

			startActivity(intent);
		}
	};

	private OnItemLongClickListener onLongClick = new OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {

			final Maps maps = (Maps) adapter.getAdapter().getItem(position);

			Builder builder = new AlertDialog.Builder(ListJsonMapsActivity.this);

			builder.setItems(getResources().getStringArray(R.array.map_list_menu),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int index) {
							// The indexes follow R.array.map_list_menu: 0 renames and 1 deletes.
							// Any other index only dismisses the dialog.
							switch (index) {
							case 0:
								rename(maps);
								break;
							case 1:
								delete(maps);
								break;
							}

							dialog.dismiss();
						}
					});

			builder.show();
			// Returning true consumes the long press, so the item click listener does not also
			// open the editor.
			return true;
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		OrientationSettings.setOrientation(this);

		setContentView(R.layout.list_map);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.map_listview);

		list = JsonMaps.getInstance(this).queryMap();
		adapter = new MapsAdapter(this, list);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(listener);
		listView.setOnItemLongClickListener(onLongClick);

		Flurry.preview("listJson");
	}

	private void rename(final Maps maps) {

		LayoutInflater factory = LayoutInflater.from(this);
		View renameView = factory.inflate(R.layout.rename_map, null);

		final EditText name = (EditText) renameView.findViewById(R.id.rename_name);
		// Stored map names carry no extension, so the whole name is put in the field. The image
		// list differs because it strips the extension first.
		name.setText(maps.getName());

		name.setSelectAllOnFocus(true);

		Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);

		builder.setTitle(getString(R.string.map_rename_title));
		builder.setView(renameView);

		builder.setPositiveButton(getString(R.string.save_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				String mName = name.getText().toString();

				// Only an exactly empty name is refused. The stored name is then left unchanged.
				if (mName.equals("")) {
					Toast.makeText(ListJsonMapsActivity.this, getString(R.string.list_map_input), Toast.LENGTH_LONG)
							.show();
				} else {
					// The in-memory object is renamed first, so updateMapName receives it with the
					// new name. The adapter then shows the name from that same object.
					maps.setName(mName);
					JsonMaps.getInstance(ListJsonMapsActivity.this).updateMapName(maps);

					adapter.notifyDataSetChanged();
				}
			}
		});

		builder.setNegativeButton(getString(R.string.save_cancel), null);
		builder.show();
	}

	private void delete(final Maps maps) {
		Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);

		builder.setTitle(getString(R.string.map_delete_title));
		builder.setMessage(String.format(getString(R.string.map_delete_content), maps.getName()));

		builder.setPositiveButton(getString(R.string.map_delete), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Concatenating with "" turns the numeric id into text, for example 7 becomes "7".
				JsonMaps.getInstance(ListJsonMapsActivity.this).deleteMapById("" + maps.getId());

				// The row leaves the list before the icon file is touched, so the list updates
				// even if the icon has no file.
				list.remove(maps);
				adapter.notifyDataSetChanged();

				// The icon file at the stored path is deleted only if it exists.
				File f = new File(maps.getIcon());
				if (f.exists()) {
					f.delete();
				}
			}

		});

		builder.setNegativeButton(getString(R.string.save_cancel), null);
		builder.show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Nothing is reloaded here, so the list keeps what onCreate loaded.
	 */
	protected void onResume() {
		super.onResume();
	}
}
