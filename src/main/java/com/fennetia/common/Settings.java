/*
 * Static getters and setters over the app's default SharedPreferences, one key per setting. Each
 * getter supplies its own default when the key is absent, and each setter commits synchronously.
 * Settings also holds fixed external-storage paths and an instance method that returns the storage
 * root.
 */
package com.fennetia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * 简述：全局配置类
 */
public class Settings {
	
	/**
	 * Computed once when the class loads; nothing here checks the mount state or creates these
	 * directories.
	 */
	public static final String IMPORTS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iMaps/imports";
	
	public static final String EXPORTS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iMaps/exports";
	
	public static final String ScreenShot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iMaps/ScreenShots";

	/**
	 * Default 15 when unset, matching the column default.
	 */
	private static final String ROW = "ROW";
	
	public static int getRow(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// getInt throws ClassCastException if this key was ever stored with a non-int type.
		return idPerferences.getInt(ROW, 15);
	}
	
	public static void setRow(Context mContext, int row){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putInt(ROW, row);
		// commit writes to disk on the calling thread; its boolean result is ignored.
		mEditor.commit();
	}
	
	private static final String COL = "COL";
	
	public static int getCol(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		return idPerferences.getInt(COL, 15);
	}
	
	public static void setCol(Context mContext, int col){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putInt(COL, col);
		mEditor.commit();
	}
	
	private static final String CELL = "CELL";
	
	public static int getCell(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Default cell size is 32 when nothing has been stored.
		return idPerferences.getInt(CELL, 32);
	}
	
	public static void setCell(Context mContext, int cell){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putInt(CELL, cell);
		mEditor.commit();
	}
	
	private static final String GRID = "GRID";
	
	public static int getGrid(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Default 1 when unset.
		return idPerferences.getInt(GRID, 1);
	}
	
	public static void setGrid(Context mContext, int grid){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putInt(GRID, grid);
		mEditor.commit();
	}
	
	private static final String COLOR = "COLOR";
	
	public static int getColor(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// 0xff<<24 is 0xFF000000, an ARGB int with full alpha and zero red, green and blue.
		return idPerferences.getInt(COLOR, 0xff<<24);
	}
	
	public static void setColor(Context mContext, int color){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putInt(COLOR, color);
		mEditor.commit();
	}
	
	private static final String PIC_FORMAT = "PIC_FORMAT";
	
	public static int getPicFormat(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Default 0 when unset.
		return idPerferences.getInt(PIC_FORMAT, 0);
	}
	
	public static void setPicFormat(Context mContext, int format){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putInt(PIC_FORMAT, format);
		mEditor.commit();
	}
	
	private static final String PIC_DIP = "PIC_DIP";
	
	public static int getPicDip(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		return idPerferences.getInt(PIC_DIP, 0);
	}
	
	public static void setPicDip(Context mContext, int dip){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putInt(PIC_DIP, dip);
		mEditor.commit();
	}
	
	private static final String ORIENTATION = "ORIENTATION";
	
	public static int getOrientation(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// OrientationSettings treats 1 as landscape and 2 as portrait; the default 0 leaves
		// orientation alone.
		return idPerferences.getInt(ORIENTATION, 0);
	}
	
	public static void setOrientation(Context mContext, int ori){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putInt(ORIENTATION, ori);
		mEditor.commit();
	}
	
	private static final String PID = "PID";
	
	public static int getPid(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		return idPerferences.getInt(PID, 0);
	}
	
	public static void setPid(Context mContext, int pId){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putInt(PID, pId);
		mEditor.commit();
	}
	
	private static final String LAST_ICON = "LAST_ICON";
	
	public static String getLastIcon(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Returns "a_0.png" until a different icon name is stored.
		return idPerferences.getString(LAST_ICON, "a_0.png");
	}
	
	public static void setLastIcon(Context mContext, String lastIcon){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putString(LAST_ICON, lastIcon);
		mEditor.commit();
	}
	
	private static final String REC = "REC";
	
	/**
	 * Stays false until MyDebug.record receives a reply containing "success".
	 */
	public static boolean isRec(Context mContext){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		return idPerferences.getBoolean(REC, false);
	}
	
	public static void setRec(Context mContext, boolean rec){
		SharedPreferences idPerferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor mEditor = idPerferences.edit();
		mEditor.putBoolean(REC, rec);
		mEditor.commit();
	}
	
	/**
	 * simple:得到SD卡的目录
	 * Null when no storage is mounted.
	 */
	public String getSDPath(){ 
		   File sdDir = null; 
		   // MEDIA_MOUNTED means storage is readable and writable; a read-only mount counts as
		   // missing here.
		   boolean sdCardExist = Environment.getExternalStorageState()   
		                       .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
		   if   (sdCardExist)   
		   {                               
		       sdDir = Environment.getExternalStorageDirectory();//获取跟目录
		    }   
		   // Unlike the other members, this is an instance method, so callers need a Settings
		   // object.
		   return sdDir == null ? null : sdDir.toString();
	}
	
}
