/*
 * Stand-in for the analytics SDK (not the vendor's code): the static calls that
 * com.fennetia.common.Flurry makes. It sends nothing anywhere; each call is only written to the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session start");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end");
	}

	public static void onEvent(String event, Map<String, String> params) {
		Log.d(TAG, event + " " + params);
	}

	public static void logEvent(String event, boolean timed) {
		Log.d(TAG, "begin " + event);
	}

	public static void endTimedEvent(String event) {
		Log.d(TAG, "end " + event);
	}
}
