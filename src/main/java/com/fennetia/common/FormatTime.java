/*
 * Formats epoch-millisecond times in the device's default time zone, either as yyyy-MM-dd HH:mm:ss
 * or in the compact MMddHHmmss form. A formatting error is printed and yields an empty string.
 */
package com.fennetia.common;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatTime {
	public static String formatTimestamps(long timestamps){
		Timestamp ts = new Timestamp(timestamps);
		DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String tsStr = "";  
		try {  
			tsStr = sdf1.format(ts);  
		} catch (Exception e) {  
			e.printStackTrace();  
		}
		return tsStr;
	}
	public static String formatTimestamps2(long timestamps){
		Timestamp ts = new Timestamp(timestamps);
		// For 2 March at 14:05:09 this gives 0302140509, with no year.
		DateFormat sdf1 = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		String tsStr = "";  
		try {  
			tsStr = sdf1.format(ts);  
		} catch (Exception e) {  
			e.printStackTrace();  
		}
		return tsStr;
	}
}
