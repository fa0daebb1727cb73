/*
 * A serializable bean for one grid cell, so that a list of cells can travel in an Intent extra;
 * the editor tests read the preview list back under the key "key". Apart from updated, every field
 * mirrors a stored value.
 */
package com.fennetia.sqlite;

import java.io.Serializable;

/**
 * One grid cell: its tile path and rotation at x (row) and y (column), and whether it changed since
 * it was loaded.
 */
public class Tiled implements Serializable {

	/**
	 * A fixed value, so serialized cells stay readable for as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int pid;
	private String name;
	/**
	 * Null marks an empty cell: EditMapsActivity then draws no image, and a click on that cell
	 * sets brick2.png.
	 */
	private String path;
	/**
	 * The JSON editor test expects 90 here after two presses of the rotate control;
	 * EditMapsActivity sets it back to 0 on each toggle.
	 */
	private float rotation;
	private int x;
	private int y;
	private int status;
	private int type;
	private long createtime;
	/**
	 * EditMapsActivity sets this on each click and clears it after updateTile, so a save writes
	 * only the cells clicked since the last save.
	 */
	private boolean updated;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
}
