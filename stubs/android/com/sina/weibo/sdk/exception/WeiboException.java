// Stand-in for the Sina Weibo SDK's exception; its message is the error the Weibo service answered.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}

}
