/*
 * Receives a WeChat login response. The activity hands its launching intent to the WeChat SDK with
 * itself as handler, then finishes without showing anything. A successful response is parsed into
 * a WXUserInfoModel and passed, with the openid, to the waiting static listener.
 */
package com.pelsanix.weiwei.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.pelsanix.model.WXUserInfoModel;
import com.pelsanix.utils.PlatformUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面（微信登录结果由微信启动本页面送回）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public interface WXLoginListener {
		void onSuccess(String openid, WXUserInfoModel wxUserInfoModel);
	}

	// 发起登录的页面等待的回调（由 PlatformUtils.wechatLogin 设置）
	public static WXLoginListener loginListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, PlatformUtils.WX_APP_ID).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(SendAuth.Resp resp) {
		// The listener is taken and cleared first, so it is called at most once and any response,
		// failed or not, drops it.
		WXLoginListener listener = loginListener;
		loginListener = null;
		if (resp.errCode == SendAuth.Resp.ERR_OK && listener != null) {
			WXUserInfoModel wxUserInfoModel = new Gson().fromJson(resp.userInfo, WXUserInfoModel.class);
			listener.onSuccess(resp.openId, wxUserInfoModel);
		}
	}

}
