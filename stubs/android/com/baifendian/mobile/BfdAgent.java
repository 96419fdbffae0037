// Stand-in for the Baifendian recommendation/analytics SDK: it logs the visits and cart adds it is told
// of (in debug mode) and recommends the items handed to it with addItem, answering on the main thread.
package com.baifendian.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BfdAgent {

	public interface Runnable {
		void run(String recommendRequestId, JSONArray result);
	}

	private static final String TAG = "BfdAgent";

	private static final List<JSONObject> items = new ArrayList<JSONObject>();
	private static boolean debugMode;
	private static int requestCount;

	/**
	 * Hands the recommender one item (keys iid, name, price, simg); recommend answers with every item
	 * handed in so far, in that order. With none it answers an empty array.
	 */
	public static synchronized void addItem(JSONObject item) {
		items.add(item);
	}

	/** Forgets the items handed in so far. */
	public static synchronized void reset() {
		items.clear();
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void onResume(Context context) {
		log("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("pause " + context.getClass().getSimpleName());
	}

	public static void onVisit(Context context, String iid) {
		log("visit " + iid);
	}

	public static void onAddCart(Context context, String iid, double price, int count) {
		log("add cart " + iid + " price " + price + " count " + count);
	}

	public static void recommend(Context context, String recommendId, Map<String, String> params,
			final Runnable callback) {
		final JSONArray result;
		final String requestId;
		synchronized (BfdAgent.class) {
			result = new JSONArray(items);
			requestId = recommendId + "_" + (++requestCount);
		}
		log("recommend " + requestId + " " + params);
		new Handler(Looper.getMainLooper()).post(new java.lang.Runnable() {
			@Override
			public void run() {
				callback.run(requestId, result);
			}
		});
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}

}
