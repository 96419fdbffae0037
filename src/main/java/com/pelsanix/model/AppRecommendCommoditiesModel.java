/*
 * Holds one recommended product as four strings with plain getters and setters. Price stays text,
 * so any arithmetic on it needs a parse first.
 */
package com.pelsanix.model;

/**
 * 推荐商品model（感兴趣的商品）
 */
public class AppRecommendCommoditiesModel {

	private String iid;// 商品id

	private String name;// 商品名称

	private String price;// 价格

	private String simg;// 商品图片

	public AppRecommendCommoditiesModel() {
		super();
	}

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSimg() {
		return simg;
	}

	public void setSimg(String simg) {
		this.simg = simg;
	}

}
