/*
 * A dialog that builds its layout in code: the current colour as a full-width bar, then the
 * palette in rows of four square swatches. Each swatch reports its colour to the listener and
 * closes the dialog. Tapping the top bar returns the initial colour unchanged.
 */
package com.fennetia.colorspicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the current colour and a palette as swatches. A tap on one hands its colour to the
 * listener and closes the dialog. Each swatch carries its colour as its tag.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	/**
	 * 16 colours, so with 4 columns the palette forms 4 rows.
	 */
	private static final int[] PALETTE = { Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY,
			Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, 0xFF009688, Color.CYAN,
			Color.BLUE, 0xFF3F51B5, Color.MAGENTA, 0xFF795548, 0xFF607D8B };

	private static final int COLUMNS = 4;

	private int mInitialColor;
	private OnColorChangedListener mListener;

	public ColorPickerDialog(Context context, int initialColor, String key, OnColorChangedListener listener) {
		super(context);
		mInitialColor = initialColor;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each swatch is 48 dp, converted to pixels with the screen density.
		int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(swatch(mInitialColor), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
		LinearLayout row = null;
		for (int i = 0; i < PALETTE.length; i++) {
			// A new row starts at i = 0, 4, 8 and 12.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				content.addView(row);
			}
			row.addView(swatch(PALETTE[i]), new LinearLayout.LayoutParams(size, size));
		}
		setContentView(content);
	}

	private View swatch(final int color) {
		View v = new View(getContext());
		v.setBackgroundColor(color);
		v.setTag(color);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called before the dialog is dismissed.
				mListener.colorChanged(color);
				dismiss();
			}
		});
		return v;
	}
}
