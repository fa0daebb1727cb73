/*
 * Static helpers that report app usage to Flurry Analytics through FlurryAgent. Each event carries
 * a one-entry map whose key names the chosen action and whose value appends the device model and
 * build ID. Menu and function positions are turned into labels first, and any unlisted position is
 * reported as unknown. A session runs from onStartSession to onEndSession, and a timed event
 * opened by logEvent stays open until endTimedEvent is called with the same name.
 */
package com.fennetia.common;

import android.content.Context;
import android.os.Build;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Flurry {
	public static void main(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("main","main[" + Build.MODEL + "_" + Build.ID + "]");
		FlurryAgent.onEvent("imaps main",map);
	}
	public static void items(int position){
		String items;
		switch (position) {
			case 0: items = "create"; break;
			case 1: items = "edit"; break;
			case 2: items = "data"; break;
			case 3: items = "settings"; break;
			case 4: items = "contact"; break;
			case 5: items = "about"; break;
			default: items = "unknown";
		}
		Map<String, String> map = new HashMap<String, String>();
		// The label is both the map key and part of the value, so position 1 sends the key edit
		// with a value starting items[edit_ followed by model and build ID.
		map.put(items,"items["+ items + "_" + Build.MODEL + "_" + Build.ID + "]");
		FlurryAgent.onEvent("imaps items", map);
	}
	public static void mapsItems(String type,int position){
		String functions;
		switch (position) {
			case 0: functions = "change"; break;
			case 1: functions = "rotation"; break;
			case 2: functions = "save"; break;
			case 3: functions = "share"; break;
			default: functions = "unknown";
		}
		Map<String, String> map = new HashMap<String, String>();
		// The caller's type goes into both the key and the event name, so each distinct type is
		// logged as its own event, named imaps plus the type.
		map.put(type + "_" + functions,"items[" + type + "_" + functions + "_" + Build.MODEL + "_" + Build.ID + "]");
		FlurryAgent.onEvent("imaps " + type, map);
	}
	public static void preview(String type){
		Map<String, String> map = new HashMap<String, String>();
		map.put("preview_" + type,"preview[" + Build.MODEL  + "_" + Build.ID + "_" + type + "]");
		FlurryAgent.onEvent("imaps preview ", map);
	}
	public static void mapsTiles(String type,int position){
		String functions;
		switch (position) {
			case 0: functions = "basic"; break;
			case 1: functions = "characters"; break;
			case 2: functions = "props"; break;
			case 3: functions = "custom"; break;
			default: functions = "unknown";
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put(type + "_" + functions,"items[" + type + "_" + functions + "_" + Build.MODEL + "_" + Build.ID + "]");
		FlurryAgent.onEvent("imaps " + type, map);
	}
	public static void export(String libs){
		Map<String, String> map = new HashMap<String, String>();
		map.put("export","export[" + libs + "_" + Build.MODEL + "_" + Build.ID + "]");
		FlurryAgent.onEvent("impas export", map);
	}
	public static void import_(String libs){
		Map<String, String> map = new HashMap<String, String>();
		map.put("import","import[" + libs + "_" + Build.MODEL + "_" + Build.ID + "]");
		FlurryAgent.onEvent("user import", map);
	}
	public static void onStartSession(Context context){
		FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
	}
	public static void onEndSession(Context context){
		FlurryAgent.onEndSession(context);
	}
	public static void logEvent(String event){
		// Passing true makes the event timed, so its duration runs until endTimedEvent.
		FlurryAgent.logEvent(event, true);
	}
	public static void endTimedEvent(String event){
		FlurryAgent.endTimedEvent(event);
	}
}
