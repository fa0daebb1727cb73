/*
 * Lists the cells stored under the parent id passed as the "pid" extra (0 if absent) in a grid
 * through ViewCellAdapter. The add button stores that id with Settings.setPid, closes the
 * PicCutActivity instance held in its static field, sets the static flag to true and then closes
 * this screen.
 */
package com.fennetia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.fennetia.adapter.ViewCellAdapter;
import com.fennetia.common.Cell;
import com.fennetia.common.Flurry;
import com.fennetia.common.ImageGridView;
import com.fennetia.common.OrientationSettings;
import com.fennetia.common.Settings;
import com.fennetia.editor.R;
import com.fennetia.sqlite.JsonMaps;

import java.util.List;

public class ViewCellActivity extends Activity implements OnClickListener {

	private ImageGridView gridview;

	private ViewCellAdapter adapter;
	
	/**
	 * Static, so it outlives this activity; only the add button sets it, and nothing shown here
	 * clears it.
	 */
	public static boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OrientationSettings.setOrientation(this);
		setContentView(R.layout.view_cell);
		int pId = getIntent().getIntExtra("pid", 0);
		List<Cell> ls = JsonMaps.getInstance(this).queryCellsByPid(pId);
		gridview = (ImageGridView) findViewById(R.id.view_gridview);
		adapter = new ViewCellAdapter(this, ls);
		gridview.setAdapter(adapter);
		ImageView back = (ImageView) findViewById(R.id.view_icon_back);
		back.setOnClickListener(this);
		Button add = (Button) findViewById(R.id.view_add);
		add.setOnClickListener(this);
		Flurry.preview("cell");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_icon_back:
			finish();
			break;
		case R.id.view_add:
			// The id is read again from the intent rather than kept in a field; both reads default
			// to 0.
			int pId = getIntent().getIntExtra("pid", 0);
			Settings.setPid(this, pId);
			PicCutActivity.picCutActivity.finish();
			flag = true;
			finish();
			break;
		default:
			break;
		}
	}
}
