/*
 * Builds the users/show request for the Weibo API. It puts the app key, the user id and the
 * current access token into WeiboParameters, then hands them to AsyncWeiboRunner, which sends a
 * GET and reports the reply to the given listener.
 */
package com.pelsanix.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户接口
 */
public class UsersAPI {

	private static final String API_SERVER = "https://api.weibo.com/2/users";

	private Context mContext;
	private String mAppKey;
	/**
	 * Read only when show runs, so it must be non-null by then, since getToken is called on it.
	 */
	private Oauth2AccessToken mAccessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mContext = context;
		mAppKey = appKey;
		mAccessToken = accessToken;
	}

	/**
	 * 根据用户ID获取用户信息
	 */
	public void show(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.put("source", mAppKey);
		params.put("uid", uid);
		params.put("access_token", mAccessToken.getToken());
		// The request runs asynchronously, so show returns before any reply reaches the listener.
		new AsyncWeiboRunner(mContext).requestAsync(API_SERVER + "/show.json", params, "GET", listener);
	}

}
