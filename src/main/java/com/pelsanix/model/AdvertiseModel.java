/*
 * Holds one home-page advertisement as three strings, set and read through plain accessors;
 * nothing here checks or parses them.
 */
package com.pelsanix.model;

/**
 * 首页广告model
 */
public class AdvertiseModel {

	private String objectClass;// 广告类型

	private String objectId;// 对象id

	private String picurl;// 图片地址

	public AdvertiseModel() {
		super();
	}

	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getObjectClass() {
		return objectClass;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getPicurl() {
		return picurl;
	}

}
