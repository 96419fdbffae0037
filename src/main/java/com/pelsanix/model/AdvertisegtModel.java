/*
 * Holds one advertisement entry: an object id, a class string and a picture URL, plus an optional
 * list of recommended product models that is filled only through its setter.
 */
package com.pelsanix.model;

import java.util.ArrayList;

/**
 * 自定义广告
 *
 */
public class AdvertisegtModel {
	
	/**
	 * 商品ID
	 */
	private String objectid;
	private String objectClass_class;
	/**
	 * 图片地址
	 */
	private String picUrl;
	/**
	 * Neither constructor sets this list, so it stays null until setRecommendProductList.
	 */
	private ArrayList<tiujianchanpinModel> recommendProductList;

	public AdvertisegtModel() {}
	
	/**
	 * Leaves recommendProductList null.
	 */
	public AdvertisegtModel(String objectid, String objectClass_class, String picUrl) {
		this.objectid = objectid;
		this.objectClass_class = objectClass_class;
		this.picUrl = picUrl;
	}

	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}

	public String getObjectClass_class() {
		return objectClass_class;
	}

	public void setObjectClass_class(String objectClass_class) {
		this.objectClass_class = objectClass_class;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's edits change this model.
	 */
	public ArrayList<tiujianchanpinModel> getRecommendProductList() {
		return recommendProductList;
	}

	/**
	 * Keeps the caller's reference, so later changes to that list show up here.
	 */
	public void setRecommendProductList(ArrayList<tiujianchanpinModel> recommendProductList) {
		this.recommendProductList = recommendProductList;
	}
}
