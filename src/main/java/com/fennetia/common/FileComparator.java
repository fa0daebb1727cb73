/*
 * Orders FileInfo entries by last-modified time, newest first.
 */
package com.fennetia.common;

import java.util.Comparator;

public class FileComparator implements Comparator<FileInfo> {
	
    public int compare(FileInfo f1, FileInfo f2){
        return Long.compare(f2.getLastModified(), f1.getLastModified());
   }
}
