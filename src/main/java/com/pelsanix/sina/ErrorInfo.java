/*
 * Turns a Weibo error reply into two text fields and formats them back into a single line.
 */
package com.pelsanix.sina;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博接口返回的错误信息
 */
public class ErrorInfo {

	public String error;
	public String request;

	/**
	 * 解析错误JSON；不是JSON时整段作为 error
	 */
	public static ErrorInfo parse(String jsonString) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// optString returns an empty string for a missing key, so after valid JSON both fields
			// are non-null.
			info.error = jsonObject.optString("error");
			info.request = jsonObject.optString("request");
		} catch (JSONException e) {
			// request stays null on this path, so toString prints "request: null".
			info.error = jsonString;
		}
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", request: " + request;
	}

}
