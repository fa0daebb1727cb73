/*
 * Keeps a single SQLite connection to data_maps.db and reads and writes two tables: maps, one row
 * per map with its row and column counts, and tiles, whose parentid holds the id of the map they
 * belong to. The constructor creates both tables if absent, so every method can assume they exist.
 * Tile inserts write the new row id back into the entity, which is what lets updateTile find the
 * row later. Calling close shuts the connection and clears the shared instance, so the next
 * getInstance opens a fresh one.
 */
package com.fennetia.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来存取地图级单位数据信息（maps表和tiles表）
 */
public class DataMaps {

	/**
	 * Shared instance, created lazily by getInstance and set back to null by close.
	 */
	private static DataMaps _instance = null;

	private SQLiteDatabase mDb;
	private Context mContext;

	private final String db = "data_maps.db";
	private final String mapTable = "maps";
	private final String tileTable = "tiles";
	/**
	 * The timestamp column is filled from the current time at insert, not from the entity.
	 */
	private final String createMapSQL = "create table if not exists "
			+ mapTable
			+ " (id integer primary key autoincrement, name  varchar(1000),"
			+ "row integer(12) not null,col integer(12) not null,status integer(2) not null,type integer(2) not null,"
			+ "timestamp long not null" + ")";
	// i - id;p -parentid - mapid;name;path;rotation;x;y;status;type;timestamp
	private final String createTileSQL = "create table if not exists "
			+ tileTable
			+ " (id integer primary key autoincrement, name  varchar(1000),parentid integer(12) not null,path varchar(1000) ,"
			+ "rotation float(12) not null,x integer(12) not null,y integer(12) not null,status integer(2) not null,type integer(2) not null,"
			+ "timestamp long not null" + ")";

	/**
	 * Only the context given on the first call is kept; contexts passed on later calls are ignored
	 * until close resets the instance.
	 */
	public static DataMaps getInstance(Context context) {
		if (_instance == null) {
			_instance = new DataMaps(context);
		}
		return _instance;
	}

	private DataMaps(Context context) {
		mContext = context;
		// CREATE_IF_NECESSARY opens the existing file or creates an empty one on first use.
		mDb = mContext.openOrCreateDatabase(db, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// Both statements use "if not exists", so running them on every construction leaves
		// existing tables and their rows untouched.
		createTable(createMapSQL);
		createTable(createTileSQL);
	}

	/**
	 * 创建表
	 * 
	 * @param sql
	 */
	private void createTable(String sql) {
		// Any SQLException is swallowed, so the constructor completes even if a table could not be
		// created.
		try {
			mDb.execSQL(sql);
		} catch (SQLException e) {
		}
	}

	/**
	 * 向表tiles中插入参数信息
	 * 
	 * @param entity
	 */
	public boolean insertTile(Tiled entity) {
		// The id is left to autoincrement and read back into the entity, so later updates find
		// the row. The timestamp is the current time, not the entity's createtime. The result is
		// true whenever insert throws no SQLException.
		boolean isInsert = false;
		ContentValues values = new ContentValues();
		values.put("name", entity.getName());
		values.put("parentid", entity.getPid());
		values.put("path", entity.getPath());
		values.put("rotation", entity.getRotation());
		values.put("x", entity.getX());
		values.put("y", entity.getY());
		values.put("status", entity.getStatus());
		values.put("type", entity.getType());
		values.put("timestamp", System.currentTimeMillis());
		System.out.println("insert =========parentid==========" + entity.getPid());
		try {
			entity.setId((int) mDb.insert(tileTable, null, values));
			isInsert = true;
		} catch (SQLException e) {
		}
		return isInsert;
	}
	
	/**
	 * 更新tile表
	 * @param entity
	 */
	public void updateTile(Tiled entity) {
		// Only path and rotation are written; the row is matched by id, and if no row has that id
		// nothing changes and no error is raised.
		try {
			ContentValues values = new ContentValues();
			values.put("path", entity.getPath());
			values.put("rotation", entity.getRotation());
			String whereClause="id=?";
			String[] whereArgs={entity.getId()+""};
			System.out.println("update  ------id====="+entity.getId());
			mDb.update(tileTable, values, whereClause, whereArgs);
		} catch (SQLException e) {
		}
	}

	/**
	 * 根据maps表的id来查询这些id名下的所有Tiles对象
	 * @param pid
	 * @return
	 */
	public List<Tiled> queryTiled(int pid) {
		List<Tiled> list = new ArrayList<Tiled>();
		// The int pid is concatenated into the SQL; ordering by id returns tiles in insertion
		// order, and a map with no tiles gives an empty list.
		String sql = "select id,parentid,name,path,rotation,x,y,status,type,timestamp from tiles where parentid="
				+ pid + " order by id asc";
		Cursor cursor = mDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Tiled p = new Tiled();
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int parentid = cursor.getInt(cursor.getColumnIndex("parentid"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String path = cursor.getString(cursor.getColumnIndex("path"));
			float rotation = cursor.getFloat(cursor.getColumnIndex("rotation"));
			int x = cursor.getInt(cursor.getColumnIndex("x"));
			int y = cursor.getInt(cursor.getColumnIndex("y"));

			int type = cursor.getInt(cursor.getColumnIndex("type"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			// The stored timestamp, set at insert time, is what the entity receives as its
			// createtime.
			long createtime = cursor.getLong(cursor
					.getColumnIndex("timestamp"));

			p.setId(id);
			p.setPid(parentid);
			p.setName(name);
			p.setPath(path);
			p.setRotation(rotation);
			p.setX(x);
			p.setY(y);
			p.setType(type);
			p.setStatus(status);

			p.setCreatetime(createtime);

			list.add(p);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据Tile表的id来查询对应的Tiles对象，没有则返回null
	 * @param id
	 * @return
	 */
	public Tiled queryTileById(int id) {
		// Stays null when no row matches; id is the primary key, so at most one row is read.
		Tiled p = null;
		String sql = "select id,parentid,name,path,rotation,x,y,status,type,timestamp from tiles where id="
				+ id + " order by id asc";
		Cursor cursor = mDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			p = new Tiled();
			int _id = cursor.getInt(cursor.getColumnIndex("id"));
			int parentid = cursor.getInt(cursor.getColumnIndex("parentid"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String path = cursor.getString(cursor.getColumnIndex("path"));
			float rotation = cursor.getFloat(cursor.getColumnIndex("rotation"));
			int x = cursor.getInt(cursor.getColumnIndex("x"));
			int y = cursor.getInt(cursor.getColumnIndex("y"));

			int type = cursor.getInt(cursor.getColumnIndex("type"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			long createtime = cursor.getLong(cursor
					.getColumnIndex("timestamp"));

			p.setId(_id);
			p.setPid(parentid);
			p.setName(name);
			p.setPath(path);
			p.setRotation(rotation);
			p.setX(x);
			p.setY(y);
			p.setType(type);
			p.setStatus(status);

			p.setCreatetime(createtime);

		}
		cursor.close();
		return p;
	}

	/**
	 * 向表map中插入参数信息
	 * 
	 * @param entity
	 * @return 返回当前的id
	 */
	public int insertMap(Maps entity) {
		// Stays 0 if the insert or the id lookup throws.
		int id = 0;
		ContentValues values = new ContentValues();
		values.put("name", entity.getName());
		values.put("row", entity.getRow());
		values.put("col", entity.getCol());
		values.put("status", entity.getStatus());
		values.put("type", entity.getType());
		values.put("timestamp", System.currentTimeMillis());
		try {
			// The insert's return value is not used; the id is read instead through
			// last_insert_rowid(), which gives the rowid of the latest insert on this connection.
			mDb.insert(mapTable, null, values);
			String sql = "select last_insert_rowid() from maps";
			Cursor cursor = mDb.rawQuery(sql, null);
			// Selecting from maps yields that same value once per row in the table, so only the
			// first row is read.
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 查询出这张表中的Maps数据信息
	 * 
	 * @return
	 */
	public List<Maps> queryMap() {
		List<Maps> list = new ArrayList<Maps>();
		// Newest maps come first, ordered by their insert timestamp.
		String sql = "select id,name,row,col,status,type,timestamp from maps order by timestamp desc";
		Cursor cursor = mDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Maps p = new Maps();
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));

			int row = cursor.getInt(cursor.getColumnIndex("row"));
			int col = cursor.getInt(cursor.getColumnIndex("col"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			long createtime = cursor.getLong(cursor
					.getColumnIndex("timestamp"));

			p.setId(id);
			p.setName(name);
			p.setRow(row);
			p.setCol(col);
			p.setStatus(status);
			p.setType(type);
			p.setCreatetime(createtime);
			System.out.println("id==" + id + "====" + name);
			list.add(p);
		}
		cursor.close();
		return list;
	}

	/**
	 * 更新map表中的内容
	 * 
	 * @param entity
	 */
	public void updateMap(Maps entity) {
		try {
			ContentValues values = new ContentValues();
			// Only the name is updated; row, col, status and type stay as stored.
			values.put("name", entity.getName());
			String whereClause = "id=?";
			String[] whereArgs = { entity.getId() + "" };
			mDb.update(mapTable, values, whereClause, whereArgs);
		} catch (SQLException e) {
		}
	}
	
	public void close(){
		// Closes the connection held by the shared instance; the next getInstance opens a new one.
		mDb.close();
		_instance = null;
	}
	

}
