/*
 * Shows and edits the editor's stored preferences, reading each one from Settings when the screen
 * is built and writing it back through the matching Settings setter. The grid checkbox, the color
 * picker and the three radio groups store a change at once from their listeners, while the row,
 * column and cell text fields are only written by save() when the activity finishes. The plus and
 * minus controls just change the field text within bounds, so nothing they do is stored until
 * finish(). rowNum, colNum and cellNum keep the values loaded in onCreate so save() can skip
 * fields left unchanged.
 */
package com.fennetia.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.fennetia.colorspicker.ColorPickerDialog;
import com.fennetia.colorspicker.ColorPickerDialog.OnColorChangedListener;
import com.fennetia.common.OrientationSettings;
import com.fennetia.common.Settings;
import com.fennetia.editor.R;

public class SettingsActivity extends Activity implements OnClickListener {

	/**
	 * The text of the row, column and cell fields is the only input save() reads, so typed edits
	 * and plus and minus taps count only once the activity finishes.
	 */
	private EditText row;

	private EditText col;

	private EditText cell;

	/**
	 * Stored values loaded in onCreate; save() compares against them so an unchanged number is not
	 * rewritten.
	 */
	private int rowNum;

	private int colNum;

	private int cellNum;
	
	private ColorPickerDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires requestWindowFeature to run before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OrientationSettings.setOrientation(this);
		setContentView(R.layout.settings);
		rowNum = Settings.getRow(this);
		colNum = Settings.getCol(this);
		cellNum = Settings.getCell(this);
		initViews();
	}

	private void initViews() {
		ImageView back = (ImageView) findViewById(R.id.settings_back);
		back.setOnClickListener(this);
		row = (EditText) findViewById(R.id.settings_text_row);
		// Fields start from the stored values, so opening and closing the screen without edits
		// leaves save() nothing to write.
		row.setText(Settings.getRow(this)+"");
		col = (EditText) findViewById(R.id.settings_text_col);
		col.setText(Settings.getCol(this) + "");
		cell = (EditText) findViewById(R.id.settings_text_cell);
		cell.setText(Settings.getCell(this) + "");
		TextView rowPlus = (TextView) findViewById(R.id.settings_row_plus);
		rowPlus.setOnClickListener(this);
		TextView rowReduce = (TextView) findViewById(R.id.settings_row_reduce);
		rowReduce.setOnClickListener(this);
		TextView colPlus = (TextView) findViewById(R.id.settings_col_plus);
		colPlus.setOnClickListener(this);
		TextView colReduce = (TextView) findViewById(R.id.settings_col_reduce);
		colReduce.setOnClickListener(this);
		TextView cellPlus = (TextView) findViewById(R.id.settings_cell_plus);
		cellPlus.setOnClickListener(this);
		TextView cellReduce = (TextView) findViewById(R.id.settings_cell_reduce);
		cellReduce.setOnClickListener(this);
		CheckBox gridCheckBox = (CheckBox) findViewById(R.id.setting_grid_check);
		// Grid is stored as an int: any nonzero value shows as checked, and the listener writes
		// only 1 or 0.
		gridCheckBox.setChecked(Settings.getGrid(this) != 0);
		gridCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							Settings.setGrid(SettingsActivity.this, 1);
						} else {
							Settings.setGrid(SettingsActivity.this, 0);
						}		
					}
					
				});
		// The swatch's text color doubles as the current color: text and background both use it,
		// and the picker opens on getTextColors().getDefaultColor().
		final TextView colorPicker = (TextView) findViewById(R.id.settings_color_picker);
		colorPicker.setTextColor(Settings.getColor(this));
		colorPicker.setBackgroundColor(Settings.getColor(this));
		colorPicker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new ColorPickerDialog(SettingsActivity.this,colorPicker.getTextColors().getDefaultColor(), getResources().getString(R.string.app_name), new OnColorChangedListener() {
					@Override
					public void colorChanged(int color) {
						colorPicker.setTextColor(color);
						colorPicker.setBackgroundColor(color);
						// The chosen color is stored immediately, without waiting for finish().
						Settings.setColor(SettingsActivity.this, color);
					}
				});
				dialog.setTitle(R.string.color_selector);
				dialog.show();
			}
		});

		RadioGroup format = (RadioGroup) findViewById(R.id.settings_pic_type);
		RadioButton jpg = (RadioButton) findViewById(R.id.settings_jpg);	
		RadioButton png = (RadioButton) findViewById(R.id.settings_png);
		// Format codes are 0 for JPG and 1 for PNG; any other stored value shows JPG checked.
		switch (Settings.getPicFormat(this)) {
		case 0:			
			jpg.setChecked(true);
			break;
		case 1:			
			png.setChecked(true);
			break;
		default:
			jpg.setChecked(true);
			break;
		}
		// The initial check above is set before this listener is attached, so restoring the screen
		// does not rewrite the stored value.
		format.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int type = 0;
				switch (checkedId) {
				case R.id.settings_jpg:
					type = 0;
					break;
				case R.id.settings_png:
					type = 1;
					break;
				default:
					type = 0;
					break;
				}
				
				Settings.setPicFormat(SettingsActivity.this, type);
			}
		});

		RadioGroup dip = (RadioGroup) findViewById(R.id.settings_pic_dip);
		RadioButton hd = (RadioButton) findViewById(R.id.settings_hd);
		RadioButton md = (RadioButton) findViewById(R.id.settings_md);
		// Density codes are 0 for hd and 1 for md, with unknown stored values shown as hd.
		switch (Settings.getPicDip(this)) {
		case 0:
			hd.setChecked(true);
			break;
		case 1:
			md.setChecked(true);
			break;
		default:
			hd.setChecked(true);
			break;
		}
		dip.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int type = 0;
				switch (checkedId) {
				case R.id.settings_hd:
					type = 0;
					break;
				case R.id.settings_md:
					type = 1;
					break;
				default:
					type = 0;
					break;
				}
				
				Settings.setPicDip(SettingsActivity.this, type);
			}
		});
		
		RadioGroup orientation = (RadioGroup) findViewById(R.id.settings_orientation);
		RadioButton hv = (RadioButton) findViewById(R.id.settings_hv);
		RadioButton h = (RadioButton) findViewById(R.id.settings_h);
		RadioButton v = (RadioButton) findViewById(R.id.settings_v);
		// Orientation codes are 0 for hv, 1 for h and 2 for v; an unknown stored value shows hv.
		switch (Settings.getOrientation(this)) {
		case 0:
			hv.setChecked(true);
			break;
		case 1:
			h.setChecked(true);
			break;
		case 2:
			v.setChecked(true);
			break;
		default:
			hv.setChecked(true);
			break;
		}
		orientation.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int type = 0;
				switch (checkedId) {
				case R.id.settings_hv:
					type = 0;
					break;
				case R.id.settings_h:
					type = 1;
					break;
				case R.id.settings_v:
					type = 2;
					break;
				default:
					type = 0;
					break;
				}
				
				Settings.setOrientation(SettingsActivity.this, type);
			}
		});
		
		// Older platforms need extra padding for the compound button drawables
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			jpg.setPadding(32, 0, 0, 0);
			png.setPadding(32, 0, 0, 0);
			hd.setPadding(32, 0, 0, 0);
			md.setPadding(32, 0, 0, 0);
			hv.setPadding(32, 0, 0, 0);
			h.setPadding(32, 0, 0, 0);
			v.setPadding(32, 0, 0, 0);
			gridCheckBox.setPadding(32, 0, 0, 0);
			TextView formatTitle = (TextView) findViewById(R.id.settings_pic_format);
			formatTitle.setPadding(0, 6, 16, 0);
			TextView dipTitle = (TextView) findViewById(R.id.settings_pic_dip_title);
			dipTitle.setPadding(0, 6, 16, 0);
			TextView orientationTitle = (TextView) findViewById(R.id.settings_orientation_title);
			orientationTitle.setPadding(0, 6, 16, 0);
		}
	}

	/**
	 * Writes each numeric field only if it is non-empty, within range (rows and columns 1 to 32,
	 * cells 1 to 64) and different from the value loaded in onCreate; otherwise the stored value
	 * stays. For example, a row field of 40 fails the range check and the old row count is kept,
	 * while 5 when rowNum is 5 is skipped as unchanged.
	 */
	private void save() {
		if (!row.getText().toString().equals("")) {
			int _row = Integer.valueOf(row.getText().toString());
			if (_row > 0 && _row <= 32 && rowNum != _row)
				Settings.setRow(this, _row);
		}
		if (!col.getText().toString().equals("")) {
			int _col = Integer.valueOf(col.getText().toString());
			if (_col > 0 && _col <= 32 && colNum != _col)
				Settings.setCol(this, _col);
		}
		if (!cell.getText().toString().equals("")) {
			int _cell = Integer.valueOf(cell.getText().toString());
			if (_cell > 0 && _cell <= 64 && cellNum != _cell)
				Settings.setCell(this, _cell);

		}
	}

	/**
	 * Handles the back icon and the six plus and minus controls; the back icon reaches save()
	 * through finish().
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_back:
			finish();
			break;
		case R.id.settings_row_reduce:
			rowReduce();
			break;
		case R.id.settings_row_plus:
			rowPlus();
			break;
		case R.id.settings_col_reduce:
			colReduce();
			break;
		case R.id.settings_col_plus:
			colPlus();
			break;
		case R.id.settings_cell_reduce:
			cellReduce();
			break;
		case R.id.settings_cell_plus:
			cellPlus();
			break;
		default:
			break;
		}
	}

	/**
	 * Increments the row text up to 32; an empty field or a value already at 32 is left as is. For
	 * example 31 becomes 32, and a further tap leaves 32.
	 */
	private void rowPlus() {
		String value = row.getText().toString();
		if (!value.equals("")) {
			int n = Integer.valueOf(value);
			if (n < 32) {
				n = n + 1;
				row.setText(n + "");
			}
		}
	}

	/**
	 * Decrements down to 1, never to 0, keeping the field inside the range save() accepts.
	 */
	private void rowReduce() {
		String value = row.getText().toString();
		if (!value.equals("")) {
			int n = Integer.valueOf(value);
			if (n > 1) {
				n = n - 1;
				row.setText(n + "");
			}
		}
	}

	private void colPlus() {
		String value = col.getText().toString();
		if (!value.equals("")) {
			int n = Integer.valueOf(value);
			if (n < 32) {
				n = n + 1;
				col.setText(n + "");
			}
		}
	}

	private void colReduce() {
		String value = col.getText().toString();
		if (!value.equals("")) {
			int n = Integer.valueOf(value);
			if (n > 1) {
				n = n - 1;
				col.setText(n + "");
			}
		}
	}

	/**
	 * The cell field goes up to 64, twice the row and column limit, matching the check in save().
	 */
	private void cellPlus() {
		String value = cell.getText().toString();
		if (!value.equals("")) {
			int n = Integer.valueOf(value);
			if (n < 64) {
				n = n + 1;
				cell.setText(n + "");
			}
		}
	}

	private void cellReduce() {
		String value = cell.getText().toString();
		if (!value.equals("")) {
			int n = Integer.valueOf(value);
			if (n > 1) {
				n = n - 1;
				cell.setText(n + "");
			}
		}
	}

	/**
	 * Every close path runs save(): the back icon calls finish() directly, and the default
	 * back-key handling of Activity also calls finish(). super.finish() only requests the close,
	 * so the fields can still be read afterwards.
	 */
	@Override
	public void finish() {
		super.finish();
		save();
	}
}
