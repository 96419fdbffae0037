// Stand-in for the Tencent QQ Connect SDK's entry point: QQ sign-in is not rebuilt here; login completes
// with the identity handed in with signIn, and cancels when none was handed in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Tencent {

	private static JSONObject identity;

	/**
	 * Hands in the QQ identity the next logins complete with: one JSON object holding the token
	 * (access_token, openid, ...) and the user info (nickname, figureurl, figureurl_qq_2, ...).
	 * null takes it back, so logins cancel.
	 */
	public static synchronized void signIn(JSONObject qqIdentity) {
		identity = qqIdentity;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		JSONObject answer;
		synchronized (Tencent.class) {
			answer = identity;
		}
		if (answer != null) {
			listener.onComplete(answer);
		} else {
			listener.onCancel();
		}
	}

}
