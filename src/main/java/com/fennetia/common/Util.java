package com.fennetia.common;

import java.io.FileInputStream;
import java.io.IOException;

public class Util {

	/**
	 * The bytes of the file, for BitmapFactory.decodeByteArray; empty when it can't be read.
	 */
	public static byte[] decodeBitmap(String path) {
		try {
			return FileRW.readBytes(new FileInputStream(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
}
