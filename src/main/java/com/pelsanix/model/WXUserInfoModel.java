/*
 * Read-only holder for a WeChat profile's nickname and avatar address; each stays null when the
 * parsed JSON lacks that key.
 */
package com.pelsanix.model;

/**
 * 微信用户信息（Gson解析，字段名即json键名）
 */
public class WXUserInfoModel {

	private String nickname;// 昵称

	private String headimgurl;// 头像

	public WXUserInfoModel() {
		super();
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

}
