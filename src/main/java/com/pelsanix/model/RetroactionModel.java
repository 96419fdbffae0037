/*
 * Bean for one feedback submission: login id, name, contact info and the feedback text, each a
 * String with a plain getter and setter.
 */
package com.pelsanix.model;

/**
 * 意见反馈model
 */
public class RetroactionModel {

	private String loginId;// 用户名

	private String name;// 姓名

	/**
	 * The contact info is free text; nothing checks that it is a phone number or an email address.
	 */
	private String inf;// 联系方式

	private String appAdvice;// 反馈内容

	public RetroactionModel() {
		super();
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInf() {
		return inf;
	}

	public void setInf(String inf) {
		this.inf = inf;
	}

	public String getAppAdvice() {
		return appAdvice;
	}

	public void setAppAdvice(String appAdvice) {
		this.appAdvice = appAdvice;
	}

}
