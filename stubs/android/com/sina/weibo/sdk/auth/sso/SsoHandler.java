// Stand-in for the Sina Weibo SDK's sign-in: Weibo is not rebuilt here; authorizeWeb completes with the
// identity handed in with signIn, and cancels when none was handed in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private static Bundle tokenValues;
	private static String userJson;

	/**
	 * Hands in the Weibo identity the next sign-ins complete with: the token values (uid,
	 * access_token, expires_in in seconds, optionally phone_num) and the user as the Weibo user
	 * service would give it (JSON with id, screen_name, avatar_hd). null values take it back, so
	 * sign-ins cancel.
	 */
	public static synchronized void signIn(Bundle values, String user) {
		tokenValues = values == null ? null : new Bundle(values);
		userJson = user;
	}

	/** The user JSON of the identity handed in, if uid and token are its own; else null. */
	public static synchronized String signedInUser(String uid, String accessToken) {
		if (tokenValues != null && tokenValues.getString("uid", "").equals(uid)
				&& tokenValues.getString("access_token", "").equals(accessToken)) {
			return userJson;
		}
		return null;
	}

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorizeWeb(WeiboAuthListener listener) {
		Bundle values;
		synchronized (SsoHandler.class) {
			values = tokenValues == null ? null : new Bundle(tokenValues);
		}
		if (values != null) {
			listener.onComplete(values);
		} else {
			listener.onCancel();
		}
	}

}
