package com.pelsanix.utils;

import android.app.Activity;

import com.pelsanix.weiwei.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 第三方登录（QQ、微信）
 */
public class PlatformUtils {

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * QQ登录，结果（授权及用户信息）回调给 listener
	 */
	public static void qqLogin(Activity activity, IUiListener listener) {
		Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
		tencent.login(activity, "all", listener);
	}

	/**
	 * 微信登录：微信把结果交给 WXEntryActivity，由它回调 listener
	 */
	public static void wechatLogin(Activity activity, WXEntryActivity.WXLoginListener listener) {
		WXEntryActivity.loginListener = listener;
		WXAPIFactory.createWXAPI(activity, WX_APP_ID).sendReq(new SendAuth.Req());
	}

}
