/*
 * Lists the stored maps by name and opens EditMapsActivity for the one tapped. onCreate reads
 * every Maps record from DataMaps into string maps that back a SimpleAdapter. The click listener
 * parses id, row and col back to ints for the intent extras. onResume repeats the load when the
 * static flag is set, so a map saved elsewhere shows up on return.
 */
package com.fennetia.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fennetia.editor.R;
import com.fennetia.sqlite.DataMaps;
import com.fennetia.sqlite.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图列表
 */
public class ListMapsActivity extends Activity implements View.OnClickListener
{

	private ListView listView;
	private SimpleAdapter adapter;
	/**
	 * Rows behind the adapter. Each holds name, id, row and col as strings, though only name is
	 * bound to a view.
	 */
	private List<Map<String, String>> ls;
	private List<Maps> list;
	/**
	 * When true, the next onResume reloads the maps from DataMaps and refreshes the list, then
	 * clears it. The editors that store a map set it.
	 */
	public static boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_map);

		ImageView back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);

		listView = (ListView) this.findViewById(R.id.map_listview);

		// Created once, because onResume refills this same list in place and the adapter keeps a
		// reference to it.
		ls = new ArrayList<Map<String, String>>();
		list = DataMaps.getInstance(this).queryMap();
		for (Maps m : list)
		{
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("name", m.getName());
			hashMap.put("id", "" + m.getId());
			hashMap.put("row", "" + m.getRow());
			hashMap.put("col", "" + m.getCol());
			ls.add(hashMap);
		}
		adapter = new SimpleAdapter(
				this,
				ls,
				R.layout.map_items,
				new String[]
				{ "name" },
				new int[]
				{ R.id.map_name });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The item is one of the HashMaps put in ls, so the cast holds. The numbers were
			// stored with "" + n and Integer.valueOf reverses that, e.g. "12" becomes 12.
			HashMap<String, String> maps = (HashMap<String, String>) parent.getAdapter().getItem(position);
			Intent intent = new Intent(ListMapsActivity.this, EditMapsActivity.class);
			intent.putExtra("mapId", Integer.valueOf(maps.get("id")));
			intent.putExtra("row", Integer.valueOf(maps.get("row")));
			intent.putExtra("col", Integer.valueOf(maps.get("col")));
			intent.putExtra("name", maps.get("name"));
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (flag)
		{
			list = DataMaps.getInstance(this).queryMap();
			// Clearing rather than replacing keeps the adapter bound to the list it was given, so
			// notifyDataSetChanged redraws the new rows.
			ls.clear();
			for (Maps m : list)
			{
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("name", m.getName());
				hashMap.put("id", "" + m.getId());
				hashMap.put("row", "" + m.getRow());
				hashMap.put("col", "" + m.getCol());
				ls.add(hashMap);
			}
			adapter.notifyDataSetChanged();
			flag = false;
		}
	}

}
