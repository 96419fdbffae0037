// Stand-in for the WeChat SDK's API factory: WeChat is not rebuilt here; a sign-in request starts the
// app's <package>.wxapi.WXEntryActivity with the identity handed in with signIn, or cancelled when none was.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "_wxapi_err_code";
	private static final String EXTRA_OPENID = "_wxapi_openid";
	private static final String EXTRA_USER_INFO = "_wxapi_user_info";

	private static String identityOpenid;
	private static String identityUserInfo;

	/**
	 * Hands in the WeChat identity the next sign-ins complete with: the openid and the user info as
	 * WeChat gives it (JSON with nickname, headimgurl, ...). A null openid takes it back, so
	 * sign-ins cancel.
	 */
	public static synchronized void signIn(String openid, String userInfoJson) {
		identityOpenid = openid;
		identityUserInfo = userInfoJson;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(SendAuth.Req req) {
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				synchronized (WXAPIFactory.class) {
					if (identityOpenid != null) {
						intent.putExtra(EXTRA_ERR_CODE, SendAuth.Resp.ERR_OK);
						intent.putExtra(EXTRA_OPENID, identityOpenid);
						intent.putExtra(EXTRA_USER_INFO, identityUserInfo);
					} else {
						intent.putExtra(EXTRA_ERR_CODE, SendAuth.Resp.ERR_USER_CANCEL);
					}
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_ERR_CODE)) {
					return;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, SendAuth.Resp.ERR_USER_CANCEL);
				resp.openId = intent.getStringExtra(EXTRA_OPENID);
				resp.userInfo = intent.getStringExtra(EXTRA_USER_INFO);
				handler.onResp(resp);
			}
		};
	}

}
