/*
 * A plain holder for a tile cut from a picture. PicCutActivity fills pId, name, path and
 * createtime (in milliseconds), names each file "id.png" from the next id, and stores it through
 * JsonMaps; CellAdapter shows it from its path.
 */
package com.fennetia.common;

/**
 * A custom tile cut from a picture; pId is its p_cells row.
 */
public class Cell {

	private int id;
	private int pId;
	private String name;
	/**
	 * The tile's file on disk, which CellAdapter decodes directly.
	 */
	private String path;
	private int status;
	private int type;
	private long createtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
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
}
