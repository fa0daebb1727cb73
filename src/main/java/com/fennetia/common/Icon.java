package com.fennetia.common;

/**
 * A tile of the menus: an asset path, or a drawable id in x.
 */
public class Icon {

	private String path;
	private int x;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}
}
