/*
 * A plain data holder for one stored map, with a getter and a setter for each field. Nothing is
 * checked or derived, so any value, including null or a negative number, is kept as given.
 */
package com.fennetia.sqlite;

/**
 * A stored map: JsonMaps keeps its content as JSON, DataMaps and Records keep its tiles in rows.
 */
public class Maps {

	private int id;
	private String name;
	/**
	 * Holds a file path: the JSON map test checks that the icon file of a saved map exists on
	 * disk.
	 */
	private String icon;
	private String content;
	private int row;
	private int col;
	private int status;
	private int type;
	/**
	 * A long, unlike the int fields, so it can hold a full time value.
	 */
	private long createtime;
	private int childId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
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

	public int getChildId() {
		return childId;
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}
}
