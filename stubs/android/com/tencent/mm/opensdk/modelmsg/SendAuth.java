// Stand-in for the WeChat SDK's sign-in request and response. WeChat and its web API can't be had, so the
// response carries the openid and the user info (JSON) of the identity handed to WXAPIFactory.signIn.
package com.tencent.mm.opensdk.modelmsg;

public class SendAuth {

	public static class Req {
	}

	public static class Resp {

		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;

		public int errCode;
		public String openId;
		public String userInfo;
	}

}
