/*
 * A View subclass whose onDraw only defers to View, adding no drawing of its own.
 */
package com.fennetia.pic;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class GridMap extends View{

	public GridMap(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	}
}
