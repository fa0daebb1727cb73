/*
 * A Serializable holder for a two-dimensional Tiled grid and an int; serializing it also needs
 * Tiled to be serializable.
 */
package com.fennetia.common;

import com.fennetia.sqlite.Tiled;

import java.io.Serializable;

/**
 * 简述：实现序列化接口的预览对象
 */
public class PreviewSerializable implements Serializable{
	
	/**
	 * A fixed id keeps streams written earlier readable after the class changes.
	 */
	private static final long serialVersionUID = -7060210544600464481L;

	private Tiled[][] tiledArray;
	
	private int age;

	public Tiled[][] getTiledArray() {
		return tiledArray;
	}

	public void setTiledArray(Tiled[][] tiledArray) {
		this.tiledArray = tiledArray;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
	
	
}
