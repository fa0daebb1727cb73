/*
 * Keeps a single shared SQLite database, maps.db, holding three tables: maps, p_cells and cells,
 * where each row of cells points at a p_cells row through pid. getInstance opens the database and
 * creates any missing tables, and every query and update then runs on the shared mDb. Several
 * delete methods and close() close mDb and clear the singleton, so callers must fetch a fresh
 * instance with getInstance after calling them. Inserts return the new row id, or 0 if the insert
 * failed.
 */
package com.fennetia.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fennetia.common.Cell;

import java.util.ArrayList;
import java.util.List;

public class JsonMaps {
	// 单例模式
	private static JsonMaps _instance = null;
	/**
	 * The one open connection used by every method; it must be open when any query method runs.
	 */
	private SQLiteDatabase mDb;
	private Context mContext;

	private final String db = "maps.db";
	private final String mapTable = "maps";
	private final String pCellTable = "p_cells";
	private final String cellTable = "cells";

	private final String createMapSQL = "create table if not exists "
			+ mapTable
			+ " (id integer primary key autoincrement, name  varchar(1000),"
			+ "icon varchar(1000),row integer(12) not null,col integer(12) not null,content  text not null,"
			+ "status integer(2) not null,type integer(2) not null,timestamp long not null)";

	private final String createPCellSQL = "create table if not exists "
			+ pCellTable
			+ " (id integer primary key autoincrement, name  varchar(200),path varchar(200),"
			+ "status integer(2) not null,type integer(2) not null,timestamp long not null)";

	private final String createCellSQL = "create table if not exists "
			+ cellTable
			+ " (id integer primary key autoincrement, name  varchar(200),path varchar(200),"
			+ "pid integer(12) not null,status integer(2) not null,type integer(2) not null,timestamp long not null)";

	/**
	 * Only the context from the call that creates the instance is kept; contexts passed on later
	 * calls are ignored until the instance has been cleared.
	 */
	public static JsonMaps getInstance(Context context) {
		if (_instance == null) {
			_instance = new JsonMaps(context);
		}
		return _instance;
	}

	private JsonMaps(Context context) {
		mContext = context;
		mDb = mContext
				.openOrCreateDatabase(db, SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// Each table is created only if missing, so reopening an existing maps.db keeps its rows.
		createTable(createMapSQL);
		createTable(createPCellSQL);
		createTable(createCellSQL);
	}

	/**
	 * SQL errors are swallowed, so a table that fails to be created only shows up later as failing
	 * queries.
	 */
	private void createTable(String sql) {
		try {
			mDb.execSQL(sql);
		} catch (SQLException e) {
		}
	}

	// insert
	public int insertMaps(Maps map) {
		int mapId = 0;
		try {
			SQLiteStatement stmt = mDb
					.compileStatement("insert into maps (name,icon,content,row,col,status,type,timestamp)values(?,?,?,?,?,?,?,?)");
			stmt.bindString(1, map.getName());
			stmt.bindString(2, map.getIcon());
			stmt.bindString(3, map.getContent());
			// Numbers are bound as text; SQLite's column affinity turns them back into integers in
			// the integer and long columns.
			stmt.bindString(4, "" + map.getRow());
			stmt.bindString(5, "" + map.getCol());
			stmt.bindString(6, "" + map.getStatus());
			stmt.bindString(7, "" + map.getType());
			stmt.bindString(8, "" + System.currentTimeMillis());
			stmt.execute();
			stmt.close();
			// last_insert_rowid() is selected once per row of maps, but every row carries the same
			// value, so reading the first row is enough. It is connection-wide, so it reads the id
			// of this insert only while nothing else inserts on mDb in between.
			Cursor c = mDb.rawQuery(
					"select last_insert_rowid() from maps", null);
			if (c.moveToFirst()) {
				mapId = c.getInt(0);
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Stays 0 when the insert throws, because SQLException is caught and only printed.
		return mapId;
	}

	// query desc
	public List<Maps> queryMap() {
		List<Maps> maps = new ArrayList<Maps>();
		// Newest maps come first, sorted by the insert-time timestamp.
		Cursor c = mDb
				.rawQuery(
						"select id,name,icon,content,row,col,status,type,timestamp from maps order by timestamp desc",
						null);
		while (c.moveToNext()) {
			Maps mp = new Maps();
			int id = c.getInt(c.getColumnIndex("id"));
			String name = c.getString(c.getColumnIndex("name"));
			String icon = c.getString(c.getColumnIndex("icon"));
			String content = c.getString(c.getColumnIndex("content"));
			int row = c.getInt(c.getColumnIndex("row"));
			int col = c.getInt(c.getColumnIndex("col"));
			int type = c.getInt(c.getColumnIndex("type"));
			int status = c.getInt(c.getColumnIndex("status"));
			long date = c.getLong(c.getColumnIndex("timestamp"));
			mp.setId(id);
			mp.setName(name);
			mp.setIcon(icon);
			mp.setContent(content);
			mp.setRow(row);
			mp.setCol(col);
			mp.setStatus(status);
			mp.setType(type);
			mp.setCreatetime(date);
			maps.add(mp);
		}
		c.close();
		return maps;
	}

	// query one data
	public Maps queryMapsById(int mapId) {
		Cursor c = mDb
				.rawQuery(
						"select id,name,icon,content,row,col,status,type,timestamp from maps where id= "
								+ mapId, null);
		// Stays null when no row has this id. Because id is the primary key the loop runs at most
		// once.
		Maps map = null;
		while (c.moveToNext()) {
			map = new Maps();
			String name = c.getString(c.getColumnIndex("name"));
			String icon = c.getString(c.getColumnIndex("icon"));
			String content = c.getString(c.getColumnIndex("content"));
			int row = c.getInt(c.getColumnIndex("row"));
			int col = c.getInt(c.getColumnIndex("col"));
			int type = c.getInt(c.getColumnIndex("type"));
			int status = c.getInt(c.getColumnIndex("status"));
			long date = c.getLong(c.getColumnIndex("timestamp"));
			// The id is taken from the argument rather than the cursor, which is the same value
			// since it was the filter.
			map.setId(mapId);
			map.setName(name);
			map.setIcon(icon);
			map.setContent(content);
			map.setRow(row);
			map.setCol(col);
			map.setStatus(status);
			map.setType(type);
			map.setCreatetime(date);
		}
		c.close();
		return map;
	}

	// edit text
	public void updateMapName(Maps map) {
		try {
			ContentValues values = new ContentValues();
			values.put("name", map.getName());
			String whereClause = "id=?";
			String[] whereArgs = { map.getId() + "" };
			this.mDb.update(mapTable, values, whereClause, whereArgs);
		} catch (SQLException e) {
		}
	}

	public void updateMapContent(Maps map) {
		try {
			ContentValues values = new ContentValues();
			values.put("content", map.getContent());
			String whereClause = "id=?";
			String[] whereArgs = { map.getId() + "" };
			this.mDb.update(mapTable, values, whereClause, whereArgs);
		} catch (SQLException e) {
		}
	}

	public void updateMapIcon(Maps map) {
		try {
			ContentValues values = new ContentValues();
			values.put("icon", map.getIcon());
			String whereClause = "id=?";
			String[] whereArgs = { map.getId() + "" };
			this.mDb.update(mapTable, values, whereClause, whereArgs);
		} catch (SQLException e) {
		}
	}

	// delete table data
	public void deleteMapById(String id) {
		try {
			String sql = "delete from maps where id= ?";
			mDb.execSQL(sql, new Object[] { id });
			mDb.close();
			_instance = null;
		} catch (SQLException e) {
		}
	}

	/**
	 * col and type are joined with no space, so type must begin with one: table "maps", col "tag",
	 * type " text" gives "alter table  maps add column tag text ;". Returns true only when execSQL
	 * did not throw.
	 */
	public boolean alterTableAddColumn(String table, String col, String type) {
		boolean b = false;
		try {
			String sql = "alter table  " + table + " add column " + col + type
					+ " ;";
			mDb.execSQL(sql);
			b = true;
		} catch (SQLException e) {
		}
		return b;
	}

	public int insertCell(Cell cell) {
		int cellId = 0;
		try {
			SQLiteStatement stmt = mDb
					.compileStatement("insert into cells (pid,name,path,status,type,timestamp)values(?,?,?,?,?,?)");
			// The parent id is bound as text and stored in the integer pid column.
			stmt.bindString(1, "" + cell.getpId());
			stmt.bindString(2, cell.getName());
			stmt.bindString(3, cell.getPath());
			stmt.bindString(4, "" + cell.getStatus());
			stmt.bindString(5, "" + cell.getType());
			stmt.bindString(6, "" + System.currentTimeMillis());
			stmt.execute();
			stmt.close();
			Cursor c = mDb.rawQuery(
					"select last_insert_rowid() from cells", null);
			if (c.moveToFirst()) {
				cellId = c.getInt(0);
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cellId;
	}
	public Cell queryCellById(int cellId) {
		Cursor c = mDb
				.rawQuery(
						"select id,pid,name,path,status,type,timestamp from cells where id= "
								+ cellId, null);
		Cell cell = null;
		while (c.moveToNext()) {
			cell = new Cell();
			int pId = c.getInt(c.getColumnIndex("pid"));
			String name = c.getString(c.getColumnIndex("name"));
			String path = c.getString(c.getColumnIndex("path"));
			int type = c.getInt(c.getColumnIndex("type"));
			int status = c.getInt(c.getColumnIndex("status"));
			long date = c.getLong(c.getColumnIndex("timestamp"));
			cell.setId(cellId);
			cell.setpId(pId);
			cell.setName(name);
			cell.setPath(path);
			cell.setStatus(status);
			cell.setType(type);
			cell.setCreatetime(date);
		}
		c.close();
		return cell;
	}
	public List<Cell> queryCells() {
		// Reads only the children of the p_cells row with the highest id; when p_cells is empty
		// this is 0, so only cells stored with pid 0 match.
		int pCellId = getPCellLastId();
		List<Cell> lists = new ArrayList<Cell>();
		Cursor c = mDb
				.rawQuery(
						"select id,pid,name,path,status,type,timestamp from cells where pid="+pCellId+" order by timestamp desc limit 25",
						null);
		while (c.moveToNext()) {
			Cell cell = new Cell();
			int id = c.getInt(c.getColumnIndex("id"));
			int pId = c.getInt(c.getColumnIndex("pid"));
			String name = c.getString(c.getColumnIndex("name"));
			String path = c.getString(c.getColumnIndex("path"));
			int type = c.getInt(c.getColumnIndex("type"));
			int status = c.getInt(c.getColumnIndex("status"));
			long date = c.getLong(c.getColumnIndex("timestamp"));
			cell.setId(id);
			cell.setpId(pId);
			cell.setName(name);
			cell.setPath(path);
			cell.setStatus(status);
			cell.setType(type);
			cell.setCreatetime(date);
			lists.add(cell);
		}
		c.close();
		return lists;
	}
	public List<Cell> queryCellsByPid(int pid) {
		List<Cell> lists = new ArrayList<Cell>();
		Cursor c = mDb
				.rawQuery(
						"select id,pid,name,path,status,type,timestamp from cells where pid="+pid+" order by timestamp asc limit 25",
						null);
		while (c.moveToNext()) {
			Cell cell = new Cell();
			int id = c.getInt(c.getColumnIndex("id"));
			String name = c.getString(c.getColumnIndex("name"));
			String path = c.getString(c.getColumnIndex("path"));
			int type = c.getInt(c.getColumnIndex("type"));
			int status = c.getInt(c.getColumnIndex("status"));
			long date = c.getLong(c.getColumnIndex("timestamp"));
			cell.setId(id);
			// pid comes from the argument, which equals the column value because of the where
			// clause.
			cell.setpId(pid);
			cell.setName(name);
			cell.setPath(path);
			cell.setStatus(status);
			cell.setType(type);
			cell.setCreatetime(date);
			lists.add(cell);
			System.out.println(cell.getPath());
		}
		c.close();
		return lists;
	}
	public void deleteCellById(int  id) {
		try {
			String sql = "delete from cells where id= " + id;
			mDb.execSQL(sql);
			mDb.close();
			_instance = null;
		} catch (SQLException e) {
		}
	}
	/**
	 * Call order is beginTransaction, then commitTransaction once all the work has succeeded, then
	 * endTransaction. Without commitTransaction, endTransaction rolls the work back.
	 */
	public void beginTransaction(){
		mDb.setLockingEnabled(false);
		mDb.beginTransaction();
	}
	public void commitTransaction(){
		// Only marks the transaction as successful; nothing is written until endTransaction runs.
		mDb.setTransactionSuccessful();
	}
	public void endTransaction(){
		mDb.endTransaction();
	}
	public void deleteCellByPId(int  pId) {
		try {
			// The parent row and its cells are deleted in one transaction. If either delete
			// throws, success is never marked and endTransaction rolls both back.
			mDb.beginTransaction();
			String sql = "delete from p_cells where id= " + pId;
			mDb.execSQL(sql);
			sql = "delete from cells where pid= " + pId;
			mDb.execSQL(sql);
			mDb.setTransactionSuccessful();
		} catch (SQLException e) {
		}finally{
			// The finally block always closes mDb and clears the singleton, even after a rollback.
			mDb.endTransaction();
			mDb.close();
			_instance = null;
		}
	}
	public int getCellLastId(){
		int id = 0;
		// Reads every cell row ordered by id descending and keeps only the first, giving the
		// largest id, or 0 for an empty table.
		Cursor c = mDb.query(cellTable, null, null, null, null, null, " ID DESC");
		if (c.moveToNext()){
			id = c.getInt(c.getColumnIndex("id"));
		}
		c.close();
		return id;
	}
	
	public int getPCellLastId(){
		int id = 0;
		// Same highest-id lookup as getCellLastId, on p_cells; queryCells relies on it to pick the
		// current parent.
		Cursor c  = mDb.query(pCellTable, null, null, null, null, null, " ID DESC");
		if (c.moveToNext()){
			id = c.getInt(c.getColumnIndex("id"));
		}
		c.close();
		return id;
	}
	public int insertPCell(Cell cell) {
		int cellId = 0;
		try {
			SQLiteStatement stmt = mDb
					.compileStatement("insert into p_cells (name,path,status,type,timestamp)values(?,?,?,?,?)");
			stmt.bindString(1, cell.getName());
			stmt.bindString(2, cell.getPath());
			stmt.bindString(3, "" + cell.getStatus());
			stmt.bindString(4, "" + cell.getType());
			stmt.bindString(5, "" + System.currentTimeMillis());
			stmt.execute();
			stmt.close();
			Cursor c = mDb.rawQuery(
					"select last_insert_rowid() from p_cells", null);
			if (c.moveToFirst()) {
				cellId = c.getInt(0);
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cellId;
	}
	public Cell queryPCellById(int pCellId) {
		Cursor c = mDb
				.rawQuery(
						"select id,name,path,status,type,timestamp from p_cells where id= "
								+ pCellId, null);
		Cell cell = null;
		while (c.moveToNext()) {
			cell = new Cell();
			String name = c.getString(c.getColumnIndex("name"));
			String path = c.getString(c.getColumnIndex("path"));
			int type = c.getInt(c.getColumnIndex("type"));
			int status = c.getInt(c.getColumnIndex("status"));
			long date = c.getLong(c.getColumnIndex("timestamp"));
			cell.setId(pCellId);
			cell.setName(name);
			cell.setPath(path);
			cell.setStatus(status);
			cell.setType(type);
			cell.setCreatetime(date);
		}
		c.close();
		return cell;
	}
	public List<Cell> queryPCells(){
		List<Cell> lists = new ArrayList<Cell>();
		Cursor c = mDb
				.rawQuery(
						"select id,name,path,status,type,timestamp from p_cells order by timestamp desc limit 100",
						null);
		while (c.moveToNext()) {
			Cell cell = new Cell();
			int id = c.getInt(c.getColumnIndex("id"));
			String name = c.getString(c.getColumnIndex("name"));
			String path = c.getString(c.getColumnIndex("path"));
			int type = c.getInt(c.getColumnIndex("type"));
			int status = c.getInt(c.getColumnIndex("status"));
			long date = c.getLong(c.getColumnIndex("timestamp"));
			cell.setId(id);
			cell.setName(name);
			cell.setPath(path);
			cell.setStatus(status);
			cell.setType(type);
			cell.setCreatetime(date);
			lists.add(cell);
		}
		c.close();
		return lists;
	}
	/**
	 * Deletes only the p_cells row; its cells stay in the cells table, unlike deleteCellByPId.
	 */
	public void deletePCellById(int  pCellId) {
		try {
			String sql = "delete from p_cells where id= " + pCellId;
			mDb.execSQL(sql);
			mDb.close();
			_instance = null;
		} catch (SQLException e) {
		}
	}
	/**
	 * Closing leaves this object unusable; the next getInstance call opens a new connection.
	 */
	public void close() {
		mDb.close();
		_instance = null;
	}
}
