// Stand-in for the WeChat SDK's API object: sends the sign-in request and reads WeChat's answer.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface IWXAPI {

	boolean sendReq(SendAuth.Req req);

	void handleIntent(Intent intent, IWXAPIEventHandler handler);

}
