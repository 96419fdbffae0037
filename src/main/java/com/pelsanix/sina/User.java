/*
 * Holds the id, screen name and high-resolution avatar address read from a Weibo user JSON, via
 * the static parse method.
 */
package com.pelsanix.sina;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息
 */
public class User {

	public String id;// 用户ID
	public String screen_name;// 昵称
	public String avatar_hd;// 高清头像

	/**
	 * 解析微博用户JSON，不是JSON时返回 null
	 */
	public static User parse(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			User user = new User();
			// optString turns a missing key into an empty string, so a valid object lacking all
			// three keys still yields a User with empty fields.
			user.id = jsonObject.optString("id");
			user.screen_name = jsonObject.optString("screen_name");
			user.avatar_hd = jsonObject.optString("avatar_hd");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}

}
