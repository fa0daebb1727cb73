/*
 * Writes and reads whole text files as UTF-8. Errors are printed, not thrown; a failed read
 * returns an empty string.
 */
package com.fennetia.common;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and writes text files as UTF-8.
 */
public class FileRW {

	public static void writeFileSdcard(String fileName, String message) {
		try {
			// Opening the stream replaces any file already at that name; it doesn't append.
			FileOutputStream fout = new FileOutputStream(fileName);
			fout.write(message.getBytes("UTF-8"));
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when the file can't be read.
	 */
	public static String readFileSdcard(String fileName) {
		try {
			// readBytes closes the stream once it reaches the end.
			return new String(readBytes(new FileInputStream(fileName)), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// The loop reads up to 8192 bytes at a time until read returns -1 at the end of the
		// stream.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
