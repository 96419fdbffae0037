// Stand-in for the Sina Weibo SDK's app registration (app key, redirect URL, scope) used to sign in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		// 替身不连微博，注册信息无处可用
	}

}
