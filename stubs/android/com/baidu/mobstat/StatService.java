// Stand-in for Baidu Mobile Stat (MTJ): analytics is not rebuilt here; it logs the events it is given.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

	private static final String TAG = "StatService";

	public static void setAppKey(String appKey) {
		Log.d(TAG, "appKey " + appKey);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label);
	}

	public static void onEventStart(Context context, String eventId, String label) {
		Log.d(TAG, "event start " + eventId + " " + label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		Log.d(TAG, "event end " + eventId + " " + label);
	}

}
