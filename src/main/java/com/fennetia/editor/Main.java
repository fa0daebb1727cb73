/*
 * Shows the launcher menu from the main_menu string array and starts the screen that matches the
 * tapped row. The choice, and each session start and end, is reported to Flurry. On create it also
 * starts a background thread that calls MyDebug.record, unless Settings.isRec returns true.
 */
package com.fennetia.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennetia.activities.AboutActivity;
import com.fennetia.activities.ContactActivity;
import com.fennetia.activities.JsonMapsActivity;
import com.fennetia.activities.ListImagesMapsActivity;
import com.fennetia.activities.ListJsonMapsActivity;
import com.fennetia.activities.SettingsActivity;
import com.fennetia.common.Flurry;
import com.fennetia.common.MyDebug;
import com.fennetia.common.OrientationSettings;
import com.fennetia.common.Settings;

/**
 * The launcher: a menu of six entries, in the order of Flurry.items.
 */
public class Main extends Activity implements OnItemClickListener {

	/**
	 * Indexed by list position, so its order must follow the main_menu array. A row past these six
	 * entries would throw ArrayIndexOutOfBoundsException.
	 */
	private static final Class<?>[] SCREENS = { JsonMapsActivity.class, ListJsonMapsActivity.class,
			ListImagesMapsActivity.class, SettingsActivity.class, ContactActivity.class, AboutActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OrientationSettings.setOrientation(this);
		setContentView(R.layout.main);
		ListView menu = (ListView) findViewById(R.id.main_menu);
		menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.main_menu)));
		menu.setOnItemClickListener(this);
		Flurry.main();
		// The report blocks on the network, so it is sent off the UI thread until it is accepted.
		if (!Settings.isRec(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					MyDebug.record(Main.this);
				}
			}).start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(this, SCREENS[position]));
		Flurry.items(position);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period counts as one session.
		Flurry.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Flurry.onEndSession(this);
	}
}
