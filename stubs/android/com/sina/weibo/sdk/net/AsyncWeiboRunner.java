// Stand-in for the Sina Weibo SDK's open API runner: the Weibo service can't be had, so users/show is
// answered from the identity handed to SsoHandler.signIn; every other request gets an error. Answers come
// on the main thread.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(String url, WeiboParameters params, String httpMethod,
			final RequestListener listener) {
		String user = null;
		if (url.endsWith("/users/show.json")) {
			user = SsoHandler.signedInUser(params.get("uid"), params.get("access_token"));
		}
		final String response = user;
		final String error = user == null ? errorJson(url) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (response != null) {
					listener.onComplete(response);
				} else {
					listener.onWeiboException(new WeiboException(error));
				}
			}
		});
	}

	private static String errorJson(String url) {
		try {
			JSONObject error = new JSONObject();
			error.put("error", "no user for this uid and access_token");
			error.put("request", url);
			return error.toString();
		} catch (JSONException e) {
			return url;
		}
	}

}
