/*
 * Serializes a grid of tiles into a JSON string holding the map name, row and column counts, the
 * app's version name, and a params array with one object per cell, written row by row.
 */
package com.fennetia.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fennetia.sqlite.Tiled;

import org.json.JSONException;
import org.json.JSONStringer;

public class CreateJson {
	public static String sortJson(Context context, String mapName, Tiled[][] tiledArray) {
		PackageManager packageManager = context.getPackageManager();
		final int row = tiledArray.length;
		// The column count comes from the first row, so the grid needs at least one row and every
		// row at least that many cells.
		final int col = tiledArray[0].length;
		String jsonText = "";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			String version = packInfo.versionName;

			JSONStringer jsonBuffer;
			jsonBuffer = new JSONStringer();
			jsonBuffer.object();
			jsonBuffer.key("name").value(mapName);
			jsonBuffer.key("row").value(row);
			jsonBuffer.key("col").value(col);
			jsonBuffer.key("version").value(version);
			jsonBuffer.key("params");
			jsonBuffer.array();
			for (int i = 0; i < row; i++) {
				Tiled[] t = tiledArray[i];
				for (int j = 0; j < col; j++) {
					Tiled tiled = t[j];
					jsonBuffer.object();
					// x is the row index and y the column index, so in a 2 by 3 grid the last cell
					// is written as x 1, y 2.
					jsonBuffer.key("x").value(i);
					jsonBuffer.key("y").value(j);
					jsonBuffer.key("rotation").value(tiled.getRotation());
					jsonBuffer.key("path").value(tiled.getPath() == null ? "" : tiled.getPath());
					jsonBuffer.endObject();
				}
			}
			jsonBuffer.endArray();
			jsonBuffer.endObject();
			jsonText = jsonBuffer.toString();
		} catch (JSONException ex) {
			throw new RuntimeException(ex);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return jsonText;
	}
}
