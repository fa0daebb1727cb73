/*
 * Checks the settings screen. The plus and minus buttons stop at fixed limits, typed sizes are
 * stored only when back is pressed and only if in range, and the check box, color picker and radio
 * buttons write to Settings at once. setUp builds a new screen before each test, and pressed sets
 * a field's text, clicks one button and returns the text left.
 */
package com.fennetia.activities;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fennetia.Fresh;
import com.fennetia.common.Settings;
import com.fennetia.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private Application app;
	private SettingsActivity settings;

	@Before
	public void setUp() throws Exception {
		Fresh.install();
		app = RuntimeEnvironment.getApplication();
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private EditText field(int id) {
		return (EditText) settings.findViewById(id);
	}

	private String pressed(int field, String start, int button) {
		field(field).setText(start);
		settings.findViewById(button).performClick();
		return field(field).getText().toString();
	}

	@Test
	public void plusAndMinusStopAtTheLimits() {
		// The limits are rows 32, columns 1 to 32 and cell 1 to 64; a press at a limit leaves the
		// text as it was, while 15 plus one gives 16.
		assertEquals("16", pressed(R.id.settings_text_row, "15", R.id.settings_row_plus));
		assertEquals("32", pressed(R.id.settings_text_row, "32", R.id.settings_row_plus));
		assertEquals("1", pressed(R.id.settings_text_col, "1", R.id.settings_col_reduce));
		assertEquals("32", pressed(R.id.settings_text_col, "32", R.id.settings_col_plus));
		assertEquals("64", pressed(R.id.settings_text_cell, "64", R.id.settings_cell_plus));
		assertEquals("1", pressed(R.id.settings_text_cell, "1", R.id.settings_cell_reduce));
	}

	@Test
	public void typedSizesAreStoredOnCloseOnlyWhenInRange() {
		// 33 is over the row limit, so the stored row stays 15, while the in-range 20 and 64 are
		// stored.
		field(R.id.settings_text_row).setText("33");
		field(R.id.settings_text_col).setText("20");
		field(R.id.settings_text_cell).setText("64");
		settings.findViewById(R.id.settings_back).performClick();
		assertEquals(15, Settings.getRow(app));
		assertEquals(20, Settings.getCol(app));
		assertEquals(64, Settings.getCell(app));
	}

	@Test
	public void choicesAreStoredAtOnceAndOrientationAppliesToTheNextScreen() {
		((CheckBox) settings.findViewById(R.id.setting_grid_check)).setChecked(false);
		assertEquals(0, Settings.getGrid(app));
		settings.findViewById(R.id.settings_color_picker).performClick();
		// Each swatch carries its color int as its tag; clicking one stores that color and closes
		// the dialog.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(Color.RED).performClick();
		assertEquals(Color.RED, Settings.getColor(app));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((RadioButton) settings.findViewById(R.id.settings_png)).setChecked(true);
		assertEquals(1, Settings.getPicFormat(app));
		((RadioButton) settings.findViewById(R.id.settings_md)).setChecked(true);
		assertEquals(1, Settings.getPicDip(app));
		((RadioButton) settings.findViewById(R.id.settings_h)).setChecked(true);
		// Orientation 1 makes the next screen built request landscape.
		assertEquals(1, Settings.getOrientation(app));
		AboutActivity next = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.getRequestedOrientation());
	}
}
