package com.fennetia.adapter;

import android.content.Context;

import com.fennetia.common.Cell;

import java.util.List;

/**
 * The cells of one cut picture; the same grid as CellAdapter.
 */
public class ViewCellAdapter extends CellAdapter {

	public ViewCellAdapter(Context context, List<Cell> list) {
		super(context, list);
	}
}
