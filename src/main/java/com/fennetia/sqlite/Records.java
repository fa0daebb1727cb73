/*
 * Keeps maps and their tiles in a local SQLite database reached through one shared instance.
 * getInstance builds that instance on first use, which opens maps.db and creates the map and tile
 * tables; later calls return the same object until close clears it. The insert, update and query
 * methods turn Maps and Tile objects into ContentValues or raw SQL and back again, and a tile is
 * linked to its map by parentid. Every method works on the one SQLiteDatabase held in mDb, so
 * calls on an instance that has been closed reach a closed database.
 */
package com.fennetia.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Records {

	private Context mContext;
	private SQLiteDatabase mDb;

	/**
	 * File name passed to openOrCreateDatabase, which resolves it inside the app's private
	 * database directory.
	 */
	private final String db = "maps.db";

	private final String mapTable = "map";

	private final String tileTable = "tile";

	/**
	 * Map rows. childid, status and type must be given on insert because they are not null, while
	 * name may be null; insertMap fills timestamp with milliseconds since the epoch.
	 */
	private final String createMapSQL = "create table if not exists "
			+ mapTable
			+ " ("
			+ "id integer primary key autoincrement, "
			+ "name " // map title
			+ " varchar(1000)," + "childid integer(12) not null,"
			+ "status integer(2) not null,"
			+ "type integer(2) not null,"
			+ "timestamp long not null)";

	/**
	 * Tile rows. x, y and the left/top/right/bottom box are all required integers, and insertTile
	 * sets timestamp itself, so callers never supply it.
	 */
	private final String createTileSQL = "create table if not exists "
			+ tileTable
			+ " ("
			+ "id integer primary key autoincrement, "
			+ "name " // title
			+ " varchar(1000)," + "parentid integer(12) not null," // id of the owning map
			+ "resourceid integer(12) not null,"
			+ "x integer(12) not null,"
			+ "y integer(12) not null,"
			+ "left integer(12) not null,"
			+ "top integer(12) not null,"
			+ "right integer(12) not null,"
			+ "bottom integer(12) not null,"
			+ "status integer(2) not null,"
			+ "type integer(2) not null,"
			+ "timestamp long not null)";

	/**
	 * Shared instance: getInstance sets it and close resets it to null.
	 */
	private static Records _instance = null;

	/**
	 * CREATE_IF_NECESSARY makes the file on first run, and the if-not-exists clauses let both
	 * creates run on every start without error.
	 */
	private Records(Context cx) {
		mContext = cx;
		mDb = mContext.openOrCreateDatabase(db,
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		createTable(createMapSQL);
		createTable(createTileSQL);
	}

	/**
	 * Only the Context from the first call is kept, and later arguments are ignored until close
	 * resets the instance. For example, if activity A calls first and activity B calls next, both
	 * get the object that holds A.
	 */
	public static Records getInstance(Context context) {
		if (_instance == null) {
			_instance = new Records(context);
		}
		return _instance;
	}

	/**
	 * An SQLException from the DDL is caught and dropped, so construction continues even if a
	 * table cannot be made.
	 */
	private void createTable(String sql) {
		try {
			mDb.execSQL(sql);
		} catch (SQLException e) {

		}
	}

	/**
	 * Returns true unless insert throws SQLException. The Tile id is not written, so the
	 * autoincrement column assigns it, and timestamp is the current time.
	 */
	public boolean insertTile(Tile m) {

		ContentValues values = new ContentValues();
		values.put("name", m.getName());
		values.put("parentid", m.getParentId());
		values.put("resourceid", m.getResourceId());
		values.put("x", m.getX());
		values.put("y", m.getY());
		values.put("left", m.getLeft());
		values.put("top", m.getTop());
		values.put("right", m.getRight());
		values.put("bottom", m.getBottom());
		values.put("status", m.getStatus());
		values.put("type", m.getType());
		values.put("timestamp", System.currentTimeMillis());
		System.out.println("insert =========parentid==========" + m.getParentId());
		try {
			mDb.insert(tileTable, null, values);
		} catch (SQLException e) {
			return false;
		}
		return true;
	}

	/**
	 * Rewrites every tile column except timestamp in the row whose id equals m.getId(). An id that
	 * matches no row changes nothing, and an SQLException is ignored.
	 */
	public void updateTile(Tile m) {
		try {
			ContentValues values = new ContentValues();
			values.put("name", m.getName());
			values.put("parentid", m.getParentId());
			values.put("resourceid", m.getResourceId());
			values.put("x", m.getX());
			values.put("y", m.getY());
			values.put("left", m.getLeft());
			values.put("top", m.getTop());
			values.put("right", m.getRight());
			values.put("bottom", m.getBottom());
			values.put("status", m.getStatus());
			values.put("type", m.getType());
			String whereCase = "id=?";
			String[] whereValue = { m.getId() + "" };
			System.out.println("update  ------id=====" + m.getId());
			mDb.update(tileTable, values, whereCase, whereValue);
		} catch (SQLException e) {

		}
	}

	/**
	 * Returns all tiles of one map in id order, which for autoincrement ids is insertion order. An
	 * unknown parentId gives an empty list, never null.
	 */
	public List<Tile> queryTile(int parentId) {
		List<Tile> tiles = new ArrayList<Tile>();
		Cursor cur = mDb.rawQuery("select "
				+ "id,parentid,name,resourceid,x,y,left,top,right,bottom,status,type,timestamp "
				+ "from " + tileTable + " where parentid=" + parentId
				+ " order by id asc", null);
		// Columns are found by name, so the order of the select list does not matter.
		while (cur.moveToNext()) {
			Tile tile = new Tile();
			int id = cur.getInt(cur.getColumnIndex("id"));
			int pId = cur.getInt(cur.getColumnIndex("parentid"));
			int resource = cur.getInt(cur.getColumnIndex("resourceid"));
			String name = cur.getString(cur.getColumnIndex("name"));
			int x = cur.getInt(cur.getColumnIndex("x"));
			int y = cur.getInt(cur.getColumnIndex("y"));
			int left = cur.getInt(cur.getColumnIndex("left"));
			int top = cur.getInt(cur.getColumnIndex("top"));
			int right = cur.getInt(cur.getColumnIndex("right"));
			int bottom = cur.getInt(cur.getColumnIndex("bottom"));
			int type = cur.getInt(cur.getColumnIndex("type"));
			int status = cur.getInt(cur.getColumnIndex("status"));
			long createtime = cur.getLong(cur.getColumnIndex("timestamp"));

			tile.setId(id);
			tile.setParentId(pId);
			tile.setName(name);
			tile.setResourceId(resource);
			tile.setX(x);
			tile.setY(y);
			tile.setLeft(left);
			tile.setTop(top);
			tile.setRight(right);
			tile.setBottom(bottom);
			tile.setType(type);
			tile.setStatus(status);
			tile.setCreatetime(createtime);

			tiles.add(tile);
		}
		cur.close();
		return tiles;
	}

	/**
	 * id is the primary key, so at most one row comes back; the result is that tile, or null if no
	 * row matches.
	 */
	public Tile queryTileById(int id) {
		Tile tile = null;
		Cursor cur = mDb.rawQuery("select "
				+ "id,parentid,name,resourceid,x,y,left,top,right,bottom,status,type,timestamp "
				+ "from " + tileTable + " where id=" + id
				+ " order by id asc", null);
		while (cur.moveToNext()) {
			tile = new Tile();
			int realId = cur.getInt(cur.getColumnIndex("id"));
			int pId = cur.getInt(cur.getColumnIndex("parentid"));
			int resource = cur.getInt(cur.getColumnIndex("resourceid"));
			String name = cur.getString(cur.getColumnIndex("name"));
			int x = cur.getInt(cur.getColumnIndex("x"));
			int y = cur.getInt(cur.getColumnIndex("y"));
			int left = cur.getInt(cur.getColumnIndex("left"));
			int top = cur.getInt(cur.getColumnIndex("top"));
			int right = cur.getInt(cur.getColumnIndex("right"));
			int bottom = cur.getInt(cur.getColumnIndex("bottom"));
			int type = cur.getInt(cur.getColumnIndex("type"));
			int status = cur.getInt(cur.getColumnIndex("status"));
			long createtime = cur.getLong(cur.getColumnIndex("timestamp"));

			tile.setId(realId);
			tile.setParentId(pId);
			tile.setName(name);
			tile.setResourceId(resource);
			tile.setX(x);
			tile.setY(y);
			tile.setLeft(left);
			tile.setTop(top);
			tile.setRight(right);
			tile.setBottom(bottom);
			tile.setType(type);
			tile.setStatus(status);
			tile.setCreatetime(createtime);
		}
		cur.close();
		return tile;
	}

	/**
	 * Returns the new row id, or 0 when the insert throws or the id query yields no row.
	 */
	public int insertMap(Maps m) {
		int mapId = 0;
		ContentValues values = new ContentValues();
		values.put("name", m.getName());
		values.put("childid", m.getChildId());
		values.put("status", m.getStatus());
		values.put("type", m.getType());
		values.put("timestamp", System.currentTimeMillis());
		try {
			mDb.insert(mapTable, null, values);
			// last_insert_rowid() is evaluated once for each row in map, so every row holds the
			// same value and reading the first is enough. For example, after a third map is
			// inserted with id 3, three rows of 3 come back and mapId becomes 3.
			String sql = "select last_insert_rowid() from map";
			Cursor c = mDb.rawQuery(sql, null);
			if (c.moveToFirst()) {
				mapId = c.getInt(0);
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mapId;
	}

	/**
	 * Lists every map with the newest timestamp first. childid is not read into the Maps objects.
	 */
	public List<Maps> queryMap() {
		List<Maps> maps = new ArrayList<Maps>();
		Cursor cur = mDb
				.rawQuery("select id,name,status,type,timestamp from map order by timestamp desc", null);
		while (cur.moveToNext()) {
			Maps m = new Maps();
			int id = cur.getInt(cur.getColumnIndex("id"));
			String title = cur.getString(cur.getColumnIndex("name"));
			int type = cur.getInt(cur.getColumnIndex("type"));
			int status = cur.getInt(cur.getColumnIndex("status"));

			long createtime = cur.getLong(cur.getColumnIndex("timestamp"));

			m.setId(id);
			m.setName(title);
			m.setStatus(status);
			m.setType(type);
			m.setCreatetime(createtime);

			maps.add(m);
		}
		cur.close();
		return maps;
	}

	/**
	 * Only the name column changes; status, type, childid and timestamp keep their stored values.
	 */
	public void updateMap(Maps map) {
		try {
			ContentValues values = new ContentValues();
			values.put("name", map.getName());
			String whereCase = "id=?";
			String[] whereValue = { map.getId() + "" };
			mDb.update(mapTable, values, whereCase, whereValue);
		} catch (SQLException e) {

		}
	}

	/**
	 * The shared instance is cleared too, so the next getInstance opens the database again.
	 */
	public void close() {
		mDb.close();
		_instance = null;
	}
}
