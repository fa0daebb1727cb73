/*
 * A plain holder for an exported file: its name, path, the path of its thumbnail, last-modified
 * time and size. It has only getters and setters.
 */
package com.fennetia.common;

/**
 * An exported file and its hidden thumbnail.
 */
public class FileInfo {

	private String name;
	private String path;
	private String thumbnailPath;
	private long lastModified;
	private long size;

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

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
