/*
 * Holds only the access token; access_token stays null when the parsed JSON has no such key.
 */
package com.pelsanix.model;

/**
 * QQ授权结果（Gson解析，字段名即json键名）
 */
public class QQAuthModel {

	private String access_token;

	public QQAuthModel() {
		super();
	}

	public String getAccess_token() {
		return access_token;
	}

}
