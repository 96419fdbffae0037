/*
 * Bean for a startup-page image per phone type. phoneType and imagePath have getters and setters,
 * while num and orderNo can only be set.
 */
package com.pelsanix.model;

/**
 * 启动页图片model
 */
public class LoadStartPageByTypeModel {

	private String phoneType;// 手机类型

	private String imagePath;// 图片地址

	private int num;// 数量

	/**
	 * This field has no getter and is written only through setOrderNo.
	 */
	private int orderNo;

	public LoadStartPageByTypeModel() {
		super();
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

}
