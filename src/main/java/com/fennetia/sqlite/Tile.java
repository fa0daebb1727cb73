/*
 * A plain holder for one freely placed tile, with a getter and a setter for each field and no
 * checks. The four bounds are stored as given, and no width, height or position is derived from
 * them.
 */
package com.fennetia.sqlite;

/**
 * A freely placed tile of Records: its drawable and its bounds on the panel.
 */
public class Tile {

	private int id;
	private String name;
	private int parentId;
	/**
	 * The drawable is named here by an int, whereas Tiled names its image by a path string.
	 */
	private int resourceId;
	/**
	 * x and y are kept apart from left, top, right and bottom; no setter updates one from the
	 * other.
	 */
	private int x;
	private int y;
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int status;
	private int type;
	private long createtime;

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

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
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

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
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
