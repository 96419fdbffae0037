/*
 * Read-only holder for a QQ profile: the nickname and two avatar addresses. Each stays null when
 * the parsed JSON lacks that key.
 */
package com.pelsanix.model;

/**
 * QQ用户信息（Gson解析，字段名即json键名）
 */
public class QQUserInfoModel {

	private String nickname;// 昵称

	private String figureurl;// 头像

	private String figureurl_qq_2;// QQ头像

	public QQUserInfoModel() {
		super();
	}

	public String getNickname() {
		return nickname;
	}

	public String getFigureurl() {
		return figureurl;
	}

	public String getFigureurl_qq_2() {
		return figureurl_qq_2;
	}

}
