// Stand-in for the WeChat SDK's handler of what WeChat hands back to the app's WXEntryActivity.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface IWXAPIEventHandler {

	void onResp(SendAuth.Resp resp);

}
